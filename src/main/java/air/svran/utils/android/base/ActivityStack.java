/*
 * Keeps one static list of live activities, with the newest at the front. BaseActivity pushes an
 * activity in onCreate and removes it in onDestroy. Lookup, finish-all and removal all act on that
 * shared list.
 */
package air.svran.utils.android.base;

import android.app.Activity;

import air.svran.utils.android.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ActivityStack {

    static public List<Activity> activities = new ArrayList<>();

    static public void push(Activity activity) {
        // Inserting at index 0 keeps the most recent activity first, so findActivity returns the
        // newest match.
        activities.add(0, activity);
    }

    /**
     * 查找指定的activity
     */
    static public Activity findActivity(Class cls) {
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                LogUtils.d(cls.getName());
                LogUtils.d(activity.getComponentName().getClassName());
                // Compares exact class names, so an instance of a subclass does not match cls.
                // Activities that are finishing or destroyed are skipped.
                if (activity.getComponentName().getClassName().equals(cls.getName())) {
                    return activity;
                }
            }
        }
        return null;
    }

    static public void finishAll() {
        // Only calls finish. Entries leave the list later, through BaseActivity.onDestroy.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    static public void remove(Activity activity) {
        activities.remove(activity);
    }

}
