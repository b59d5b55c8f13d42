/*
 * Binds a chart dialog layout: a LineChart from the charting library, a close image, a radio group
 * with three radio buttons, and the root itself. inflate builds the tree and hands the root to
 * bind. bind finds each child by id and, once all are present, builds the holder.
 * includeTitleLayoutRoot is not looked up; it is the root view cast to LinearLayout, so it and
 * getRoot return the same object.
 */
package air.svran.app.howtolive.databinding;

import air.svran.app.howtolive.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;

public final class DialogChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The chart view; bind fails if the layout does not contain a LineChart with this id.
   */
  @NonNull
  public final LineChart chartView;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final RadioButton dialogRbAll;

  @NonNull
  public final RadioButton dialogRbPrice;

  @NonNull
  public final RadioButton dialogRbUnitPrice;

  @NonNull
  public final RadioGroup dialogRg;

  /**
   * Same object as the private root, because bind assigns the cast root here instead of searching
   * for a child.
   */
  @NonNull
  public final LinearLayout includeTitleLayoutRoot;

  private DialogChartBinding(@NonNull LinearLayout rootView, @NonNull LineChart chartView,
      @NonNull ImageView dialogClose, @NonNull RadioButton dialogRbAll,
      @NonNull RadioButton dialogRbPrice, @NonNull RadioButton dialogRbUnitPrice,
      @NonNull RadioGroup dialogRg, @NonNull LinearLayout includeTitleLayoutRoot) {
    this.rootView = rootView;
    this.chartView = chartView;
    this.dialogClose = dialogClose;
    this.dialogRbAll = dialogRbAll;
    this.dialogRbPrice = dialogRbPrice;
    this.dialogRbUnitPrice = dialogRbUnitPrice;
    this.dialogRg = dialogRg;
    this.includeTitleLayoutRoot = includeTitleLayoutRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached. The addView below attaches only on request, and attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChartBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order, and each stores its id before searching, so a break leaves id
    // naming the first missing view. For example, if dialogRbPrice is missing, the three views
    // after it are never looked up.
    missingId: {
      id = R.id.chartView;
      LineChart chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = R.id.dialogClose;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialogRbAll;
      RadioButton dialogRbAll = ViewBindings.findChildViewById(rootView, id);
      if (dialogRbAll == null) {
        break missingId;
      }

      id = R.id.dialogRbPrice;
      RadioButton dialogRbPrice = ViewBindings.findChildViewById(rootView, id);
      if (dialogRbPrice == null) {
        break missingId;
      }

      id = R.id.dialogRbUnitPrice;
      RadioButton dialogRbUnitPrice = ViewBindings.findChildViewById(rootView, id);
      if (dialogRbUnitPrice == null) {
        break missingId;
      }

      id = R.id.dialogRg;
      RadioGroup dialogRg = ViewBindings.findChildViewById(rootView, id);
      if (dialogRg == null) {
        break missingId;
      }

      // No lookup happens here, so this step cannot break out and does not change id. The root
      // itself stands in for the field.
      LinearLayout includeTitleLayoutRoot = (LinearLayout) rootView;

      // The root is cast to LinearLayout twice, once for the private root and once via the local
      // above, so both fields end up holding the same reference.
      return new DialogChartBinding((LinearLayout) rootView, chartView, dialogClose, dialogRbAll,
          dialogRbPrice, dialogRbUnitPrice, dialogRg, includeTitleLayoutRoot);
    }
    // Names the missing view in the exception through its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
