/*
 * Binds the item_app_icon_name layout, whose LinearLayout root holds an image and a title. inflate
 * builds the tree and passes the root to bind. bind returns an instance only after both children
 * are found and throws if either is missing. Callers then reach the views through the public final
 * fields.
 */
package air.svran.app.howtolive.databinding;

import air.svran.app.howtolive.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 应用图标与应用名称
 */

public final class ItemAppIconNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root view itself, the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout includeTitleLayoutRoot;

  @NonNull
  public final ImageView itemImg;

  @NonNull
  public final TextView itemTitle;

  private ItemAppIconNameBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout includeTitleLayoutRoot, @NonNull ImageView itemImg,
      @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.includeTitleLayoutRoot = includeTitleLayoutRoot;
    this.itemImg = itemImg;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppIconNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppIconNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the inflater does not attach; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_app_icon_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppIconNameBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the exception below names the missing view. A root that
    // is not a LinearLayout fails at the first cast with ClassCastException.
    missingId: {
      LinearLayout includeTitleLayoutRoot = (LinearLayout) rootView;

      id = R.id.itemImg;
      ImageView itemImg = ViewBindings.findChildViewById(rootView, id);
      if (itemImg == null) {
        break missingId;
      }

      id = R.id.itemTitle;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      return new ItemAppIconNameBinding((LinearLayout) rootView, includeTitleLayoutRoot, itemImg,
          itemTitle);
    }
    // For example, if itemTitle is absent, the message reports the resource name of
    // R.id.itemTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
