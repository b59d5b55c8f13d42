/*
 * Inflates or wraps one relative-layout screen and holds typed references to its eleven child
 * views, among them four text inputs, a list and an included header. Both inflate overloads end in
 * bind, which checks each child in a fixed order and either builds the holder or throws, naming
 * the first missing id. Callers reach the tree through getRoot and the public final fields, which
 * are set once in the private constructor.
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

public final class ContactFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final HeaderBinding toolbarInclude;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final EditText inputOne;

  @NonNull
  public final EditText inputTwo;

  @NonNull
  public final EditText inputThree;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final EditText inputFour;

  @NonNull
  public final TextView footerText;

  /**
   * Only bind calls this constructor, so every instance holds twelve references taken from one
   * tree: the root and its eleven children.
   */
  private ContactFormBinding(@NonNull RelativeLayout rootView, @NonNull Button button,
      @NonNull ImageView imageOne, @NonNull ImageView imageTwo,
      @NonNull HeaderBinding toolbarInclude, @NonNull RecyclerView recyclerList,
      @NonNull EditText inputOne, @NonNull EditText inputTwo, @NonNull EditText inputThree,
      @NonNull Button actionButton, @NonNull EditText inputFour, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.button = button;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.toolbarInclude = toolbarInclude;
    this.recyclerList = recyclerList;
    this.inputOne = inputOne;
    this.inputTwo = inputTwo;
    this.inputThree = inputThree;
    this.actionButton = actionButton;
    this.inputFour = inputFour;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it; passing false makes
    // inflate return the inflated layout rather than the parent, which is what bind must receive.
    View root = inflater.inflate(2131492897, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactFormBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Assigning id before each lookup keeps it equal to the child being sought, so after a break
      // it names exactly the one that failed.
      id = 2131296329;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131296396;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = 2131296397;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = 2131296554;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The included header is found as a plain View and wrapped by HeaderBinding.bind, so
      // whatever that call does runs before the remaining children are searched.
      HeaderBinding binding_toolbarInclude = HeaderBinding.bind(toolbarInclude);

      id = 2131296648;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = 2131296776;
      EditText inputOne = ViewBindings.findChildViewById(rootView, id);
      if (inputOne == null) {
        break missingId;
      }

      id = 2131296782;
      EditText inputTwo = ViewBindings.findChildViewById(rootView, id);
      if (inputTwo == null) {
        break missingId;
      }

      id = 2131296800;
      EditText inputThree = ViewBindings.findChildViewById(rootView, id);
      if (inputThree == null) {
        break missingId;
      }

      id = 2131296857;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131296905;
      EditText inputFour = ViewBindings.findChildViewById(rootView, id);
      if (inputFour == null) {
        break missingId;
      }

      id = 2131296926;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new ContactFormBinding((RelativeLayout) rootView, button, imageOne, imageTwo,
          binding_toolbarInclude, recyclerList, inputOne, inputTwo, inputThree, actionButton,
          inputFour, footerText);
    }
    // Reached only through a break; turns the failing numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
