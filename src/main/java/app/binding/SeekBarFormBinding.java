/*
 * Collects references to a LinearLayout-rooted form with two Buttons, an ImageView, five
 * TextViews, a SeekBar and four EditTexts. bind searches the root for thirteen child IDs in a
 * fixed order, stops at the first one missing and throws with its resource name, so a returned
 * binding has no null fields. The root is stored twice, as getRoot() and as contentLayout. Local
 * names in bind do not match the field names, so the constructor's argument order decides which
 * view lands in which field.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SeekBarFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final SeekBar seekBar;

  /**
   * Same object as the root; bind assigns the cast root here rather than a looked-up child.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final EditText inputOne;

  @NonNull
  public final EditText inputTwo;

  @NonNull
  public final EditText inputThree;

  @NonNull
  public final EditText inputFour;

  /**
   * Five TextView and four EditText parameters share types, so the compiler cannot catch a
   * reordering; the order must match the arguments in bind.
   */
  private SeekBarFormBinding(@NonNull LinearLayout rootView, @NonNull Button firstButton,
      @NonNull ImageView iconView, @NonNull Button secondButton, @NonNull TextView labelOne,
      @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull TextView labelFour,
      @NonNull TextView valueText, @NonNull SeekBar seekBar, @NonNull LinearLayout contentLayout,
      @NonNull EditText inputOne, @NonNull EditText inputTwo, @NonNull EditText inputThree,
      @NonNull EditText inputFour) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.iconView = iconView;
    this.secondButton = secondButton;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.valueText = valueText;
    this.seekBar = seekBar;
    this.contentLayout = contentLayout;
    this.inputOne = inputOne;
    this.inputTwo = inputTwo;
    this.inputThree = inputThree;
    this.inputFour = inputFour;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeekBarFormBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // id is set before each lookup, so on a break it names the first missing view and the
    // remaining ones are never checked.
    missingId: {
      id = 2131296415;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131296441;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131296442;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = 2131296443;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = 2131296445;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = 2131296446;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = 2131296452;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = 2131296458;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = 2131296521;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The cast sits between lookups: a root that is not a LinearLayout throws ClassCastException
      // here, before the four EditText lookups run.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = 2131296558;
      // to, from, maxCount and increment become inputOne, inputTwo, inputThree and inputFour in
      // that order.
      EditText to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      id = 2131296559;
      EditText from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = 2131296564;
      EditText maxCount = ViewBindings.findChildViewById(rootView, id);
      if (maxCount == null) {
        break missingId;
      }

      id = 2131296569;
      EditText increment = ViewBindings.findChildViewById(rootView, id);
      if (increment == null) {
        break missingId;
      }

      return new SeekBarFormBinding((LinearLayout) rootView, button, iconView, button2, label1,
          label2, label3, label4, value, seekBar, contentLayout, to, from, maxCount, increment);
    }
    // Reached only through a break; the message carries the resource name of the first ID that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
