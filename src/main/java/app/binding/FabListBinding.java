/*
 * Binds a relative-layout screen holding a floating action button, an included header and a list,
 * and exposes them as final fields. inflate creates the tree and hands it to bind, which looks up
 * the three children in order and throws with the resource name of the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final HeaderBinding toolbarInclude;

  @NonNull
  public final RecyclerView recyclerList;

  /**
   * Called only from bind, once every child has been found.
   */
  private FabListBinding(@NonNull RelativeLayout rootView, @NonNull FloatingActionButton fab,
      @NonNull HeaderBinding toolbarInclude, @NonNull RecyclerView recyclerList) {
    this.rootView = rootView;
    this.fab = fab;
    this.toolbarInclude = toolbarInclude;
    this.recyclerList = recyclerList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FabListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FabListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is done separately after inflating, so root is always the inflated layout and not
    // the parent, which is what bind expects.
    View root = inflater.inflate(2131492894, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FabListBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = 2131296496;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // Found as a plain View, then wrapped by HeaderBinding.bind before the list is searched.
      id = 2131296554;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      HeaderBinding binding_toolbarInclude = HeaderBinding.bind(toolbarInclude);

      id = 2131296648;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; any other root type fails this cast with
      // ClassCastException even though all children were found.
      return new FabListBinding((RelativeLayout) rootView, fab, binding_toolbarInclude,
          recyclerList);
    }
    // id still holds the value set before the failed lookup, so the message names that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
