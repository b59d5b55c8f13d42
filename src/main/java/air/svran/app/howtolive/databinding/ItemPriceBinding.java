/*
 * Gives typed access to the item_price row: a market name, four price texts and a time text inside
 * a LinearLayout root. The inflate methods build the row and pass it to bind. bind checks the six
 * children in the order they are declared and stops at the first that is missing. Only a fully
 * resolved row produces a binding, so holders built from it never see null fields.
 */
package air.svran.app.howtolive.databinding;

import air.svran.app.howtolive.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 价格列表项
 */

public final class ItemPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root view itself, referenced under a second name and equal to getRoot().
   */
  @NonNull
  public final LinearLayout includeTitleLayoutRoot;

  @NonNull
  public final TextView itemMarketName;

  @NonNull
  public final TextView itemPriceH;

  @NonNull
  public final TextView itemPriceL;

  @NonNull
  public final TextView itemPriceUh;

  @NonNull
  public final TextView itemPriceUl;

  @NonNull
  public final TextView itemTime;

  private ItemPriceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout includeTitleLayoutRoot, @NonNull TextView itemMarketName,
      @NonNull TextView itemPriceH, @NonNull TextView itemPriceL, @NonNull TextView itemPriceUh,
      @NonNull TextView itemPriceUl, @NonNull TextView itemTime) {
    this.rootView = rootView;
    this.includeTitleLayoutRoot = includeTitleLayoutRoot;
    this.itemMarketName = itemMarketName;
    this.itemPriceH = itemPriceH;
    this.itemPriceL = itemPriceL;
    this.itemPriceUh = itemPriceUh;
    this.itemPriceUl = itemPriceUl;
    this.itemTime = itemTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload is for layouts built without a container, for example when a view is created
    // before it is placed anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater reads parent only for layout params. The manual addView afterwards means a null
    // parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.item_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPriceBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order: market name, H, L, Uh, Ul, time. If itemPriceL and
    // itemTime are both absent, the loop breaks at itemPriceL and that id is reported.
    missingId: {
      LinearLayout includeTitleLayoutRoot = (LinearLayout) rootView;

      id = R.id.itemMarketName;
      TextView itemMarketName = ViewBindings.findChildViewById(rootView, id);
      if (itemMarketName == null) {
        break missingId;
      }

      id = R.id.itemPriceH;
      TextView itemPriceH = ViewBindings.findChildViewById(rootView, id);
      if (itemPriceH == null) {
        break missingId;
      }

      id = R.id.itemPriceL;
      TextView itemPriceL = ViewBindings.findChildViewById(rootView, id);
      if (itemPriceL == null) {
        break missingId;
      }

      id = R.id.itemPriceUh;
      TextView itemPriceUh = ViewBindings.findChildViewById(rootView, id);
      if (itemPriceUh == null) {
        break missingId;
      }

      id = R.id.itemPriceUl;
      TextView itemPriceUl = ViewBindings.findChildViewById(rootView, id);
      if (itemPriceUl == null) {
        break missingId;
      }

      id = R.id.itemTime;
      TextView itemTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTime == null) {
        break missingId;
      }

      return new ItemPriceBinding((LinearLayout) rootView, includeTitleLayoutRoot, itemMarketName,
          itemPriceH, itemPriceL, itemPriceUh, itemPriceUl, itemTime);
    }
    // getResourceName turns the numeric id into its readable name, so the message names the view
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
