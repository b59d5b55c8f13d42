/*
 * Binds the activity_copy layout, whose root is a FrameLayout, to two DragFloatActionButton views
 * and a floating action button found by id. The root itself is exposed twice, through getRoot and
 * through the overlayRoot field, and both hold the same object. Both inflate methods hand their
 * root to bind. Bind throws a NullPointerException naming the first of the three ids it cannot
 * find, and otherwise returns the filled binding.
 */
package air.svran.app.howtolive.databinding;

import air.svran.app.howtolive.R;
import air.svran.app.howtolive.view.DragFloatActionButton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityCopyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DragFloatActionButton addButton;

  @NonNull
  public final DragFloatActionButton exitButton;

  @NonNull
  public final FloatingActionButton fabCopyMain;

  /**
   * Not found by lookup: bind stores the root view itself here, so this field and getRoot() refer
   * to the same FrameLayout.
   */
  @NonNull
  public final FrameLayout overlayRoot;

  /**
   * Receives rootView twice, once as the root and once as overlayRoot, both from the same cast in
   * bind.
   */
  private ActivityCopyBinding(@NonNull FrameLayout rootView,
      @NonNull DragFloatActionButton addButton, @NonNull DragFloatActionButton exitButton,
      @NonNull FloatingActionButton fabCopyMain, @NonNull FrameLayout overlayRoot) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.exitButton = exitButton;
    this.fabCopyMain = fabCopyMain;
    this.overlayRoot = overlayRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached here so bind gets the inflated root; attaching, if asked, happens through
    // addView below.
    View root = inflater.inflate(R.layout.activity_copy, parent, false);
    // A true attachToParent with a null parent fails at addView, so a parent is required in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCopyBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // These ids use underscores (add_button, exit_button, fab_copy_main) while the fields are
      // camelCase, so a search for a field name will not find its id in the layout.
      id = R.id.add_button;
      DragFloatActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.exit_button;
      DragFloatActionButton exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.fab_copy_main;
      FloatingActionButton fabCopyMain = ViewBindings.findChildViewById(rootView, id);
      if (fabCopyMain == null) {
        break missingId;
      }

      // Needs no null check and cannot break out; a root that is not a FrameLayout throws
      // ClassCastException here, before the constructor runs.
      FrameLayout overlayRoot = (FrameLayout) rootView;

      return new ActivityCopyBinding((FrameLayout) rootView, addButton, exitButton, fabCopyMain,
          overlayRoot);
    }
    // Only the three looked-up ids can reach this line, e.g. a missing exit button yields
    // "...:id/exit_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
