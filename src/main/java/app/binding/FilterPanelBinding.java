/*
 * Binds a RelativeLayout-rooted panel that holds a CheckBox, a search EditText, a RecyclerView, a
 * submit Button and a nested header bound through HeaderBinding. The inflate overloads build the
 * view tree from a layout resource and pass its root to bind. bind resolves every child by ID in a
 * fixed order and throws on the first one that is absent.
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

public final class FilterPanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * Nested binding. HeaderBinding.bind searches only inside the header's own subtree, not across
   * the whole panel.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final Button submitButton;

  private FilterPanelBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBox,
      @NonNull HeaderBinding header, @NonNull EditText searchInput,
      @NonNull RecyclerView itemList, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.header = header;
    this.searchInput = searchInput;
    this.itemList = itemList;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and any attaching is done by addView below. Passing
    // parent still lets LayoutInflater build layout params that suit that parent.
    View root = inflater.inflate(2131492907, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws after the root may already sit inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static FilterPanelBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      id = 2131296390;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = 2131296554;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // This call can throw on its own, naming an ID missing inside the header; it runs before the
      // search field is checked.
      HeaderBinding binding_header = HeaderBinding.bind(headerLayout);

      id = 2131296561;
      EditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = 2131296785;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = 2131296829;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every lookup has succeeded.
      return new FilterPanelBinding((RelativeLayout) rootView, checkBox, binding_header, searchView,
          itemList, button2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
