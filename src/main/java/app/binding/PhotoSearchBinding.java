/*
 * Binds a relative-layout screen with three ShapeImageViews, a floating action button, an included
 * header, three text inputs and three lists, and keeps each as a public final field. Both inflate
 * overloads end in bind, which searches the eleven children in a fixed order and either builds the
 * holder or throws naming the first id not found. getRoot returns the root under which those
 * fields were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hjq.shape.view.ShapeImageView;

public final class PhotoSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeImageView avatarView;

  @NonNull
  public final ShapeImageView coverView;

  @NonNull
  public final ShapeImageView thumbView;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final HeaderBinding toolbarInclude;

  @NonNull
  public final EditText titleInput;

  @NonNull
  public final EditText bodyInput;

  @NonNull
  public final RecyclerView listOne;

  @NonNull
  public final RecyclerView listTwo;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final RecyclerView resultList;

  /**
   * Private so that instances exist only after bind has found every child.
   */
  private PhotoSearchBinding(@NonNull RelativeLayout rootView, @NonNull ShapeImageView avatarView,
      @NonNull ShapeImageView coverView, @NonNull ShapeImageView thumbView,
      @NonNull FloatingActionButton addButton, @NonNull HeaderBinding toolbarInclude,
      @NonNull EditText titleInput, @NonNull EditText bodyInput, @NonNull RecyclerView listOne,
      @NonNull RecyclerView listTwo, @NonNull EditText searchInput,
      @NonNull RecyclerView resultList) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.coverView = coverView;
    this.thumbView = thumbView;
    this.addButton = addButton;
    this.toolbarInclude = toolbarInclude;
    this.titleInput = titleInput;
    this.bodyInput = bodyInput;
    this.listOne = listOne;
    this.listTwo = listTwo;
    this.searchInput = searchInput;
    this.resultList = resultList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492892, parent, false);
    // With attachToParent true, the root is added to parent here, after inflating with false, so
    // root still refers to the new layout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoSearchBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = 2131296330;
      ShapeImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = 2131296331;
      ShapeImageView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = 2131296332;
      ShapeImageView thumbView = ViewBindings.findChildViewById(rootView, id);
      if (thumbView == null) {
        break missingId;
      }

      id = 2131296406;
      // The same id is bound as fabOne in SettingsFormBinding, so one id serves more than one
      // layout.
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = 2131296554;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // Wrapped by HeaderBinding.bind right after the lookup, before the two following EditText
      // fields are searched.
      HeaderBinding binding_toolbarInclude = HeaderBinding.bind(toolbarInclude);

      id = 2131296562;
      // Bound as inputOne in SettingsFormBinding under the same id.
      EditText titleInput = ViewBindings.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }

      id = 2131296564;
      EditText bodyInput = ViewBindings.findChildViewById(rootView, id);
      if (bodyInput == null) {
        break missingId;
      }

      id = 2131296759;
      RecyclerView listOne = ViewBindings.findChildViewById(rootView, id);
      if (listOne == null) {
        break missingId;
      }

      id = 2131296787;
      RecyclerView listTwo = ViewBindings.findChildViewById(rootView, id);
      if (listTwo == null) {
        break missingId;
      }

      id = 2131296841;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = 2131296890;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws after all lookups succeed.
      return new PhotoSearchBinding((RelativeLayout) rootView, avatarView, coverView, thumbView,
          addButton, binding_toolbarInclude, titleInput, bodyInput, listOne, listTwo, searchInput,
          resultList);
    }
    // Only reached through a break, so id is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
