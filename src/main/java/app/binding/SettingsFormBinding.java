/*
 * Binds a relative-layout screen with twenty-three children: five Buttons, two floating action
 * buttons, eight text inputs, a list, a progress bar, two nested layouts, a ShapeTextView, a
 * MaterialButton, a TextInputLayout and an included header. Both inflate overloads pass the new
 * tree to bind, which searches the children in a fixed order and either builds the holder or
 * throws with the resource name of the first missing one. The fields are final and set once in the
 * private constructor, and getRoot returns the root under which they were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.hjq.shape.view.ShapeTextView;

public final class SettingsFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonOne;

  @NonNull
  public final Button buttonTwo;

  @NonNull
  public final FloatingActionButton fabOne;

  @NonNull
  public final Button buttonThree;

  @NonNull
  public final FloatingActionButton fabTwo;

  @NonNull
  public final HeaderBinding toolbarInclude;

  @NonNull
  public final EditText inputOne;

  @NonNull
  public final EditText inputTwo;

  @NonNull
  public final EditText inputThree;

  @NonNull
  public final EditText inputFour;

  @NonNull
  public final EditText inputFive;

  @NonNull
  public final EditText inputSix;

  @NonNull
  public final EditText inputSeven;

  @NonNull
  public final EditText inputEight;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button buttonNine;

  /**
   * A RelativeLayout nested below the root, separate from rootView although both share the type.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ShapeTextView statusText;

  @NonNull
  public final MaterialButton materialButton;

  @NonNull
  public final Button buttonTen;

  @NonNull
  public final TextInputLayout inputLayout;

  /**
   * Only bind calls this, passing the root plus twenty-three children, each looked-up child
   * already null-checked.
   */
  private SettingsFormBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonOne,
      @NonNull Button buttonTwo, @NonNull FloatingActionButton fabOne, @NonNull Button buttonThree,
      @NonNull FloatingActionButton fabTwo, @NonNull HeaderBinding toolbarInclude,
      @NonNull EditText inputOne, @NonNull EditText inputTwo, @NonNull EditText inputThree,
      @NonNull EditText inputFour, @NonNull EditText inputFive, @NonNull EditText inputSix,
      @NonNull EditText inputSeven, @NonNull EditText inputEight,
      @NonNull LinearLayout layoutContainer, @NonNull RecyclerView recyclerList,
      @NonNull ProgressBar progressBar, @NonNull Button buttonNine,
      @NonNull RelativeLayout contentLayout, @NonNull ShapeTextView statusText,
      @NonNull MaterialButton materialButton, @NonNull Button buttonTen,
      @NonNull TextInputLayout inputLayout) {
    this.rootView = rootView;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
    this.fabOne = fabOne;
    this.buttonThree = buttonThree;
    this.fabTwo = fabTwo;
    this.toolbarInclude = toolbarInclude;
    this.inputOne = inputOne;
    this.inputTwo = inputTwo;
    this.inputThree = inputThree;
    this.inputFour = inputFour;
    this.inputFive = inputFive;
    this.inputSix = inputSix;
    this.inputSeven = inputSeven;
    this.inputEight = inputEight;
    this.layoutContainer = layoutContainer;
    this.recyclerList = recyclerList;
    this.progressBar = progressBar;
    this.buttonNine = buttonNine;
    this.contentLayout = contentLayout;
    this.statusText = statusText;
    this.materialButton = materialButton;
    this.buttonTen = buttonTen;
    this.inputLayout = inputLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated layout, not parent, before
    // bind runs on it.
    View root = inflater.inflate(2131492893, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFormBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Each id is assigned just before its lookup, so after a break the value names the child
      // that failed.
      id = 2131296377;
      Button buttonOne = ViewBindings.findChildViewById(rootView, id);
      if (buttonOne == null) {
        break missingId;
      }

      id = 2131296395;
      Button buttonTwo = ViewBindings.findChildViewById(rootView, id);
      if (buttonTwo == null) {
        break missingId;
      }

      id = 2131296406;
      // Same id as addButton in PhotoSearchBinding; ids are shared across layouts while each
      // binding casts to its own class.
      FloatingActionButton fabOne = ViewBindings.findChildViewById(rootView, id);
      if (fabOne == null) {
        break missingId;
      }

      id = 2131296415;
      Button buttonThree = ViewBindings.findChildViewById(rootView, id);
      if (buttonThree == null) {
        break missingId;
      }

      id = 2131296431;
      FloatingActionButton fabTwo = ViewBindings.findChildViewById(rootView, id);
      if (fabTwo == null) {
        break missingId;
      }

      id = 2131296554;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The header view is found as a plain View and wrapped by HeaderBinding.bind before any of
      // the eight EditText lookups.
      HeaderBinding binding_toolbarInclude = HeaderBinding.bind(toolbarInclude);

      // Same id as titleInput in PhotoSearchBinding.
      id = 2131296562;
      EditText inputOne = ViewBindings.findChildViewById(rootView, id);
      if (inputOne == null) {
        break missingId;
      }

      id = 2131296563;
      EditText inputTwo = ViewBindings.findChildViewById(rootView, id);
      if (inputTwo == null) {
        break missingId;
      }

      id = 2131296565;
      EditText inputThree = ViewBindings.findChildViewById(rootView, id);
      if (inputThree == null) {
        break missingId;
      }

      id = 2131296567;
      EditText inputFour = ViewBindings.findChildViewById(rootView, id);
      if (inputFour == null) {
        break missingId;
      }

      id = 2131296568;
      EditText inputFive = ViewBindings.findChildViewById(rootView, id);
      if (inputFive == null) {
        break missingId;
      }

      id = 2131296574;
      EditText inputSix = ViewBindings.findChildViewById(rootView, id);
      if (inputSix == null) {
        break missingId;
      }

      id = 2131296577;
      EditText inputSeven = ViewBindings.findChildViewById(rootView, id);
      if (inputSeven == null) {
        break missingId;
      }

      id = 2131296580;
      EditText inputEight = ViewBindings.findChildViewById(rootView, id);
      if (inputEight == null) {
        break missingId;
      }

      id = 2131296784;
      // This id is bound as a ShapeLinearLayout in InfoCardBinding but as a LinearLayout here; a
      // view whose class does not match the local type throws ClassCastException rather than being
      // reported missing.
      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = 2131296785;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = 2131296788;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131296789;
      Button buttonNine = ViewBindings.findChildViewById(rootView, id);
      if (buttonNine == null) {
        break missingId;
      }

      id = 2131296790;
      // Cast to RelativeLayout like the root, but it is a separate child, found by id beneath
      // rootView.
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131296791;
      ShapeTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131296840;
      MaterialButton materialButton = ViewBindings.findChildViewById(rootView, id);
      if (materialButton == null) {
        break missingId;
      }

      id = 2131296881;
      Button buttonTen = ViewBindings.findChildViewById(rootView, id);
      if (buttonTen == null) {
        break missingId;
      }

      id = 2131296911;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout, or this cast throws after all children are
      // found.
      return new SettingsFormBinding((RelativeLayout) rootView, buttonOne, buttonTwo, fabOne,
          buttonThree, fabTwo, binding_toolbarInclude, inputOne, inputTwo, inputThree, inputFour,
          inputFive, inputSix, inputSeven, inputEight, layoutContainer, recyclerList, progressBar,
          buttonNine, contentLayout, statusText, materialButton, buttonTen, inputLayout);
    }
    // Converts the id left from the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The same NullPointerException type is thrown for any missing child; only the message tells
    // which one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
