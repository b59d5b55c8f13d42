/*
 * Binds a header whose root is a RelativeLayout holding two plain Views, two ImageViews and a
 * TextView. Other bindings in the package build it by passing the header's root view to bind. bind
 * resolves each child by ID inside that root and throws on the first absent one, so a returned
 * HeaderBinding never holds null.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a child: bind stores the root itself, so innerLayout and getRoot() are the same object.
   */
  @NonNull
  public final RelativeLayout innerLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final View spacerView;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final TextView titleText;

  private HeaderBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout innerLayout,
      @NonNull View dividerView, @NonNull View spacerView, @NonNull ImageView startIcon,
      @NonNull ImageView endIcon, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.innerLayout = innerLayout;
    this.dividerView = dividerView;
    this.spacerView = spacerView;
    this.startIcon = startIcon;
    this.endIcon = endIcon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      // The cast is the first step. A root that is not a RelativeLayout fails with
      // ClassCastException before any ID is checked, and that exception also leaves the bind
      // method of any binding that calls this one.
      RelativeLayout innerLayout = (RelativeLayout) rootView;

      id = 2131296689;
      // Looked up as a plain View, so a view of any type with this ID is accepted; the ImageView
      // and TextView lookups below cast to their declared types and throw ClassCastException on a
      // mismatch.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131296928;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = 2131296930;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = 2131296931;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = 2131296932;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      return new HeaderBinding((RelativeLayout) rootView, innerLayout, divider, spacer, startIcon,
          endIcon, headerText);
    }
    // Reached only by a break, with id set to the first ID not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
