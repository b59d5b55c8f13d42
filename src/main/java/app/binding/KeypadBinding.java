/*
 * Binds a relative-layout screen that has ten plain buttons, a floating action button, a text
 * view, one text input and an included header, and keeps each as a final field. inflate builds the
 * tree and passes it to bind, which checks all fourteen children in a fixed order, wraps the
 * header with HeaderBinding.bind, and either returns the holder or throws naming the first missing
 * id. getRoot returns the RelativeLayout under which the fields were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class KeypadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Button buttonOne;

  @NonNull
  public final Button buttonTwo;

  @NonNull
  public final Button buttonThree;

  @NonNull
  public final HeaderBinding toolbarInclude;

  @NonNull
  public final EditText input;

  @NonNull
  public final Button buttonFour;

  @NonNull
  public final Button buttonFive;

  @NonNull
  public final Button buttonSix;

  @NonNull
  public final Button buttonSeven;

  @NonNull
  public final Button buttonEight;

  @NonNull
  public final Button buttonNine;

  @NonNull
  public final Button buttonTen;

  /**
   * Only bind calls this, with fifteen references: the root and its fourteen children.
   */
  private KeypadBinding(@NonNull RelativeLayout rootView, @NonNull FloatingActionButton fab,
      @NonNull TextView textView, @NonNull Button buttonOne, @NonNull Button buttonTwo,
      @NonNull Button buttonThree, @NonNull HeaderBinding toolbarInclude, @NonNull EditText input,
      @NonNull Button buttonFour, @NonNull Button buttonFive, @NonNull Button buttonSix,
      @NonNull Button buttonSeven, @NonNull Button buttonEight, @NonNull Button buttonNine,
      @NonNull Button buttonTen) {
    this.rootView = rootView;
    this.fab = fab;
    this.textView = textView;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
    this.buttonThree = buttonThree;
    this.toolbarInclude = toolbarInclude;
    this.input = input;
    this.buttonFour = buttonFour;
    this.buttonFive = buttonFive;
    this.buttonSix = buttonSix;
    this.buttonSeven = buttonSeven;
    this.buttonEight = buttonEight;
    this.buttonNine = buttonNine;
    this.buttonTen = buttonTen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeypadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeypadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // inflate is told not to attach, so it returns the inflated layout itself, which is what bind
    // must receive.
    View root = inflater.inflate(2131492899, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeypadBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Setting id before each search is what lets the code after the block name the failed child
      // without tracking it separately.
      id = 2131296328;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = 2131296343;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131296375;
      Button buttonOne = ViewBindings.findChildViewById(rootView, id);
      if (buttonOne == null) {
        break missingId;
      }

      id = 2131296387;
      Button buttonTwo = ViewBindings.findChildViewById(rootView, id);
      if (buttonTwo == null) {
        break missingId;
      }

      id = 2131296419;
      Button buttonThree = ViewBindings.findChildViewById(rootView, id);
      if (buttonThree == null) {
        break missingId;
      }

      id = 2131296554;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The header is matched as a plain View, wrapped by HeaderBinding.bind, and stored as that
      // binding rather than as the view.
      HeaderBinding binding_toolbarInclude = HeaderBinding.bind(toolbarInclude);

      id = 2131296638;
      // A view with this id that is not an EditText makes the assignment throw ClassCastException
      // rather than break out.
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = 2131296663;
      Button buttonFour = ViewBindings.findChildViewById(rootView, id);
      if (buttonFour == null) {
        break missingId;
      }

      id = 2131296690;
      Button buttonFive = ViewBindings.findChildViewById(rootView, id);
      if (buttonFive == null) {
        break missingId;
      }

      id = 2131296744;
      Button buttonSix = ViewBindings.findChildViewById(rootView, id);
      if (buttonSix == null) {
        break missingId;
      }

      id = 2131296801;
      Button buttonSeven = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeven == null) {
        break missingId;
      }

      id = 2131296828;
      Button buttonEight = ViewBindings.findChildViewById(rootView, id);
      if (buttonEight == null) {
        break missingId;
      }

      id = 2131296882;
      Button buttonNine = ViewBindings.findChildViewById(rootView, id);
      if (buttonNine == null) {
        break missingId;
      }

      id = 2131296934;
      Button buttonTen = ViewBindings.findChildViewById(rootView, id);
      if (buttonTen == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; it runs only after all children are
      // found.
      return new KeypadBinding((RelativeLayout) rootView, fab, textView, buttonOne, buttonTwo,
          buttonThree, binding_toolbarInclude, input, buttonFour, buttonFive, buttonSix, buttonSeven,
          buttonEight, buttonNine, buttonTen);
    }
    // The same NullPointerException type is thrown for any missing child, so only the message,
    // built from this resource name, tells which one it was.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
