/*
 * Binds a LinearLayout-rooted form with two Buttons, an ImageView, a title TextView and two
 * EditTexts. The static bind method looks up six children by ID in a fixed order and either
 * returns a binding with every field non-null or throws, naming the first ID it could not find.
 * The root fills both getRoot() and contentLayout.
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

public final class TwoInputFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final TextView titleText;

  /**
   * Same object as the root; bind stores the cast root here rather than a looked-up child.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText secondInput;

  private TwoInputFormBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton,
      @NonNull ImageView iconView, @NonNull Button secondButton, @NonNull TextView titleText,
      @NonNull LinearLayout contentLayout, @NonNull EditText firstInput,
      @NonNull EditText secondInput) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.secondButton = secondButton;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoInputFormBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // id is assigned before each lookup, so a break leaves the first missing ID in it and the
    // views after it are not checked.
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

      id = 2131296454;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast runs before the two EditText lookups, so a root that is not a LinearLayout throws
      // ClassCastException before they are tried.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = 2131296567;
      // replyName and replyText are passed, in that order, as firstInput and secondInput.
      EditText replyName = ViewBindings.findChildViewById(rootView, id);
      if (replyName == null) {
        break missingId;
      }

      id = 2131296568;
      EditText replyText = ViewBindings.findChildViewById(rootView, id);
      if (replyText == null) {
        break missingId;
      }

      return new TwoInputFormBinding((LinearLayout) rootView, button, iconView, button2, titleText,
          contentLayout, replyName, replyText);
    }
    // Reached only through a break; the resource name of the missing ID goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
