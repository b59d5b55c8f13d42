/*
 * Binds a product price-list dialog layout. It exposes three input fields, add-price and calculate
 * buttons, title, sort and unit-price labels, a list, and close, chart and delete images. inflate
 * turns the layout into a view tree and passes its root to bind. bind resolves twelve children by
 * id and then takes the root as includeTitleLayoutRoot. Only when every lookup succeeds is the
 * holder built, with thirteen final view fields plus the private root. Code using an instance can
 * therefore rely on each field being non-null and fixed for its lifetime.
 */
package air.svran.app.howtolive.databinding;

import air.svran.app.howtolive.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogProductListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An ImageView with this id, not a chart view; bind fails if the layout gives it another type it
   * cannot hold.
   */
  @NonNull
  public final ImageView combineChart;

  @NonNull
  public final Button dialogAddPrice;

  @NonNull
  public final Button dialogCalculatePrice;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final EditText dialogInputPrice;

  @NonNull
  public final EditText dialogInputUnit;

  @NonNull
  public final EditText dialogInputUnitTimes;

  /**
   * The dialog's RecyclerView; it is exposed as is, and this binding does not set an adapter or
   * layout manager.
   */
  @NonNull
  public final RecyclerView dialogList;

  @NonNull
  public final TextView dialogSort;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView dialogUnitPrice;

  /**
   * Same reference as getRoot, because bind assigns the cast root here without searching.
   */
  @NonNull
  public final LinearLayout includeTitleLayoutRoot;

  @NonNull
  public final ImageView showDelete;

  private DialogProductListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView combineChart, @NonNull Button dialogAddPrice,
      @NonNull Button dialogCalculatePrice, @NonNull ImageView dialogClose,
      @NonNull EditText dialogInputPrice, @NonNull EditText dialogInputUnit,
      @NonNull EditText dialogInputUnitTimes, @NonNull RecyclerView dialogList,
      @NonNull TextView dialogSort, @NonNull TextView dialogTitle,
      @NonNull TextView dialogUnitPrice, @NonNull LinearLayout includeTitleLayoutRoot,
      @NonNull ImageView showDelete) {
    this.rootView = rootView;
    this.combineChart = combineChart;
    this.dialogAddPrice = dialogAddPrice;
    this.dialogCalculatePrice = dialogCalculatePrice;
    this.dialogClose = dialogClose;
    this.dialogInputPrice = dialogInputPrice;
    this.dialogInputUnit = dialogInputUnit;
    this.dialogInputUnitTimes = dialogInputUnitTimes;
    this.dialogList = dialogList;
    this.dialogSort = dialogSort;
    this.dialogTitle = dialogTitle;
    this.dialogUnitPrice = dialogUnitPrice;
    this.includeTitleLayoutRoot = includeTitleLayoutRoot;
    this.showDelete = showDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so nothing is attached and no container layout parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then adding manually keeps the parent's layout
    // parameters. Attaching then needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProductListBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id and then searches, and a null result breaks out with id still set. For
    // example, if combineChart through dialogInputPrice are found but dialogInputUnit is absent,
    // the break leaves id equal to R.id.dialogInputUnit. The message then names that view, and the
    // remaining six lookups are skipped.
    missingId: {
      id = R.id.combineChart;
      ImageView combineChart = ViewBindings.findChildViewById(rootView, id);
      if (combineChart == null) {
        break missingId;
      }

      id = R.id.dialogAddPrice;
      Button dialogAddPrice = ViewBindings.findChildViewById(rootView, id);
      if (dialogAddPrice == null) {
        break missingId;
      }

      id = R.id.dialogCalculatePrice;
      Button dialogCalculatePrice = ViewBindings.findChildViewById(rootView, id);
      if (dialogCalculatePrice == null) {
        break missingId;
      }

      id = R.id.dialogClose;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialogInputPrice;
      EditText dialogInputPrice = ViewBindings.findChildViewById(rootView, id);
      if (dialogInputPrice == null) {
        break missingId;
      }

      id = R.id.dialogInputUnit;
      EditText dialogInputUnit = ViewBindings.findChildViewById(rootView, id);
      if (dialogInputUnit == null) {
        break missingId;
      }

      id = R.id.dialogInputUnitTimes;
      EditText dialogInputUnitTimes = ViewBindings.findChildViewById(rootView, id);
      if (dialogInputUnitTimes == null) {
        break missingId;
      }

      id = R.id.dialogList;
      RecyclerView dialogList = ViewBindings.findChildViewById(rootView, id);
      if (dialogList == null) {
        break missingId;
      }

      id = R.id.dialogSort;
      TextView dialogSort = ViewBindings.findChildViewById(rootView, id);
      if (dialogSort == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialogUnitPrice;
      TextView dialogUnitPrice = ViewBindings.findChildViewById(rootView, id);
      if (dialogUnitPrice == null) {
        break missingId;
      }

      // Taking the root involves no lookup and leaves id untouched. A failure at showDelete next
      // still reports R.id.showDelete.
      LinearLayout includeTitleLayoutRoot = (LinearLayout) rootView;

      // Final lookup; once it passes, every searched child exists.
      id = R.id.showDelete;
      ImageView showDelete = ViewBindings.findChildViewById(rootView, id);
      if (showDelete == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeeded. The root cast throws if the layout's top
      // element is not a LinearLayout.
      return new DialogProductListBinding((LinearLayout) rootView, combineChart, dialogAddPrice,
          dialogCalculatePrice, dialogClose, dialogInputPrice, dialogInputUnit, dialogInputUnitTimes,
          dialogList, dialogSort, dialogTitle, dialogUnitPrice, includeTitleLayoutRoot, showDelete);
    }
    // Converts the id of the first missing view to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
