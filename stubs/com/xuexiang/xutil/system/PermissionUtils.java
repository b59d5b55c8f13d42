// Stand-in for XUtil's com.xuexiang.xutil.system.PermissionUtils (XUtil is not served here): asks for the
// permission to draw over other apps.
package com.xuexiang.xutil.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean isGrantedDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Opens the system page that grants the overlay permission, unless it is granted already. */
    public static void requestSystemAlertWindow(Activity activity) {
        if (isGrantedDrawOverlays(activity)) return;
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
