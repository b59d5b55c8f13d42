/*
 * Binds a RelativeLayout-rooted form with two Buttons, two ImageViews, a nested header, a
 * RecyclerView, four EditTexts and a status TextView. The inflate overloads create the view tree
 * from a layout resource and hand its root to bind. bind looks up each child in a fixed order and
 * delegates the header subtree to HeaderBinding.bind. It throws on the first missing ID, so every
 * field of a returned instance is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  /**
   * Nested binding whose lookups are confined to the header's subtree; it exposes that header's
   * icons, title and other parts.
   */
  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText noteInput;

  @NonNull
  public final TextView statusText;

  /**
   * Several parameters share a type, so the argument order in bind alone keeps each view on its
   * field. The four EditTexts are not adjacent: cancelButton sits between phoneInput and
   * noteInput.
   */
  private ProfileFormBinding(@NonNull RelativeLayout rootView, @NonNull Button confirmButton,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull HeaderBinding headerLayout, @NonNull RecyclerView itemList,
      @NonNull EditText nameInput, @NonNull EditText emailInput, @NonNull EditText phoneInput,
      @NonNull Button cancelButton, @NonNull EditText noteInput, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.headerLayout = headerLayout;
    this.itemList = itemList;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.cancelButton = cancelButton;
    this.noteInput = noteInput;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. If attachToParent is true, the root is added with
    // addView before binding, so a failing bind leaves the root already inside parent.
    View root = inflater.inflate(2131492908, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFormBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // id is updated before each lookup, so after a break it holds the first missing ID and later
    // views go unchecked.
    missingId: {
      id = 2131296329;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = 2131296396;
      // imageView10 is found first and passed as firstImage; imageView9 becomes secondImage.
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = 2131296397;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = 2131296554;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // Can throw on its own, naming an ID missing within the header, before the list and text
      // fields are checked.
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      id = 2131296648;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = 2131296776;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = 2131296782;
      EditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = 2131296800;
      EditText phoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = 2131296857;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = 2131296905;
      EditText noteEdit = ViewBindings.findChildViewById(rootView, id);
      if (noteEdit == null) {
        break missingId;
      }

      id = 2131296926;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all lookups have succeeded.
      return new ProfileFormBinding((RelativeLayout) rootView, buttonConfirm, imageView10,
          imageView9, binding_headerLayout, list, nameEdit, emailEdit, phoneEdit, buttonCancel,
          noteEdit, status);
    }
    // Reached only through a break; the numeric ID is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
