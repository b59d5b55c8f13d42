/*
 * Binds the activity_icon_setting layout, rooted at a LinearLayout, to a RecyclerView grid, a
 * TextView and a nested binding of the included title layout. Both inflate methods pass their root
 * to bind, and bind can also take an existing view tree. Bind finds the three ids in turn and
 * throws a NullPointerException naming the first one absent. If all three are present it builds
 * the binding.
 */
package air.svran.app.howtolive.databinding;

import air.svran.app.howtolive.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityIconSettingBinding implements ViewBinding {
  /**
   * Rooted at a LinearLayout rather than a RelativeLayout; bind casts to that class, so changing
   * the layout's root type breaks bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView iconSettingGrid;

  @NonNull
  public final TextView iconSettingTip;

  @NonNull
  public final IncludeTitleBinding includeTitleLayout;

  /**
   * Private, so bind is the only way to obtain an instance, and only after all three views were
   * found.
   */
  private ActivityIconSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView iconSettingGrid, @NonNull TextView iconSettingTip,
      @NonNull IncludeTitleBinding includeTitleLayout) {
    this.rootView = rootView;
    this.iconSettingGrid = iconSettingGrid;
    this.iconSettingTip = iconSettingTip;
    this.includeTitleLayout = includeTitleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIconSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIconSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is the layout's top view, not the parent, before bind receives
    // it.
    View root = inflater.inflate(R.layout.activity_icon_setting, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIconSettingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Ids mix underscores (icon_setting_grid, icon_setting_tip) with camelCase
      // (includeTitleLayout), while all fields are camelCase.
      id = R.id.icon_setting_grid;
      RecyclerView iconSettingGrid = ViewBindings.findChildViewById(rootView, id);
      if (iconSettingGrid == null) {
        break missingId;
      }

      id = R.id.icon_setting_tip;
      TextView iconSettingTip = ViewBindings.findChildViewById(rootView, id);
      if (iconSettingTip == null) {
        break missingId;
      }

      id = R.id.includeTitleLayout;
      View includeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleLayout == null) {
        break missingId;
      }
      // The title layout is found as a plain View and wrapped by IncludeTitleBinding.bind before
      // the constructor call.
      IncludeTitleBinding binding_includeTitleLayout = IncludeTitleBinding.bind(includeTitleLayout);

      // A root that is not a LinearLayout throws ClassCastException here, after all lookups have
      // passed.
      return new ActivityIconSettingBinding((LinearLayout) rootView, iconSettingGrid,
          iconSettingTip, binding_includeTitleLayout);
    }
    // Example: a missing grid gives "Missing required view with ID:
    // air.svran.app.howtolive:id/icon_setting_grid".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
