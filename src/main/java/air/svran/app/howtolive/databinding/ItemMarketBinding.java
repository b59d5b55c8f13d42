/*
 * Binds the item_market layout, a LinearLayout row with a market name text and a delete icon.
 * inflate creates the row and delegates to bind. bind finds both children and throws if either is
 * absent, so a returned binding always has non-null views.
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
 * 市场列表
 */

public final class ItemMarketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root view cast to LinearLayout, the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout includeTitleLayoutRoot;

  @NonNull
  public final ImageView itemDelete;

  @NonNull
  public final TextView itemMarketName;

  private ItemMarketBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout includeTitleLayoutRoot, @NonNull ImageView itemDelete,
      @NonNull TextView itemMarketName) {
    this.rootView = rootView;
    this.includeTitleLayoutRoot = includeTitleLayoutRoot;
    this.itemDelete = itemDelete;
    this.itemMarketName = itemMarketName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The container only shapes the layout params, and the optional attach happens on the next
    // line. It needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketBinding bind(@NonNull View rootView) {
    int id;
    // itemDelete is checked before itemMarketName, so when both are absent the exception names
    // itemDelete. A view found under an id but of another widget type fails with
    // ClassCastException at its assignment.
    missingId: {
      LinearLayout includeTitleLayoutRoot = (LinearLayout) rootView;

      id = R.id.itemDelete;
      ImageView itemDelete = ViewBindings.findChildViewById(rootView, id);
      if (itemDelete == null) {
        break missingId;
      }

      id = R.id.itemMarketName;
      TextView itemMarketName = ViewBindings.findChildViewById(rootView, id);
      if (itemMarketName == null) {
        break missingId;
      }

      return new ItemMarketBinding((LinearLayout) rootView, includeTitleLayoutRoot, itemDelete,
          itemMarketName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
