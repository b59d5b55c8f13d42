/*
 * Binds a product-selection layout with a mode checkbox, a keyword field, a price list, a search
 * button and a title include. Either inflate overload builds the view tree from the layout and
 * passes its root to bind. bind looks up each required view by id and constructs the holder with
 * final fields. If any lookup fails, no instance is made and a NullPointerException naming the
 * view is thrown instead.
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

public final class ActivitySelectProductBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkMode;

  /**
   * Stores the result of IncludeTitleBinding.bind applied to the include, not the raw view.
   */
  @NonNull
  public final IncludeTitleBinding includeTitleLayout;

  @NonNull
  public final EditText inputKeyword;

  @NonNull
  public final RecyclerView priceList;

  @NonNull
  public final Button searchButton;

  private ActivitySelectProductBinding(@NonNull RelativeLayout rootView,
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
  public static ActivitySelectProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The parent only provides layout parameters.
    // The manual addView below requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_select_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectProductBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a break leaves this block id holds the first
    // view that was not found. Views later in the sequence are not checked at all.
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
      // Runs only once the include view was found, so IncludeTitleBinding.bind never receives null
      // from here.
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

      // Casting the root fails with ClassCastException if the layout's top element is not a
      // RelativeLayout.
      return new ActivitySelectProductBinding((RelativeLayout) rootView, checkMode,
          binding_includeTitleLayout, inputKeyword, priceList, searchButton);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
