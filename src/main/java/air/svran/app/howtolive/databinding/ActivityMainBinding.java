/*
 * Binds the activity_main layout into final fields. The fields are a floating action button, seven
 * buttons, one text input and a nested binding of the included title layout. The two inflate
 * methods build the root and hand it to bind. Bind looks up the ten ids in alphabetical order and
 * throws a NullPointerException naming the first it cannot find. Otherwise it casts the root to
 * RelativeLayout and returns the binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as FloatingActionButton while the other clickable fields are plain Button; a different
   * view class under this id fails the typed assignment in bind.
   */
  @NonNull
  public final FloatingActionButton add;

  @NonNull
  public final Button changeIconName;

  @NonNull
  public final Button couponComparison;

  @NonNull
  public final Button couponManage;

  @NonNull
  public final IncludeTitleBinding includeTitleLayout;

  @NonNull
  public final EditText keyword;

  @NonNull
  public final Button marketManager;

  @NonNull
  public final Button openNotification;

  @NonNull
  public final Button search;

  @NonNull
  public final Button stockManage;

  /**
   * Private: only bind constructs this, after all ten views have been found.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull FloatingActionButton add,
      @NonNull Button changeIconName, @NonNull Button couponComparison, @NonNull Button couponManage,
      @NonNull IncludeTitleBinding includeTitleLayout, @NonNull EditText keyword,
      @NonNull Button marketManager, @NonNull Button openNotification, @NonNull Button search,
      @NonNull Button stockManage) {
    this.rootView = rootView;
    this.add = add;
    this.changeIconName = changeIconName;
    this.couponComparison = couponComparison;
    this.couponManage = couponManage;
    this.includeTitleLayout = includeTitleLayout;
    this.keyword = keyword;
    this.marketManager = marketManager;
    this.openNotification = openNotification;
    this.search = search;
    this.stockManage = stockManage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout's own top view for bind; the parent
    // still provides its layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a RelativeLayout and that holds all ten ids beneath it,
   * not only one from the inflate methods.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this order, so with several views missing the earliest one, starting from
      // add, is the only one reported.
      id = R.id.add;
      FloatingActionButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.changeIconName;
      Button changeIconName = ViewBindings.findChildViewById(rootView, id);
      if (changeIconName == null) {
        break missingId;
      }

      id = R.id.couponComparison;
      Button couponComparison = ViewBindings.findChildViewById(rootView, id);
      if (couponComparison == null) {
        break missingId;
      }

      id = R.id.couponManage;
      Button couponManage = ViewBindings.findChildViewById(rootView, id);
      if (couponManage == null) {
        break missingId;
      }

      id = R.id.includeTitleLayout;
      View includeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleLayout == null) {
        break missingId;
      }
      // The nested binding is created before keyword and the later ids are searched.
      IncludeTitleBinding binding_includeTitleLayout = IncludeTitleBinding.bind(includeTitleLayout);

      id = R.id.keyword;
      EditText keyword = ViewBindings.findChildViewById(rootView, id);
      if (keyword == null) {
        break missingId;
      }

      id = R.id.marketManager;
      Button marketManager = ViewBindings.findChildViewById(rootView, id);
      if (marketManager == null) {
        break missingId;
      }

      id = R.id.openNotification;
      Button openNotification = ViewBindings.findChildViewById(rootView, id);
      if (openNotification == null) {
        break missingId;
      }

      id = R.id.search;
      Button search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.stockManage;
      Button stockManage = ViewBindings.findChildViewById(rootView, id);
      if (stockManage == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded; the RelativeLayout cast is the last point
      // that can fail.
      return new ActivityMainBinding((RelativeLayout) rootView, add, changeIconName,
          couponComparison, couponManage, binding_includeTitleLayout, keyword, marketManager,
          openNotification, search, stockManage);
    }
    // Example: with no stockManage view the message reads "Missing required view with ID:
    // air.svran.app.howtolive:id/stockManage".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
