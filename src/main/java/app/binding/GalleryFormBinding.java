/*
 * Collects references to the views of a LinearLayout-rooted form: three ImageViews, two Buttons,
 * three EditTexts, a RecyclerView and three TextViews. Callers get an instance only from bind,
 * which searches the given root for twelve child IDs in a fixed order, stops at the first one
 * missing and throws with its resource name. The root itself fills two slots, getRoot() and
 * bottomLayout. Local names in bind differ from the field names, so only the constructor's
 * argument order ties each found view to its field.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GalleryFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final ImageView thumbView;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final EditText thirdInput;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView footerText;

  /**
   * Same object as the root returned by getRoot(); bind fills it with the cast root, not with a
   * child lookup.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView closeIcon;

  /**
   * Parameter order must match the argument order in bind. The three EditText slots share one
   * type, and so do the three TextView slots, so a swap would compile and put views on the wrong
   * fields.
   */
  private GalleryFormBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull Button firstButton, @NonNull Button secondButton, @NonNull ImageView thumbView,
      @NonNull EditText firstInput, @NonNull EditText secondInput, @NonNull EditText thirdInput,
      @NonNull RecyclerView itemList, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView footerText, @NonNull LinearLayout bottomLayout,
      @NonNull ImageView closeIcon) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thumbView = thumbView;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.thirdInput = thirdInput;
    this.itemList = itemList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
    this.bottomLayout = bottomLayout;
    this.closeIcon = closeIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryFormBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // Every lookup assigns id first, so a break leaves id naming the absent view, and the views
    // after it are not checked.
    missingId: {
      id = 2131296405;
      ImageView galleryImageView = ViewBindings.findChildViewById(rootView, id);
      if (galleryImageView == null) {
        break missingId;
      }

      id = 2131296439;
      Button buttonRotate = ViewBindings.findChildViewById(rootView, id);
      if (buttonRotate == null) {
        break missingId;
      }

      id = 2131296440;
      Button buttonChange = ViewBindings.findChildViewById(rootView, id);
      if (buttonChange == null) {
        break missingId;
      }

      id = 2131296441;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131296447;
      // horizontalTangle, verticalTangle and zTangle go, in that order, to firstInput, secondInput
      // and thirdInput.
      EditText horizontalTangle = ViewBindings.findChildViewById(rootView, id);
      if (horizontalTangle == null) {
        break missingId;
      }

      id = 2131296449;
      EditText verticalTangle = ViewBindings.findChildViewById(rootView, id);
      if (verticalTangle == null) {
        break missingId;
      }

      id = 2131296450;
      EditText zTangle = ViewBindings.findChildViewById(rootView, id);
      if (zTangle == null) {
        break missingId;
      }

      id = 2131296451;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = 2131296461;
      // tangleName, horizontalTangleName and verticalTangleName become titleText, subtitleText and
      // footerText respectively.
      TextView tangleName = ViewBindings.findChildViewById(rootView, id);
      if (tangleName == null) {
        break missingId;
      }

      id = 2131296463;
      TextView horizontalTangleName = ViewBindings.findChildViewById(rootView, id);
      if (horizontalTangleName == null) {
        break missingId;
      }

      id = 2131296464;
      TextView verticalTangleName = ViewBindings.findChildViewById(rootView, id);
      if (verticalTangleName == null) {
        break missingId;
      }

      // This cast runs before the closeIcon lookup. A root that is not a LinearLayout therefore
      // throws ClassCastException here, even when closeIcon is also missing.
      LinearLayout bottomLayout = (LinearLayout) rootView;

      id = 2131296847;
      ImageView rotateIcon = ViewBindings.findChildViewById(rootView, id);
      if (rotateIcon == null) {
        break missingId;
      }

      return new GalleryFormBinding((LinearLayout) rootView, galleryImageView, buttonRotate,
          buttonChange, iconView, horizontalTangle, verticalTangle, zTangle, itemList, tangleName,
          horizontalTangleName, verticalTangleName, bottomLayout, rotateIcon);
    }
    // Reached only through a break, with id holding the first ID not found; the resource name
    // makes the message readable rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
