/*
 * Binds the item_product layout: a product name, four price texts, a checkbox, a chart icon and a
 * nested RecyclerView under one LinearLayout root. inflate builds the tree, then bind resolves the
 * eight children by id and builds the binding. A missing child makes bind throw a
 * NullPointerException naming its id. Unlike the other row bindings, the root is cast only after
 * every child has been found.
 */
package air.svran.app.howtolive.databinding;

import air.svran.app.howtolive.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 基础商品
 */

public final class ItemProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemChart;

  @NonNull
  public final CheckBox itemCheckMode;

  /**
   * A list nested inside this row. bind only finds it; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView itemPriceH;

  @NonNull
  public final TextView itemPriceL;

  @NonNull
  public final TextView itemPriceUh;

  @NonNull
  public final TextView itemPriceUl;

  @NonNull
  public final TextView itemProductName;

  /**
   * Same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout productItemRoot;

  private ItemProductBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemChart,
      @NonNull CheckBox itemCheckMode, @NonNull RecyclerView itemList,
      @NonNull TextView itemPriceH, @NonNull TextView itemPriceL, @NonNull TextView itemPriceUh,
      @NonNull TextView itemPriceUl, @NonNull TextView itemProductName,
      @NonNull LinearLayout productItemRoot) {
    this.rootView = rootView;
    this.itemChart = itemChart;
    this.itemCheckMode = itemCheckMode;
    this.itemList = itemList;
    this.itemPriceH = itemPriceH;
    this.itemPriceL = itemPriceL;
    this.itemPriceUh = itemPriceUh;
    this.itemPriceUl = itemPriceUl;
    this.itemProductName = itemProductName;
    this.productItemRoot = productItemRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the manual addView below. With attachToParent true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductBinding bind(@NonNull View rootView) {
    int id;
    // No cast happens before these lookups. If a child is missing, a NullPointerException is
    // thrown even when the root has the wrong type; ClassCastException can only come at the cast
    // after all eight lookups.
    missingId: {
      id = R.id.itemChart;
      ImageView itemChart = ViewBindings.findChildViewById(rootView, id);
      if (itemChart == null) {
        break missingId;
      }

      id = R.id.itemCheckMode;
      CheckBox itemCheckMode = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckMode == null) {
        break missingId;
      }

      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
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

      id = R.id.itemProductName;
      TextView itemProductName = ViewBindings.findChildViewById(rootView, id);
      if (itemProductName == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root of item_product is not a LinearLayout.
      LinearLayout productItemRoot = (LinearLayout) rootView;

      return new ItemProductBinding((LinearLayout) rootView, itemChart, itemCheckMode, itemList,
          itemPriceH, itemPriceL, itemPriceUh, itemPriceUl, itemProductName, productItemRoot);
    }
    // For example, if the chart icon is missing, the first lookup breaks with id equal to
    // R.id.itemChart, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
