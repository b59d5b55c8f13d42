/*
 * Inflates or wraps the menu-detail layout and resolves its views into final fields, with the
 * header include wrapped in a nested HeaderBinding. Both inflate overloads end in bind, which
 * tries ten ids in a fixed order and, on the first missing one, throws with that id's resource
 * name; otherwise it builds the binding from the found views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binding for the menu detail: the header include, the menu's name, mark and type, the
 * ingredient, optional-ingredient and tag lists with their section titles, and the add FAB, on a
 * RelativeLayout root.
 */
public final class ProfileOverviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final HeaderBinding titleBar;

  /**
   * Filled from the view with id menuMark, not menuName; see bind.
   */
  @NonNull
  public final TextView nameText;

  /**
   * Filled from the view with id menuName.
   */
  @NonNull
  public final TextView emailText;

  /**
   * Filled from the view with id menuType.
   */
  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView layoutOne;

  /**
   * recyclerOne comes from optionalList and recyclerTwo from productList, so the numbering follows
   * the lookup order in bind, not the ids.
   */
  @NonNull
  public final RecyclerView recyclerOne;

  @NonNull
  public final RecyclerView recyclerTwo;

  /**
   * Filled from tagHeader; recyclerThree, the next field, holds the tagList view.
   */
  @NonNull
  public final TextView layoutTwo;

  @NonNull
  public final RecyclerView recyclerThree;

  private ProfileOverviewBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull HeaderBinding titleBar,
      @NonNull TextView nameText, @NonNull TextView emailText, @NonNull TextView statusText,
      @NonNull TextView layoutOne, @NonNull RecyclerView recyclerOne,
      @NonNull RecyclerView recyclerTwo, @NonNull TextView layoutTwo,
      @NonNull RecyclerView recyclerThree) {
    this.rootView = rootView;
    this.fab = fab;
    this.titleBar = titleBar;
    this.nameText = nameText;
    this.emailText = emailText;
    this.statusText = statusText;
    this.layoutOne = layoutOne;
    this.recyclerOne = recyclerOne;
    this.recyclerTwo = recyclerTwo;
    this.layoutTwo = layoutTwo;
    this.recyclerThree = recyclerThree;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the detail root itself for bind; a given parent
    // only supplies layout params until the explicit addView.
    View root = inflater.inflate(R.layout.activity_menu_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileOverviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // The include is found by its id and handed to HeaderBinding.bind rather than kept as a
      // plain view.
      id = R.id.includeTitleLayout;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      HeaderBinding binding_titleBar = HeaderBinding.bind(titleBar);

      // The local names follow the fields, not the ids: menuMark goes to nameText and menuName to
      // emailText.
      id = R.id.menuMark;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.menuName;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.menuType;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.optionalHeader;
      TextView layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = R.id.optionalList;
      RecyclerView recyclerOne = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOne == null) {
        break missingId;
      }

      id = R.id.productList;
      RecyclerView recyclerTwo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTwo == null) {
        break missingId;
      }

      id = R.id.tagHeader;
      TextView layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = R.id.tagList;
      RecyclerView recyclerThree = ViewBindings.findChildViewById(rootView, id);
      if (recyclerThree == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a RelativeLayout.
      return new ProfileOverviewBinding((RelativeLayout) rootView, fab, binding_titleBar,
          nameText, emailText, statusText, layoutOne, recyclerOne, recyclerTwo, layoutTwo,
          recyclerThree);
    }
    // Reached only through a break, when id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
