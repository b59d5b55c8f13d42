/*
 * Inflates or wraps the product-selection layout and resolves its views: mode checkbox, header
 * include, keyword input, price list, search button, FAB and the bottom bar with its five actions.
 * Both inflate paths end in bind, which looks up twelve ids in a fixed order, stops at the first
 * that is absent and throws with its resource name; a returned binding thus has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import air.svran.app.howtolive.R;

/**
 * The search screen of products: the filter panel of FilterPanelBinding, plus the confirm button of
 * multi-select and the bottom bar of batch actions.
 */
public final class SearchPanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the view with id checkMode.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final HeaderBinding titleBar;

  @NonNull
  public final EditText inputText;

  /**
   * Holds the priceList view.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the searchButton view.
   */
  @NonNull
  public final Button button;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * The bottomLayout container; its five text actions are found from the root like every other
   * view, not from this layout.
   */
  @NonNull
  public final LinearLayout layout;

  /**
   * textOne to textFive map in order to bottomDelete, bottomEdit, bottomMigrate, bottomShelf and
   * bottomRecalc.
   */
  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  private SearchPanelBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBox,
      @NonNull HeaderBinding titleBar, @NonNull EditText inputText,
      @NonNull RecyclerView recyclerView, @NonNull Button button,
      @NonNull FloatingActionButton fab, @NonNull LinearLayout layout, @NonNull TextView textOne,
      @NonNull TextView textTwo, @NonNull TextView textThree, @NonNull TextView textFour,
      @NonNull TextView textFive) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.titleBar = titleBar;
    this.inputText = inputText;
    this.recyclerView = recyclerView;
    this.button = button;
    this.fab = fab;
    this.layout = layout;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned view is the layout's root, then attaches
    // it by hand when asked; a true flag with a null parent ends in a NullPointerException from
    // addView.
    View root = inflater.inflate(R.layout.activity_select_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchPanelBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks here to the code after the block, which turns the current id into
    // the error message.
    missingId: {
      id = R.id.checkMode;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.includeTitleLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The include's root is handed to HeaderBinding.bind and stored as titleBar through the
      // constructor.
      HeaderBinding binding_header = HeaderBinding.bind(headerLayout);

      id = R.id.inputKeyword;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.priceList;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.bottomDelete;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.bottomEdit;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.bottomMigrate;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.bottomShelf;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      // The last lookup; its id is the one reported when only this view is absent.
      id = R.id.bottomRecalc;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a RelativeLayout.
      return new SearchPanelBinding((RelativeLayout) rootView, checkBox, binding_header, inputText,
          recyclerView, button, fab, layout, textOne, textTwo, textThree, textFour, textFive);
    }
    // getResourceName throws Resources.NotFoundException instead if the id is not in the app's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
