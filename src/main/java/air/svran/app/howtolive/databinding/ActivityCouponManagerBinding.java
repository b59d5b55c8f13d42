/*
 * Binds the activity_coupon_manager layout into final fields. The fields are two buttons, two
 * image views, a RecyclerView, four text inputs, a TextView and a nested binding of the included
 * title layout. The inflate methods produce a root and pass it to bind. Bind searches the eleven
 * ids in alphabetical field order and either returns a complete binding or throws a
 * NullPointerException naming the first id it did not find. The layout's root must be a
 * RelativeLayout, because bind casts it to one.
 */
package air.svran.app.howtolive.databinding;

import air.svran.app.howtolive.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityCouponManagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addButton;

  /**
   * Typed as ImageView, like clearPrice; if the layout puts a different view class under this id,
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ImageView clear;

  @NonNull
  public final ImageView clearPrice;

  @NonNull
  public final IncludeTitleBinding includeTitleLayout;

  /**
   * Typed as RecyclerView, so this field's type must change if the layout ever uses another list
   * view under this id.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final EditText percentage;

  @NonNull
  public final EditText price;

  @NonNull
  public final EditText reducePrice;

  @NonNull
  public final Button sortButton;

  @NonNull
  public final EditText targetPrice;

  @NonNull
  public final TextView tips;

  /**
   * Private: instances come only from bind, after all eleven lookups returned non-null views.
   */
  private ActivityCouponManagerBinding(@NonNull RelativeLayout rootView, @NonNull Button addButton,
      @NonNull ImageView clear, @NonNull ImageView clearPrice,
      @NonNull IncludeTitleBinding includeTitleLayout, @NonNull RecyclerView list,
      @NonNull EditText percentage, @NonNull EditText price, @NonNull EditText reducePrice,
      @NonNull Button sortButton, @NonNull EditText targetPrice, @NonNull TextView tips) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.clear = clear;
    this.clearPrice = clearPrice;
    this.includeTitleLayout = includeTitleLayout;
    this.list = list;
    this.percentage = percentage;
    this.price = price;
    this.reducePrice = reducePrice;
    this.sortButton = sortButton;
    this.targetPrice = targetPrice;
    this.tips = tips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCouponManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCouponManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params for the root even though attaching is left to
    // the addView call below; inflating with attach true would return the parent instead of this
    // root.
    View root = inflater.inflate(R.layout.activity_coupon_manager, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCouponManagerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups start at addButton and run in this order; if both addButton and tips are missing,
      // only addButton is reported.
      id = R.id.addButton;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.clearPrice;
      ImageView clearPrice = ViewBindings.findChildViewById(rootView, id);
      if (clearPrice == null) {
        break missingId;
      }

      id = R.id.includeTitleLayout;
      View includeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleLayout == null) {
        break missingId;
      }
      // Wrapped into its own binding before the list lookup starts.
      IncludeTitleBinding binding_includeTitleLayout = IncludeTitleBinding.bind(includeTitleLayout);

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.percentage;
      EditText percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.price;
      EditText price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.reducePrice;
      EditText reducePrice = ViewBindings.findChildViewById(rootView, id);
      if (reducePrice == null) {
        break missingId;
      }

      id = R.id.sortButton;
      Button sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.targetPrice;
      EditText targetPrice = ViewBindings.findChildViewById(rootView, id);
      if (targetPrice == null) {
        break missingId;
      }

      // Last of the eleven lookups; reaching the next statement means every required view is
      // present.
      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // All checks passed; casting rootView to RelativeLayout is the only remaining step that can
      // fail.
      return new ActivityCouponManagerBinding((RelativeLayout) rootView, addButton, clear,
          clearPrice, binding_includeTitleLayout, list, percentage, price, reducePrice, sortButton,
          targetPrice, tips);
    }
    // Example: with no targetPrice view the message reads "Missing required view with ID:
    // air.svran.app.howtolive:id/targetPrice".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
