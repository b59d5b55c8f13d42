/*
 * Keeps a shared static list of activities, in the order they were added, which callers add and
 * remove themselves, and finishes them in bulk or by class. Each lookup matches an activity's
 * component class name against a Class's name, skipping null entries and ones already finishing or
 * destroyed. finishAll finishes every entry not yet finishing. closeExistActivity finishes each
 * entry that matches any of the given classes. closeActivityTo walks from the newest entry down,
 * finishing each one until it reaches an entry of the target class.
 */
package air.svran.utils.android.base;

import air.svran.utils.android.LogUtils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有Activity集合管理器
 *
 */
public class ActivityCollector {

    /**
     * Entries stay until removeActivity is called; finishing an activity here does not take it out
     * of the list.
     */
    public static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    // 检查 对应的 activity 是否存在
    public static boolean isActivityExist(Class<?> activityClass) {
        for (Activity homeActivity : activities) {
            if (homeActivity == null) {
                continue;
            }
            if (homeActivity.isFinishing() ||   //正在关闭
                    homeActivity.isDestroyed()) { //已经被销毁
                continue;
            }

            //匹配到
            LogUtils.d(activityClass.getName());
            LogUtils.d(homeActivity.getComponentName().getClassName());
            if (homeActivity.getComponentName().getClassName().equals(activityClass.getName())) {
                return true;
            }
        }
        // False when nothing matches, including when the list is empty.
        return false;
    }

    // 关闭所有 指定的 activity
    public static boolean closeExistActivity(Class<?>... activityClass) {
        for (Activity homeActivity : activities) {
            if (homeActivity == null) {
                continue;
            }

            if (homeActivity.isFinishing() ||   //正在关闭
                    homeActivity.isDestroyed()) { //已经被销毁
                continue;
            }

            //匹配到，并关闭
            for (Class<?> cClass : activityClass) {
                if (homeActivity.getComponentName().getClassName().equals(cClass.getName())) {
                    LogUtils.d("匹配关闭当前页面 : " + cClass.getName() + " == " + homeActivity.getComponentName().getClassName());
                    homeActivity.finish();
                }
            }
        }
        //关闭完成
        return false;
    }

    // 依次关闭页面，直到遇到指定的 activity 为止
    public static boolean closeActivityTo(Class<?> activityClass) {
        // Newest first, so the pages above the target close and those beneath it stay.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity homeActivity = activities.get(i);
            if (homeActivity == null) {
                continue;
            }
            if (homeActivity.isFinishing() ||   //正在关闭
                    homeActivity.isDestroyed()) { //已经被销毁
                continue;
            }

            //匹配到则停止，否则关闭
            if (homeActivity.getComponentName().getClassName().equals(activityClass.getName())) {
                LogUtils.d("匹配关闭当前页面 : " + activityClass.getName() + " == " + homeActivity.getComponentName().getClassName());
                // The matching activity stays open; e.g. with [A, B, C] and target A, C and B
                // finish and A remains. If no entry matches, every live entry is finished.
                break;
            } else {
                LogUtils.d("关闭了页面 : " + homeActivity.getComponentName().getClassName());
                homeActivity.finish();
            }
        }
        //关闭完成
        return false;
    }
}
