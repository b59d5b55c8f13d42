/*
 * Runs an accessibility service that collects the visible text of the foreground window and hands
 * it to CopyActivity. A tap on its notification delivers a service intent with COPY=2.
 * onStartCommand routes that intent to universalCopy, which retries up to 30 times, 100 ms apart,
 * while the root window is missing or belongs to the system UI, and then walks the node tree with
 * traverseNode and checkBound. The static needGetWord flag records whether the last attempt
 * launched the activity. When it did not, isAccessibilitySettingsOn picks which failure toast to
 * show.
 */
package air.svran.app.howtolive.copy;

import air.svran.app.howtolive.R;
import air.svran.app.howtolive.app.AppApplication;

import android.accessibilityservice.AccessibilityService;
import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.adapter.NotificationHelper;

import air.svran.utils.android.LogUtils;

import air.svran.utils.android.mmkv.KV;

import java.util.ArrayList;

/**
 * 通用取词服务
 */
public class RobService extends AccessibilityService {

    /**
     * Public and static, so other classes can read it. It is set true after CopyActivity is
     * launched, and false when no text was found or the retry limit was hit.
     */
    public static boolean needGetWord = false;

    /**
     * Counts consecutive delayed retries within one copy request. The retry path returns before
     * the reset at the end of universalCopy, so the count builds across retries.
     */
    private int retryTimes = 0;
    /**
     * Created lazily on the first universalCopy call. It binds to the looper of the calling
     * thread, which is the service's main thread when called from onStartCommand.
     */
    private Handler handler;

