/*
 * Wraps an already inflated person-row view and resolves its nine child views into final fields.
 * bind tries the ids in alphabetical order, breaks out at the first one with no view and throws
 * naming it, and otherwise passes every view, with the root cast to LinearLayout, to the private
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import air.svran.app.howtolive.R;

/**
 * Binds one person row of the reciprocity list (item_shape_progress): name, relationship,
 * record count, contact, friendship as text and bar, the arrow, and the expandable part that holds
 * the list of records. Offers only bind.
 */
public final class ShapeProgressBinding implements ViewBinding {
  /**
   * Returned by getRoot; its type must be the row's top element, as bind casts to LinearLayout
   * without a check.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemArrow;

  @NonNull
  public final TextView itemContact;

  @NonNull
  public final TextView itemCount;

  /**
   * The expandable section; itemList is looked up from the root too, not from inside this layout.
   */
  @NonNull
  public final LinearLayout itemExpand;

  @NonNull
  public final TextView itemFriendship;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView itemName;

  /**
   * The view under itemProgress must be a ProgressBar or a subclass of it, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final ProgressBar itemProgress;

  @NonNull
  public final TextView itemRelationship;

  /**
   * Private, so bind is the only way to build an instance, which keeps every field non-null.
   */
  private ShapeProgressBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemArrow,
      @NonNull TextView itemContact, @NonNull TextView itemCount, @NonNull LinearLayout itemExpand,
      @NonNull TextView itemFriendship, @NonNull RecyclerView itemList, @NonNull TextView itemName,
      @NonNull ProgressBar itemProgress, @NonNull TextView itemRelationship) {
    this.rootView = rootView;
    this.itemArrow = itemArrow;
    this.itemContact = itemContact;
    this.itemCount = itemCount;
    this.itemExpand = itemExpand;
    this.itemFriendship = itemFriendship;
    this.itemList = itemList;
    this.itemName = itemName;
    this.itemProgress = itemProgress;
    this.itemRelationship = itemRelationship;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The caller passes the inflated row's root; lookups search only that root's descendants, so an
   * id set on the root itself would not be found.
   */
  @NonNull
  public static ShapeProgressBinding bind(@NonNull View rootView) {
    // Tracks the id being tried so the message after the block names the first view that was
    // absent.
    int id;
    missingId: {
      id = R.id.itemArrow;
      ImageView itemArrow = ViewBindings.findChildViewById(rootView, id);
      if (itemArrow == null) {
        break missingId;
      }

      id = R.id.itemContact;
      TextView itemContact = ViewBindings.findChildViewById(rootView, id);
      if (itemContact == null) {
        break missingId;
      }

      id = R.id.itemCount;
      TextView itemCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.itemExpand;
      LinearLayout itemExpand = ViewBindings.findChildViewById(rootView, id);
      if (itemExpand == null) {
        break missingId;
      }

      id = R.id.itemFriendship;
      TextView itemFriendship = ViewBindings.findChildViewById(rootView, id);
      if (itemFriendship == null) {
        break missingId;
      }

      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.itemProgress;
      ProgressBar itemProgress = ViewBindings.findChildViewById(rootView, id);
      if (itemProgress == null) {
        break missingId;
      }

      id = R.id.itemRelationship;
      TextView itemRelationship = ViewBindings.findChildViewById(rootView, id);
      if (itemRelationship == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view.
      return new ShapeProgressBinding((LinearLayout) rootView, itemArrow, itemContact, itemCount,
          itemExpand, itemFriendship, itemList, itemName, itemProgress, itemRelationship);
    }
    // Turns the failed id into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
