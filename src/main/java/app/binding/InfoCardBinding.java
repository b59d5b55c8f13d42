/*
 * Holds typed references to a relative-layout screen with a floating action button, an included
 * header, a list, a title TextView and a ShapeLinearLayout. Both inflate overloads route through
 * bind, which searches the five children in declaration order and either builds the holder or
 * throws, naming the first id not found.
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
import com.hjq.shape.layout.ShapeLinearLayout;

public final class InfoCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final HeaderBinding toolbarInclude;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ShapeLinearLayout infoLayout;

  /**
   * Private so that an instance can only come from bind, after each looked-up child has been
   * null-checked.
   */
  private InfoCardBinding(@NonNull RelativeLayout rootView, @NonNull FloatingActionButton fab,
      @NonNull HeaderBinding toolbarInclude, @NonNull RecyclerView recyclerList,
      @NonNull TextView titleText, @NonNull ShapeLinearLayout infoLayout) {
    this.rootView = rootView;
    this.fab = fab;
    this.toolbarInclude = toolbarInclude;
    this.recyclerList = recyclerList;
    this.titleText = titleText;
    this.infoLayout = infoLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching afterwards keeps root pointing at the inflated layout rather
    // than at parent.
    View root = inflater.inflate(2131492895, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoCardBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = 2131296496;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = 2131296554;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // HeaderBinding.bind runs on the included view as soon as it is found, ahead of the list,
      // title and shape-layout lookups.
      HeaderBinding binding_toolbarInclude = HeaderBinding.bind(toolbarInclude);

      id = 2131296648;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = 2131296783;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131296784;
      // This id is also bound in SettingsFormBinding, there typed as LinearLayout; each binding
      // casts to the class it declares.
      ShapeLinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      return new InfoCardBinding((RelativeLayout) rootView, fab, binding_toolbarInclude,
          recyclerList, titleText, infoLayout);
    }
    // Only reached via break, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
