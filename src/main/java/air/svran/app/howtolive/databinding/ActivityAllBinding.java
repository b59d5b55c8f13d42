/*
 * Binds the activity_all layout to a floating action button, a RecyclerView and a nested binding
 * of the included title layout, all held in final fields. Both inflate methods end in bind, and
 * bind can also be used on an existing view tree. Bind looks up the three ids in turn, and a
 * missing one ends the search with a NullPointerException that names its resource id.
 */
package air.svran.app.howtolive.databinding;

import air.svran.app.howtolive.R;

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

public final class ActivityAllBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final IncludeTitleBinding includeTitleLayout;

  @NonNull
  public final RecyclerView list;

  /**
   * Only bind calls this, once fab, the title layout and list have all been found.
   */
  private ActivityAllBinding(@NonNull RelativeLayout rootView, @NonNull FloatingActionButton fab,
      @NonNull IncludeTitleBinding includeTitleLayout, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.fab = fab;
    this.includeTitleLayout = includeTitleLayout;
    this.list = list;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view afterwards keeps root pointing at the layout's own
    // top view, which bind needs; the parent, if any, still shapes its layout params.
    View root = inflater.inflate(R.layout.activity_all, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookup order decides what is reported: with both fab and list absent, only fab is named.
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.includeTitleLayout;
      View includeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleLayout == null) {
        break missingId;
      }
      // Built right after its null check, so the nested binding exists before list is even
      // searched.
      IncludeTitleBinding binding_includeTitleLayout = IncludeTitleBinding.bind(includeTitleLayout);

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last; a root of another class fails here with
      // ClassCastException even though all three views exist.
      return new ActivityAllBinding((RelativeLayout) rootView, fab, binding_includeTitleLayout,
          list);
    }
    // Example: a missing list gives "Missing required view with ID:
    // air.svran.app.howtolive:id/list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