    private void universalCopy() {
        if (handler == null) {
            handler = new Handler();
        }
        AccessibilityNodeInfo rootNode = getRootInActiveWindow();
        // Thirty retries at 100 ms each means the request gives up after about 3 s. needGetWord
        // then becomes false, which leads to a failure toast below.
        if (retryTimes >= 30) {
            needGetWord = false;
        } else {
            final String topPackageName = rootNode == null ? null : String.valueOf(rootNode.getPackageName());
            // A root whose package contains com.android.systemui is not the window to copy from,
            // so it is handled like a missing root: count a retry, try again in 100 ms and skip
            // the reset at the end.
            if (rootNode == null || topPackageName.contains("com.android.systemui")) {
                retryTimes++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        universalCopy();
                    }
                }, 100);
                return;
            }

            // The full display size in pixels is the bound that checkBound uses to drop nodes
            // lying wholly off screen.
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            int maxHeight = dm.heightPixels;
            int maxWidth = dm.widthPixels;
            AccessibilityNodeInfoCompat rootCompat = AccessibilityNodeInfoCompat.wrap(rootNode);

            ArrayList<CopyNode> nodes = traverseNode(rootCompat, maxWidth, maxHeight);

            if (!nodes.isEmpty()) {
                LogUtils.d("启动取词 42v4");
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
                // The collected nodes travel as a parcelable list under "copy_nodes", and the
                // source package travels as "source_package".
                Intent intent = new Intent(this, CopyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putParcelableArrayListExtra("copy_nodes", nodes);
                intent.putExtra("source_package", topPackageName);
                startActivity(intent,
                        ActivityOptions
                                .makeCustomAnimation(RobService.this.getBaseContext(),
                                        android.R.anim.fade_in,
                                        android.R.anim.fade_out)
                                .toBundle()
                );
                // On success the notification is posted again so it can be tapped for the next
                // copy.
                needGetWord = true;
                showNotify();

            } else {
                needGetWord = false;
            }
        }

        // Both the failure path and the retry-limit path reach this check. It tells the user
        // whether the service itself is off or the window simply had no text.
        if (!needGetWord) {
            if (!isAccessibilitySettingsOn(this)) {
                Toast.makeText(this, "请先去设置开启辅助服务.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "复制失败 - 没有任何文本控件.", Toast.LENGTH_SHORT).show();
            }
        }

        // Runs only on non-retry passes, so the next request starts counting from zero.
        retryTimes = 0;
    }

    /**
     * 坐标是否在屏幕范围内
     *
     * @param rect      坐标范围
     * @param maxWidth  最大宽度
     * @param maxHeight 最大高度
     * @return true在屏幕范围内
     */
    private boolean checkBound(Rect rect, int maxWidth, int maxHeight) {
        // Edges are inclusive, and a partly visible node is kept. On a 1080-wide screen, a rect
        // with left 1080 passes, while a rect with right -1 or bottom -1 is dropped.
        return rect.bottom >= 0 && rect.right >= 0 && rect.top <= maxHeight && rect.left <= maxWidth;
    }

    /**
     * 是否有辅助服务权限
     *
     * @param mContext context
     * @return 是否
     */
    public static boolean isAccessibilitySettingsOn(Context mContext) {
        // Stays 0 when the setting is missing, so the method then returns false.
        int accessibilityEnabled = 0;
        // Builds the full "package/fully.qualified.ClassName" form that each enabled entry is
        // compared against.
        final String service = AppApplication.Companion.getInstance().getPackageName() + "/" + RobService.class.getCanonicalName();
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            LogUtils.v("accessibilityEnabled = " + accessibilityEnabled);

        } catch (Settings.SettingNotFoundException e) {
            LogUtils.d("Error finding setting, default accessibility to not found: "
                    + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            LogUtils.v("***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // A null list of enabled services falls through to false.
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    LogUtils.v("-------------- > accessibilityService :: " + accessibilityService + " " + service);
                    // The list is colon-separated, and each entry (full or short form) is compared
                    // ignoring case.
                    ComponentName enabledService = ComponentName.unflattenFromString(accessibilityService);
                    // unflattenFromString turns short forms such as "pkg/.Cls" into full names, so
                    // flattenToString yields the same shape as the service string. Unparseable
                    // entries give null and are skipped.
                    if (enabledService != null && enabledService.flattenToString().equalsIgnoreCase(service)) {
                        LogUtils.v("We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            LogUtils.v("***ACCESSIBILITY IS DISABLED***");
        }
        return false;
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtils.d("? -> onRebind");
        super.onRebind(intent);
    }

    @Override
    protected void onServiceConnected() {
        LogUtils.d("? -> onServiceConnected !");
        super.onServiceConnected();
    }

    @Override
    public void onCreate() {
        LogUtils.d("创建");
        showNotify();
        super.onCreate();
    }

    private void showNotify() {
        // The notification is posted only when the "kv_b_OPEN_QS" flag is set. Otherwise neither
        // onCreate nor a successful copy shows it.
        if (KV.getBoolean("kv_b_OPEN_QS", false)) {
            Intent intentRobService = new Intent(this, RobService.class);
            intentRobService.putExtra("COPY", 2);
            // FLAG_UPDATE_CURRENT reuses the existing PendingIntent for this request code and
            // replaces its extras. COPY=2 routes the tap to universalCopy in onStartCommand.
            PendingIntent pendingRobService = PendingIntent.getService(this, 4133, intentRobService, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            new NotificationHelper(this, 66129).showNotification(
                    pendingRobService,
                    R.drawable.ic_quick_settings_tile,
                    "屏幕取值开启",
                    "屏幕取值",
                    "点击此消息,可以屏幕取值.(怎么活啊)",
                    true, true, false);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored, and only COPY=2 triggers a copy. The return value is the
        // platform default.
        if(intent!=null){
            int quickAction = intent.getIntExtra("COPY", 0);
            if(quickAction==2){
                universalCopy();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Walks the tree depth-first. Each node's descendants are added before the node's own entry,
     * so a parent follows its children in the list.
     */
    private ArrayList<CopyNode> traverseNode(AccessibilityNodeInfoCompat nodeInfo, int maxWidth, int maxHeight) {
        ArrayList<CopyNode> nodeTree = new ArrayList<>();
        // A null node, or one whose unwrap() is null, yields an empty list.
        if (nodeInfo != null && !(nodeInfo.unwrap() == null)) {
            // Reloads the node's state before its children, text and bounds are read.
            nodeInfo.refresh();
            Rect rect = null;
            for (int i = 0; i < nodeInfo.getChildCount(); i++) {
                AccessibilityNodeInfoCompat child = nodeInfo.getChild(i);
                nodeTree.addAll(traverseNode(child, maxWidth, maxHeight));
            }

            // For a WebView, only the descendants' entries are kept and the node's own text is
            // skipped.
            if (nodeInfo.getClassName() != null && nodeInfo.getClassName().equals("android.webkit.WebView")) {
                return nodeTree;
            }

            String text = null;
            if (nodeInfo.getContentDescription() != null && !"".contentEquals(nodeInfo.getContentDescription())) {
                text = nodeInfo.getContentDescription().toString();
            }
            // When both are non-empty, the text overrides the content description.
            if (nodeInfo.getText() != null && !"".contentEquals(nodeInfo.getText())) {
                text = nodeInfo.getText().toString();
            }
            // A node with no text adds no entry of its own, but any entries from its children are
            // still kept.
            if (text != null) {
                rect = new Rect();
                nodeInfo.getBoundsInScreen(rect);
                if (checkBound(rect, maxWidth, maxHeight)) {
                    nodeTree.add(new CopyNode(rect, text));
                }
            }

        }
        return nodeTree;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

    }

    @Override
    public void onInterrupt() {
        Toast.makeText(this, "蛤??", Toast.LENGTH_SHORT).show();
    }
}
