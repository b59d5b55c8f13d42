/*
 * Holds typed references to the title bar views of the include_title layout so callers can use
 * them without their own id lookups. Both inflate methods build the view tree and hand its root to
 * bind, and a caller with an already inflated root can call bind directly. bind looks up the four
 * children in a fixed order and builds the object only when every lookup succeeds; otherwise it
 * throws. Each field is final and set once by the private constructor.
 */
package air.svran.app.howtolive.databinding;

import air.svran.app.howtolive.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 通用标题栏
 */

public final class IncludeTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind casts the single root view and passes it for both constructor
   * arguments.
   */
  @NonNull
  public final RelativeLayout includeTitleLayoutRoot;

  @NonNull
  public final View titleBarView;

  @NonNull
  public final ImageView titleLeftIcon;

  @NonNull
  public final ImageView titleRightIcon;

  @NonNull
  public final TextView titleText;

  private IncludeTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout includeTitleLayoutRoot, @NonNull View titleBarView,
      @NonNull ImageView titleLeftIcon, @NonNull ImageView titleRightIcon,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.includeTitleLayoutRoot = includeTitleLayoutRoot;
    this.titleBarView = titleBarView;
    this.titleLeftIcon = titleLeftIcon;
    this.titleRightIcon = titleRightIcon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create matching layout params while false stops it
    // attaching, so the attach is done by hand below; attachToParent true with a null parent
    // throws a NullPointerException from addView.
    View root = inflater.inflate(R.layout.include_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTitleBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out of this block leaves id naming the
    // first view not found; the cast below throws ClassCastException before any lookup if the root
    // is not a RelativeLayout.
    missingId: {
      RelativeLayout includeTitleLayoutRoot = (RelativeLayout) rootView;

      id = R.id.titleBarView;
      View titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.titleLeftIcon;
      ImageView titleLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleLeftIcon == null) {
        break missingId;
      }

      id = R.id.titleRightIcon;
      ImageView titleRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleRightIcon == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new IncludeTitleBinding((RelativeLayout) rootView, includeTitleLayoutRoot,
          titleBarView, titleLeftIcon, titleRightIcon, titleText);
    }
    // For example, with titleLeftIcon absent, id still holds R.id.titleLeftIcon and the message
    // ends in its full resource name, such as air.svran.app.howtolive:id/titleLeftIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
