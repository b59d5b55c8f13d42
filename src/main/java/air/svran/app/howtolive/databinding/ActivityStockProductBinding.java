/*
 * Binds a stock-product layout with the same view set as the product-selection binding: a mode
 * checkbox, keyword field, price list, search button and title include. The inflate overloads
 * inflate the layout and delegate to bind. bind searches the root for each id in turn and builds
 * the holder only when all are present. Fields are final and assigned once in the private
 * constructor, so an instance never changes which views it points to.
 */
package air.svran.app.howtolive.databinding;

import air.svran.app.howtolive.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityStockProductBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkMode;

  /**
   * Holds IncludeTitleBinding.bind's result for the included title, giving access to that
   * include's own views.
   */
  @NonNull
  public final IncludeTitleBinding includeTitleLayout;

  @NonNull
  public final EditText inputKeyword;

  @NonNull
  public final RecyclerView priceList;

  @NonNull
  public final Button searchButton;

  private ActivityStockProductBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkMode, @NonNull IncludeTitleBinding includeTitleLayout,
      @NonNull EditText inputKeyword, @NonNull RecyclerView priceList,
      @NonNull Button searchButton) {
    this.rootView = rootView;
    this.checkMode = checkMode;
    this.includeTitleLayout = includeTitleLayout;
    this.inputKeyword = inputKeyword;
    this.priceList = priceList;
    this.searchButton = searchButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStockProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStockProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation. It is attached by the explicit addView only when
    // requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_stock_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStockProductBinding bind(@NonNull View rootView) {
    int id;
    // Every check writes its id first, so a break exits with id set to the missing view. For
    // example, if checkMode and the include are found but inputKeyword is absent, id is
    // R.id.inputKeyword when the exception is built.
    missingId: {
      id = R.id.checkMode;
      CheckBox checkMode = ViewBindings.findChildViewById(rootView, id);
      if (checkMode == null) {
        break missingId;
      }

      id = R.id.includeTitleLayout;
      View includeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleLayout == null) {
        break missingId;
      }
      // Reached only after the include was found, so the wrapped view is never null.
      IncludeTitleBinding binding_includeTitleLayout = IncludeTitleBinding.bind(includeTitleLayout);

      id = R.id.inputKeyword;
      EditText inputKeyword = ViewBindings.findChildViewById(rootView, id);
      if (inputKeyword == null) {
        break missingId;
      }

      id = R.id.priceList;
      RecyclerView priceList = ViewBindings.findChildViewById(rootView, id);
      if (priceList == null) {
        break missingId;
      }

      id = R.id.searchButton;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws.
      return new ActivityStockProductBinding((RelativeLayout) rootView, checkMode,
          binding_includeTitleLayout, inputKeyword, priceList, searchButton);
    }
    // Resolves the id left by the break to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
