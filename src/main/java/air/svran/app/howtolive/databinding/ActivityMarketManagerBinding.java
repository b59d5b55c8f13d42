/*
 * Holds typed references to the views of the market-manager layout: a title include, a keyword
 * field, a list and a search button. Both inflate overloads inflate the layout and pass its root
 * to bind. Callers holding an inflated root call bind directly. bind resolves every view once, so
 * screen code reads fields instead of repeating lookups, and the private constructor leaves bind
 * as the only way to build an instance.
 */
package air.svran.app.howtolive.databinding;

import air.svran.app.howtolive.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMarketManagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds whatever IncludeTitleBinding.bind returned for the included view, not the raw included
   * view.
   */
  @NonNull
  public final IncludeTitleBinding includeTitleLayout;

  @NonNull
  public final EditText inputKeyword;

  @NonNull
  public final RecyclerView marketList;

  @NonNull
  public final Button searchButton;

  private ActivityMarketManagerBinding(@NonNull RelativeLayout rootView,
      @NonNull IncludeTitleBinding includeTitleLayout, @NonNull EditText inputKeyword,
      @NonNull RecyclerView marketList, @NonNull Button searchButton) {
    this.rootView = rootView;
    this.includeTitleLayout = includeTitleLayout;
    this.inputKeyword = inputKeyword;
    this.marketList = marketList;
    this.searchButton = searchButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the parent only supplies layout parameters. The view is added
    // below only on request, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_market_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketManagerBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. A break therefore leaves id on exactly the view
    // that was absent. Checks run top to bottom, so only the first missing view is reported.
    missingId: {
      id = R.id.includeTitleLayout;
      View includeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleLayout == null) {
        break missingId;
      }
      IncludeTitleBinding binding_includeTitleLayout = IncludeTitleBinding.bind(includeTitleLayout);

      id = R.id.inputKeyword;
      EditText inputKeyword = ViewBindings.findChildViewById(rootView, id);
      if (inputKeyword == null) {
        break missingId;
      }

      id = R.id.marketList;
      RecyclerView marketList = ViewBindings.findChildViewById(rootView, id);
      if (marketList == null) {
        break missingId;
      }

      id = R.id.searchButton;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a RelativeLayout.
      return new ActivityMarketManagerBinding((RelativeLayout) rootView, binding_includeTitleLayout,
          inputKeyword, marketList, searchButton);
    }
    // Turns the numeric id into its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
