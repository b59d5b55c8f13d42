/*
 * Binds the item_stock_product layout under a RelativeLayout root. It exposes a product name,
 * count and stock-count texts, a progress bar, start and end time texts, a checkbox, a chart icon
 * and three LinearLayout groups. inflate creates the tree and passes it to bind. bind resolves the
 * eleven children in alphabetical id order and throws at the first missing one. Only after all are
 * found is the root cast and the binding built, with productItemRoot and rootView set to the same
 * view.
 */
package air.svran.app.howtolive.databinding;

import air.svran.app.howtolive.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 商品列表项（数量、进度与时间）
 */

public final class ItemStockProductBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemChart;

  @NonNull
  public final CheckBox itemCheckMode;

  @NonNull
  public final TextView itemCount;

  /**
   * A required child like any other: if no view has this id, bind throws even when itemCount
   * itself is present.
   */
  @NonNull
  public final LinearLayout itemCountLayout;

  @NonNull
  public final TextView itemProductName;

  @NonNull
  public final LinearLayout itemProductNameLayout;

  @NonNull
  public final ProgressBar itemProgress;

  @NonNull
  public final TextView itemStockCount;

  @NonNull
  public final TextView itemTimeEnd;

  @NonNull
  public final LinearLayout itemTimeLayout;

  @NonNull
  public final TextView itemTimeStart;

  /**
   * The root view cast to RelativeLayout, identical to what getRoot returns.
   */
  @NonNull
  public final RelativeLayout productItemRoot;

  private ItemStockProductBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemChart,
      @NonNull CheckBox itemCheckMode, @NonNull TextView itemCount,
      @NonNull LinearLayout itemCountLayout, @NonNull TextView itemProductName,
      @NonNull LinearLayout itemProductNameLayout, @NonNull ProgressBar itemProgress,
      @NonNull TextView itemStockCount, @NonNull TextView itemTimeEnd,
      @NonNull LinearLayout itemTimeLayout, @NonNull TextView itemTimeStart,
      @NonNull RelativeLayout productItemRoot) {
    this.rootView = rootView;
    this.itemChart = itemChart;
    this.itemCheckMode = itemCheckMode;
    this.itemCount = itemCount;
    this.itemCountLayout = itemCountLayout;
    this.itemProductName = itemProductName;
    this.itemProductNameLayout = itemProductNameLayout;
    this.itemProgress = itemProgress;
    this.itemStockCount = itemStockCount;
    this.itemTimeEnd = itemTimeEnd;
    this.itemTimeLayout = itemTimeLayout;
    this.itemTimeStart = itemTimeStart;
    this.productItemRoot = productItemRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStockProductBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a container, so parent layout params are absent until it is
    // placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStockProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent only for its layout params, and attaching is done by hand
    // below. That needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_stock_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStockProductBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so the thrown message reports the first missing view in
    // this order. For example, with itemProgress and itemTimeEnd both absent, bind breaks at
    // itemProgress and reports that id. A found view of the wrong widget type fails with
    // ClassCastException at its assignment.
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

      id = R.id.itemCount;
      TextView itemCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.itemCountLayout;
      LinearLayout itemCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemCountLayout == null) {
        break missingId;
      }

      id = R.id.itemProductName;
      TextView itemProductName = ViewBindings.findChildViewById(rootView, id);
      if (itemProductName == null) {
        break missingId;
      }

      id = R.id.itemProductNameLayout;
      LinearLayout itemProductNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemProductNameLayout == null) {
        break missingId;
      }

      id = R.id.itemProgress;
      ProgressBar itemProgress = ViewBindings.findChildViewById(rootView, id);
      if (itemProgress == null) {
        break missingId;
      }

      id = R.id.itemStockCount;
      TextView itemStockCount = ViewBindings.findChildViewById(rootView, id);
      if (itemStockCount == null) {
        break missingId;
      }

      id = R.id.itemTimeEnd;
      TextView itemTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (itemTimeEnd == null) {
        break missingId;
      }

      id = R.id.itemTimeLayout;
      LinearLayout itemTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemTimeLayout == null) {
        break missingId;
      }

      id = R.id.itemTimeStart;
      TextView itemTimeStart = ViewBindings.findChildViewById(rootView, id);
      if (itemTimeStart == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so a root of another type gets past the
      // lookups and fails here with ClassCastException.
      RelativeLayout productItemRoot = (RelativeLayout) rootView;

      // The same cast root goes in twice, as rootView and as productItemRoot.
      return new ItemStockProductBinding((RelativeLayout) rootView, itemChart, itemCheckMode,
          itemCount, itemCountLayout, itemProductName, itemProductNameLayout, itemProgress,
          itemStockCount, itemTimeEnd, itemTimeLayout, itemTimeStart, productItemRoot);
    }
    // id names the view whose lookup returned null, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
