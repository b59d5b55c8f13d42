/*
 * Binds the menu list layout to typed fields. inflate inflates the layout, and bind looks up each
 * required child by id and wraps the header include in its own HeaderBinding. The labelled block
 * runs the lookups in order. The first lookup that returns null breaks out with id still set to
 * that view, and the code after the block turns that id into a name for the exception message.
 * bind builds the binding only when every view is found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import air.svran.app.howtolive.R;

/**
 * Binding for the menu list: the header include, a batch check box, a search box with its button,
 * one list and the add FAB, on a RelativeLayout root.
 */
public final class CheckboxFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under the id checkMode.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * The includeTitleLayout view, wrapped in its own binding.
   */
  @NonNull
  public final HeaderBinding titleBar;

  /**
   * Found under the id inputKeyword.
   */
  @NonNull
  public final EditText inputText;

  /**
   * Found under the id list.
   */
  @NonNull
  public final RecyclerView recycler;

  /**
   * Found under the id searchButton.
   */
  @NonNull
  public final Button confirmButton;

  private CheckboxFormBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBox,
      @NonNull FloatingActionButton fab, @NonNull HeaderBinding titleBar,
      @NonNull EditText inputText, @NonNull RecyclerView recycler,
      @NonNull Button confirmButton) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.fab = fab;
    this.titleBar = titleBar;
    this.inputText = inputText;
    this.recycler = recycler;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attaching is requested, so layout params still come
    // from parent, then adds the root itself. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_menu_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxFormBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id holding the view that was not found, which the code after the block
    // reports.
    missingId: {
      id = R.id.checkMode;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.includeTitleLayout;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The lookup above checks only that the include exists; HeaderBinding.bind then looks up the
      // header's own children.
      HeaderBinding binding_titleBar = HeaderBinding.bind(titleBar);

      id = R.id.inputKeyword;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.searchButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new CheckboxFormBinding((RelativeLayout) rootView, checkBox, fab, binding_titleBar,
          inputText, recycler, confirmButton);
    }
    // Reached only through a break. getResourceName turns the id into a readable name of the form
    // package:id/list for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
