/*
 * Wraps an already inflated record-row view, resolving its ten child views and the root into final
 * fields. bind looks each id up below the root in a fixed order, throws with the resource name of
 * the first one that is missing, and otherwise builds the binding; the root itself is used as
 * itemLayout without a lookup.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;

import air.svran.app.howtolive.R;

/**
 * Binds one record row (item_shape_layout). The root is itemLayout, a shape layout whose colour
 * tells the record's state; itemRepaidLayout holds the repayment. Offers only bind.
 */
public final class ShapeLayoutBinding implements ViewBinding {
  /**
   * The same object as itemLayout, since bind passes the root cast to ShapeLinearLayout for both.
   */
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final TextView itemContent;

  @NonNull
  public final ImageView itemEdit;

  /**
   * Exposed publicly, while rootView is reachable only through getRoot.
   */
  @NonNull
  public final ShapeLinearLayout itemLayout;

  @NonNull
  public final TextView itemRemark;

  @NonNull
  public final TextView itemRepaidContent;

  /**
   * The repayment group; its child views are looked up from the root, so they are found whether or
   * not they sit inside this layout.
   */
  @NonNull
  public final LinearLayout itemRepaidLayout;

  @NonNull
  public final TextView itemRepaidRemark;

  @NonNull
  public final TextView itemRepaidTime;

  @NonNull
  public final ImageView itemRepay;

  @NonNull
  public final ImageView itemStatus;

  @NonNull
  public final TextView itemTime;

  private ShapeLayoutBinding(@NonNull ShapeLinearLayout rootView, @NonNull TextView itemContent,
      @NonNull ImageView itemEdit, @NonNull ShapeLinearLayout itemLayout,
      @NonNull TextView itemRemark, @NonNull TextView itemRepaidContent,
      @NonNull LinearLayout itemRepaidLayout, @NonNull TextView itemRepaidRemark,
      @NonNull TextView itemRepaidTime, @NonNull ImageView itemRepay, @NonNull ImageView itemStatus,
      @NonNull TextView itemTime) {
    this.rootView = rootView;
    this.itemContent = itemContent;
    this.itemEdit = itemEdit;
    this.itemLayout = itemLayout;
    this.itemRemark = itemRemark;
    this.itemRepaidContent = itemRepaidContent;
    this.itemRepaidLayout = itemRepaidLayout;
    this.itemRepaidRemark = itemRepaidRemark;
    this.itemRepaidTime = itemRepaidTime;
    this.itemRepay = itemRepay;
    this.itemStatus = itemStatus;
    this.itemTime = itemTime;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  /**
   * The caller inflates the row and passes its root here; every lookup below searches that root's
   * descendants.
   */
  @NonNull
  public static ShapeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed check breaks out of this block with id still naming the view it looked for.
    missingId: {
      id = R.id.itemContent;
      TextView itemContent = ViewBindings.findChildViewById(rootView, id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.itemEdit;
      ImageView itemEdit = ViewBindings.findChildViewById(rootView, id);
      if (itemEdit == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only the root's children and their descendants,
      // never the root, so the root is taken directly and cast; a root of another type throws
      // ClassCastException here.
      ShapeLinearLayout itemLayout = (ShapeLinearLayout) rootView;

      id = R.id.itemRemark;
      TextView itemRemark = ViewBindings.findChildViewById(rootView, id);
      if (itemRemark == null) {
        break missingId;
      }

      id = R.id.itemRepaidContent;
      TextView itemRepaidContent = ViewBindings.findChildViewById(rootView, id);
      if (itemRepaidContent == null) {
        break missingId;
      }

      // Typed LinearLayout, so a view of another class under itemRepaidLayout fails with
      // ClassCastException rather than breaking to the throw.
      id = R.id.itemRepaidLayout;
      LinearLayout itemRepaidLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemRepaidLayout == null) {
        break missingId;
      }

      id = R.id.itemRepaidRemark;
      TextView itemRepaidRemark = ViewBindings.findChildViewById(rootView, id);
      if (itemRepaidRemark == null) {
        break missingId;
      }

      id = R.id.itemRepaidTime;
      TextView itemRepaidTime = ViewBindings.findChildViewById(rootView, id);
      if (itemRepaidTime == null) {
        break missingId;
      }

      id = R.id.itemRepay;
      ImageView itemRepay = ViewBindings.findChildViewById(rootView, id);
      if (itemRepay == null) {
        break missingId;
      }

      id = R.id.itemStatus;
      ImageView itemStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemStatus == null) {
        break missingId;
      }

      id = R.id.itemTime;
      TextView itemTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTime == null) {
        break missingId;
      }

      return new ShapeLayoutBinding((ShapeLinearLayout) rootView, itemContent, itemEdit, itemLayout,
          itemRemark, itemRepaidContent, itemRepaidLayout, itemRepaidRemark, itemRepaidTime,
          itemRepay, itemStatus, itemTime);
    }
    // Reached only after a break; the message uses the full resource name of the id that had no
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
