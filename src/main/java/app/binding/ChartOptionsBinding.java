/*
 * Holds typed references to a line chart, an ImageView, a RadioGroup with three RadioButtons and
 * the LinearLayout root of one view tree, so callers reach them without repeated lookups. The
 * static bind method is the only way to build an instance. It resolves each child by ID in a fixed
 * order and either returns a binding with every field non-null or throws, naming the first ID it
 * could not find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;

public final class ChartOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineChart chart;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RadioButton firstOption;

  @NonNull
  public final RadioButton secondOption;

  @NonNull
  public final RadioButton thirdOption;

  @NonNull
  public final RadioGroup optionGroup;

  /**
   * Not a separate child: bind stores the root itself here, so contentLayout and getRoot() refer
   * to the same object.
   */
  @NonNull
  public final LinearLayout contentLayout;

  private ChartOptionsBinding(@NonNull LinearLayout rootView, @NonNull LineChart chart,
      @NonNull ImageView iconView, @NonNull RadioButton firstOption,
      @NonNull RadioButton secondOption, @NonNull RadioButton thirdOption,
      @NonNull RadioGroup optionGroup, @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.chart = chart;
    this.iconView = iconView;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
    this.thirdOption = thirdOption;
    this.optionGroup = optionGroup;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartOptionsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // Each lookup sets id before searching, so a break leaves the failed ID in id; only the first
    // missing view is reported, even when later ones are missing too.
    missingId: {
      id = 2131296389;
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = 2131296441;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131296455;
      RadioButton firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      id = 2131296456;
      RadioButton secondOption = ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }

      id = 2131296457;
      RadioButton thirdOption = ViewBindings.findChildViewById(rootView, id);
      if (thirdOption == null) {
        break missingId;
      }

      id = 2131296460;
      RadioGroup optionGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionGroup == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a LinearLayout
      // fails here with ClassCastException rather than with the missing-view NullPointerException.
      LinearLayout contentLayout = (LinearLayout) rootView;

      return new ChartOptionsBinding((LinearLayout) rootView, chart, iconView, firstOption,
          secondOption, thirdOption, optionGroup, contentLayout);
    }
    // Reached only through a break, since the block otherwise returns; getResourceName turns the
    // numeric ID into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
