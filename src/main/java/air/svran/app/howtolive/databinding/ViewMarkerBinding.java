/*
 * Binds the view_marker layout, a RelativeLayout holding one text view, tvContent. inflate builds
 * the tree and calls bind, which returns a binding when tvContent is found and otherwise throws a
 * NullPointerException naming that id.
 */
package air.svran.app.howtolive.databinding;

import air.svran.app.howtolive.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewMarkerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvContent;

  /**
   * The only constructor is private, so instances come from bind, directly or through inflate.
   */
  private ViewMarkerBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only, and the attach is done below; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMarkerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is assigned inside the call argument, so it is set before the null check and
      // available for the message below.
      TextView tvContent = ViewBindings.findChildViewById(rootView, id = R.id.tvContent);
      if (tvContent == null) {
        break missingId;
      }

      // The root is cast only after tvContent is found, so a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new ViewMarkerBinding((RelativeLayout) rootView, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
