/*
 * Collects references to a LinearLayout-rooted form with an ImageView, two Buttons, four
 * TextViews, a TextInputLayout, three EditTexts and a MaterialSwitch. bind searches the root for
 * twelve child IDs in a fixed order and throws with the resource name of the first missing one, so
 * each field of a returned binding is non-null. The root fills both getRoot() and contentLayout.
 * Field names differ from the locals in bind, so only the constructor's argument order maps views
 * to fields.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputLayout;

public final class SwitchFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView summaryText;

  /**
   * Same object as the root; bind stores the cast root here, not a child.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final EditText thirdInput;

  /**
   * bind assigns the looked-up view to a MaterialSwitch, so a view with this ID of another type
   * throws ClassCastException there.
   */
  @NonNull
  public final MaterialSwitch toggleSwitch;

  /**
   * Four TextView and three EditText parameters share types, so the argument order in bind must
   * match this order exactly.
   */
  private SwitchFormBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
      @NonNull Button firstButton, @NonNull TextView titleText,
      @NonNull TextInputLayout inputLayout, @NonNull Button secondButton,
      @NonNull TextView labelText, @NonNull TextView hintText, @NonNull TextView summaryText,
      @NonNull LinearLayout contentLayout, @NonNull EditText firstInput,
      @NonNull EditText secondInput, @NonNull EditText thirdInput,
      @NonNull MaterialSwitch toggleSwitch) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.firstButton = firstButton;
    this.titleText = titleText;
    this.inputLayout = inputLayout;
    this.secondButton = secondButton;
    this.labelText = labelText;
    this.hintText = hintText;
    this.summaryText = summaryText;
    this.contentLayout = contentLayout;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.thirdInput = thirdInput;
    this.toggleSwitch = toggleSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchFormBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that was absent, and later
    // views go unchecked.
    missingId: {
      id = 2131296441;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131296442;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131296444;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131296448;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = 2131296453;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = 2131296459;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131296462;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131296463;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      // This cast runs before the EditText and switch lookups, so a root that is not a
      // LinearLayout throws ClassCastException before they are checked.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = 2131296560;
      // name, surname and wayPoint become firstInput, secondInput and thirdInput in that order.
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = 2131296570;
      EditText surname = ViewBindings.findChildViewById(rootView, id);
      if (surname == null) {
        break missingId;
      }

      id = 2131296573;
      EditText wayPoint = ViewBindings.findChildViewById(rootView, id);
      if (wayPoint == null) {
        break missingId;
      }

      id = 2131296583;
      MaterialSwitch textSwitch = ViewBindings.findChildViewById(rootView, id);
      if (textSwitch == null) {
        break missingId;
      }

      return new SwitchFormBinding((LinearLayout) rootView, iconView, button, titleText,
          inputLayout, button2, labelText, hintText, summaryText, contentLayout, name, surname,
          wayPoint, textSwitch);
    }
    // Reached only through a break; the numeric ID is resolved to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
