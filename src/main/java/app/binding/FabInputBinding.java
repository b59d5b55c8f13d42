/*
 * Binds the reciprocity list layout to typed fields. inflate inflates the layout, and bind looks
 * up the five required children in order and wraps the header include in a HeaderBinding. Each
 * lookup stores its id in id before searching, and the ids are written as integer literals. A null
 * result breaks out of the labelled block, and the code after the block names that id in the
 * exception. bind builds the binding only when all five views are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Binding for the reciprocity list: the header include, a search box with its button, one list and
 * the add FAB, on a RelativeLayout root.
 */
public final class FabInputBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addButton;

  /**
   * The included header, wrapped in its own binding.
   */
  @NonNull
  public final HeaderBinding toolbar;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button searchButton;

  private FabInputBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addButton, @NonNull HeaderBinding toolbar,
      @NonNull EditText searchInput, @NonNull RecyclerView recyclerView,
      @NonNull Button searchButton) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.toolbar = toolbar;
    this.searchInput = searchInput;
    this.recyclerView = recyclerView;
    this.searchButton = searchButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FabInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FabInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so layout params still come from parent, then adds the root
    // itself when asked. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_reciprocity_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FabInputBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id holding the view that was not found.
    missingId: {
      id = 2131296496;
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = 2131296554;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The lookup above checks only that the include exists; HeaderBinding.bind checks the
      // header's own children.
      HeaderBinding binding_toolbar = HeaderBinding.bind(toolbar);

      id = 2131296561;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = 2131296648;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131296829;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new FabInputBinding((RelativeLayout) rootView, addButton, binding_toolbar,
          searchInput, recyclerView, searchButton);
    }
    // Reached only through a break. getResourceName turns the id into a readable name, and an id
    // that the resources do not know makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
