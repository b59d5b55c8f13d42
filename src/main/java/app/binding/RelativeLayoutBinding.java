/*
 * Inflates or wraps the floating buy-list layout and resolves its header views, divider and list
 * into final fields. Each path ends in bind, which fetches the views by id one after another and
 * throws on the first absent id, naming it; only when all eight are found does it build the
 * binding around the ShapeRelativeLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeRelativeLayout;

import air.svran.app.howtolive.R;

/**
 * Binding for the floating buy list: a header row (see-through, title, refresh, expand and close
 * icons), a divider and the list, on a ShapeRelativeLayout root.
 */
public final class RelativeLayoutBinding implements ViewBinding {
  @NonNull
  private final ShapeRelativeLayout rootView;

  /**
   * The numbered field names do not follow the ids: iconSecond is floatClose, iconThird
   * floatExpand, iconFourth floatRefresh and iconFirst floatSeeThrough.
   */
  @NonNull
  public final ImageView iconSecond;

  /**
   * Typed as a plain View, so any view class under floatDivider is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconThird;

  /**
   * The floatHeader container; the icons and title are looked up from the root, not from inside
   * it, so they are found wherever they sit below the root.
   */
  @NonNull
  public final LinearLayout containerFirst;

  @NonNull
  public final ImageView iconFourth;

  @NonNull
  public final ImageView iconFirst;

  @NonNull
  public final TextView labelFirst;

  @NonNull
  public final RecyclerView list;

  private RelativeLayoutBinding(@NonNull ShapeRelativeLayout rootView,
      @NonNull ImageView iconSecond, @NonNull View divider, @NonNull ImageView iconThird,
      @NonNull LinearLayout containerFirst, @NonNull ImageView iconFourth,
      @NonNull ImageView iconFirst, @NonNull TextView labelFirst, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.iconSecond = iconSecond;
    this.divider = divider;
    this.iconThird = iconThird;
    this.containerFirst = containerFirst;
    this.iconFourth = iconFourth;
    this.iconFirst = iconFirst;
    this.labelFirst = labelFirst;
    this.list = list;
  }

  @Override
  @NonNull
  public ShapeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelativeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false at inflate time means the inflated root, not the parent, is what bind
    // receives; a caller passing true must pass a parent, since addView is called on it without a
    // check.
    View root = inflater.inflate(R.layout.float_buy_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup; the throw after the labeled block reads it to name the missing view.
    int id;
    missingId: {
      id = R.id.floatClose;
      ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
      if (iconSecond == null) {
        break missingId;
      }

      id = R.id.floatDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.floatExpand;
      ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
      if (iconThird == null) {
        break missingId;
      }

      id = R.id.floatHeader;
      LinearLayout containerFirst = ViewBindings.findChildViewById(rootView, id);
      if (containerFirst == null) {
        break missingId;
      }

      id = R.id.floatRefresh;
      ImageView iconFourth = ViewBindings.findChildViewById(rootView, id);
      if (iconFourth == null) {
        break missingId;
      }

      id = R.id.floatSeeThrough;
      ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconFirst == null) {
        break missingId;
      }

      id = R.id.floatTitle;
      TextView labelFirst = ViewBindings.findChildViewById(rootView, id);
      if (labelFirst == null) {
        break missingId;
      }

      // Looked up by the plain id list; if more than one descendant carries it, the first one
      // found in child order is used.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast requires the root to be a ShapeRelativeLayout; any other root type fails with
      // ClassCastException.
      return new RelativeLayoutBinding((ShapeRelativeLayout) rootView, iconSecond, divider,
          iconThird, containerFirst, iconFourth, iconFirst, labelFirst, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
