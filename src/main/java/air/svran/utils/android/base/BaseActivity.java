/*
 * Supplies a shared base for the app's activities. It registers each activity in ActivityStack,
 * styles the bars through ImmersionBar and shows DialogX tip and wait dialogs. It also offers
 * delayed closing, empty checks, component toggling and hiding the keyboard on outside taps.
 * onCreate registers the activity and builds the bar config, onStart applies it, and onDestroy
 * clears pending handler messages and unregisters. handlerBaseActivity handles two internal codes,
 * making a wait dialog cancelable after 10 s and closing the activity, and passes every other code
 * to the overridable handlerMessage.
 */
package air.svran.utils.android.base;

import air.svran.app.howtolive.R;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;

import air.svran.utils.android.LogUtils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {
    public Context context;
    public ImmersionBar ib;
    public BaseActivity activity;

    /**
     * 列表默认页数
     */
    public boolean isLoadMore = false;
    public int pageIndex = 1;
    public int pageSize = 10;

    /**
     * 简单的loading状态显示更新
     */
    private final int LOADING_P = 0;
    private final int LOADING_E = 1;
    private final int LOADING_W = 2;
    private final int LOADING_M = 3;
    private final int LOADING_S = 4;

    public boolean enableTouchHideIme = true;
    /**
     * Uses the creating thread's looper, falling back to the main looper when that thread has
     * none.
     */
    public Handler handlerBaseActivity = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), this::handleBaseMessage);
    /**
     * handleBaseMessage consumes these two codes and passes every other code to handlerMessage.
     */
    private static final int MSG_CLOSE_DELAY = -13146;
    private static final int MSG_SET_CANCELABLE = -13145;
    /**
     * Milliseconds per second. The dialog timeout uses ONE_SECOND_MS * 10 = 10 s.
     */
    private static final int ONE_SECOND_MS = 1 * 1000;

    protected boolean isLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set here, and the dialog and close helpers do nothing while it is null.
        this.context = this;
        this.activity = this;
        LogUtils.i("当前页面-> " + getClass().getName() + " " + printBundleData());
        ActivityStack.push(this);
        // Only configures the navigation bar. The status bar color and init() are applied later,
        // in onStart.
        initImmersionBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setStatusBar(this.ib);
    }

    private void initStatusBarColor() {
        // Relies on ib having been built in onCreate.
        this.ib.statusBarColor(R.color.fx_bg_main_color).fitsSystemWindows(true);
        darkBar();
    }

    private void initImmersionBar() {
        ib = ImmersionBar.with(this);
        ib.navigationBarColor(R.color.text_color);
        ib.navigationBarDarkIcon(true, 0.2f);
    }

    /**
     * Finishes every tracked activity, then ends the process.
     */
    public void exitApp() {
        ActivityStack.finishAll();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void exitAppNotKill() {
        ActivityStack.finishAll();
    }

    public void darkBar() {
        // statusBarDarkFont(false) asks for light status-bar icons, and lightBar asks for dark
        // ones.
        this.ib.statusBarDarkFont(false, 0.2f);
    }

    public void lightBar() {
        this.ib.statusBarDarkFont(true, 0.2f);
    }

    public void setStatusBar(ImmersionBar immersionBar) {
        // The color is always applied to this.ib, whatever is passed in. Only the passed bar is
        // initialised, and only when it is non-null.
        initStatusBarColor();
        if (immersionBar != null) {
            immersionBar.init();
        }
    }


    @Override
    protected void onDestroy() {
        isLoaded = false;
        // Drops pending cancelable and close messages so they cannot act on a destroyed activity.
        handlerBaseActivity.removeMessages(MSG_SET_CANCELABLE);
        handlerBaseActivity.removeMessages(MSG_CLOSE_DELAY);
        ActivityStack.remove(this);
        super.onDestroy();
    }

    public boolean hadTipDialog() {
        int status = WaitDialog.getType();
        LogUtils.d("弹窗状态: " + status);
        // Returns true whenever WaitDialog reports a type other than 0.
        return status != 0;
    }

    public void hideProgressDialog() {
        WaitDialog.dismiss();
    }

    public void showProgress(int progress) {
        showTipDialog("", LOADING_P, progress);
    }

    public void showProgress(String msg) {
        // This goes through the non-brief path, which shows " " instead of msg. Only the brief
        // overloads display the text of a progress dialog.
        showTipDialog(msg, LOADING_P, -1);
    }

    public void showProgress() {
        showProgress("");
    }

    public void showProgress(String text, boolean brief) {
        showTipDialogInternal(text, LOADING_P, brief, -1);
    }

    public void showProgress(String text, boolean brief, float progress) {
        showTipDialogInternal(text, LOADING_P, brief, progress);
    }

    public void showError(String msg) {
        showTipDialog(msg, LOADING_E, -1);
    }

    public void showWarning(String msg) {
        showTipDialog(msg, LOADING_W, -1);
    }

    public void showMessage(String msg) {
        showTipDialog(msg, LOADING_M, -1);
    }

    public void showSuccess(String msg) {
        showTipDialog(msg, LOADING_S, -1);
    }

    public void showSuccess(String text, boolean brief) {
        showTipDialogInternal(text, LOADING_S, brief, -1);
    }

    private void showTipDialog(String msg, int status, int progress) {
        showTipDialogInternal(msg, status, false, progress);
    }

    private void showTipDialogInternal(String msg, int status, boolean brief, float progress) {
        if (this.context == null) {
            return;
        }
        String displayMsg = msg == null ? "" : msg;
        // A brief dialog lasts 1 s. A longer one lasts 3 s under 25 characters, otherwise 5 s. For
        // example, a 30-character non-brief message gets 5 * 1000 = 5000 ms. A null message counts
        // as "".
        long baseSeconds = brief ? 1 : (displayMsg.length() < 25 ? 3 : 5);
        long durationMs = baseSeconds * ONE_SECOND_MS;

        // Calls off the main thread are reposted with runOnUiThread, because dialogs must be shown
        // on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtils.w("非UI线程");
            runOnUiThread(() -> displayTipDialogOnUi(displayMsg, status, brief, progress, durationMs));
            return;
        }
        displayTipDialog(displayMsg, status, brief, progress, durationMs);
    }

    private void displayTipDialog(String msg, int status, boolean brief, float progress, long durationMs) {
        switch (status) {
            case LOADING_S:
                TipDialog.show(msg, WaitDialog.TYPE.SUCCESS, durationMs).setCancelable(true);
                break;
            case LOADING_M:
                // LOADING_M and LOADING_W both show the WARNING type.
                TipDialog.show(msg, WaitDialog.TYPE.WARNING, durationMs).setCancelable(true);
                break;
            case LOADING_W:
                TipDialog.show(msg, WaitDialog.TYPE.WARNING, durationMs).setCancelable(true);
                break;
            case LOADING_E:
                TipDialog.show(msg, WaitDialog.TYPE.ERROR, durationMs).setCancelable(true);
                break;
            // A progress dialog ignores durationMs. It stays until dismissed, and a progress below
            // 0 shows no value.
            case LOADING_P:
                if (brief) {
                    if (progress >= 0) {
                        WaitDialog.show(msg, progress);
                    } else {
                        WaitDialog.show(msg);
                    }
                } else if (progress >= 0) {
                    WaitDialog.show(" ", progress);
                } else {
                    WaitDialog.show(" ");
                }
                break;
        }
        // When a WaitDialog instance exists, its show starts the 10 s cancelable timer and its
        // dismiss cancels the timer.
        if (WaitDialog.getInstance() != null) {
            WaitDialog.getInstance().setDialogLifecycleCallback(new DialogLifecycleCallback<WaitDialog>() {
                @Override
                public void onShow(WaitDialog dialog) {
                    onShowDialog(dialog);
                }

                @Override
                public void onDismiss(WaitDialog dialog) {
                    onDismissDialog(dialog);
                }

                public void onShowDialog(WaitDialog dialog) {
                    super.onShow(dialog);
                    scheduleDialogTimeout(dialog);
                }

                public void onDismissDialog(WaitDialog dialog) {
                    super.onDismiss(dialog);
                    removeDialogTimeout(dialog);
                }
            });
        }
    }

    private void displayTipDialogOnUi(String msg, int status, boolean brief, float progress, long durationMs) {
        displayTipDialog(msg, status, brief, progress, durationMs);
    }

    private void scheduleDialogTimeout(WaitDialog dialog) {
        try {
            // Clears any earlier timer first, so only the latest dialog gets one.
            handlerBaseActivity.removeMessages(MSG_SET_CANCELABLE);
            Message msg = handlerBaseActivity.obtainMessage(MSG_SET_CANCELABLE, dialog);
            handlerBaseActivity.sendMessageDelayed(msg, ONE_SECOND_MS * 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeDialogTimeout(WaitDialog dialog) {
        try {
            handlerBaseActivity.removeMessages(MSG_SET_CANCELABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean handleBaseMessage(Message message) {
        switch (message.what) {
            case MSG_SET_CANCELABLE: {
                if (message.obj instanceof WaitDialog) {
                    WaitDialog dialog = (WaitDialog) message.obj;
                    dialog.setCancelable(true);
                }
                return true;
            }

            case MSG_CLOSE_DELAY: {
                closeIfActive();
                return true;
            }
        }
        // Codes not handled here go to the subclass hook, and the default hook reports them as
        // unhandled.
        return handlerMessage(message);
    }

    /**
     * Override this to handle custom messages sent to handlerBaseActivity, returning true when one
     * is consumed.
     */
    public boolean handlerMessage(Message msg) {
        return false;
    }

    /**
     * 当前和父返回
     */
    private void onCloseClick(View v) {
        closeIfActive();
    }

    private void onBackPressClick(View v) {
        closeIfActiveBackPress();
    }

    protected void back(View view) {
        if (view == null) {
            return;
        }
        // A null view is ignored. back finishes directly, while backPress goes through
        // onBackPressed.
        view.setOnClickListener(this::onCloseClick);
    }

    protected void backPress(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(this::onBackPressClick);
    }

    public void closeIfActive() {
        if (context != null && !isFinishing()) {
            finish();
        }
    }

    public void closeIfActive(Boolean isOk) {
        // isOk is unboxed, so it must not be null. When it is false, the existing result is left
        // untouched.
        if (isOk) {
            setResult(Activity.RESULT_OK);
        }
        if (context != null && !isFinishing()) {
            finish();
        }
    }

    public void closeIfActive(Boolean isOk, Intent intent) {
        if (isOk) {
            // A null intent still sets RESULT_OK, just without data.
            if(intent!=null){
                setResult(Activity.RESULT_OK, intent);
            }else {
                setResult(Activity.RESULT_OK);
            }
        }
        if (context != null && !isFinishing()) {
            finish();
        }
    }

    public void closeIfActiveDelay(long delayMs) {
        // Values under 100 are read as seconds and larger ones as milliseconds. So 3 waits 3000
        // ms, while 500 waits 500 ms.
        if (delayMs < 100) {
            delayMs = delayMs * ONE_SECOND_MS;
        }
        handlerBaseActivity.sendEmptyMessageDelayed(MSG_CLOSE_DELAY, delayMs);
    }

    public void closeIfActiveBackPress() {
        if (context != null && !isFinishing()) {
            onBackPressed();
        }
    }

    public String printBundleData(Intent intent) {
        // Returns "" here and is meant as an override hook. onCreate appends its result to the
        // page log line.
        return "";
    }

    public String printBundleData() {
        return this.printBundleData(null);
    }

    /**
     * 是否是空数据
     */
    public boolean isEmpty(final Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof String) {
            if (obj.toString().length() <= 0) {
                return true;
            }
        } else if (obj.getClass().isArray()) {
            if (Array.getLength(obj) <= 0) {
                return true;
            }
        } else if (obj instanceof Collection<?>) {
            if (((Collection<?>) obj).isEmpty()) {
                return true;
            }
        } else if (obj instanceof Map<?, ?>) {
            if (((Map<?, ?>) obj).isEmpty()) {
                return true;
            }
        } else if (obj instanceof SparseArray<?>) {
            if (((SparseArray<?>) obj).size() <= 0) {
                return true;
            }
        } else if (obj instanceof SparseBooleanArray) {
            if (((SparseBooleanArray) obj).size() <= 0) {
                return true;
            }
        } else if (obj instanceof SparseIntArray) {
            if (((SparseIntArray) obj).size() <= 0) {
                return true;
            }
        }
        return false;
    }

    public boolean notEmpty(final Object obj) {

        return !isEmpty(obj);
    }

    /**
     * 启用或禁用指定组件
     *
     * @param context 上下文
     * @param cla     class
     * @param enable  是否启用
     */
    public boolean checkEnable(Context context, Class<?> cla, boolean enable) {
        return checkEnable(context, cla.getName(), enable);
    }

    /**
     * @param context 上下文
     * @param name    class name
     * @param enable  是否
     */
    public boolean checkEnable(Context context, String name, boolean enable) {
        // Returns true only when the state was actually changed. It returns false for a null
        // context or when the component is already in the requested state.
        if (context == null) return false;
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        ComponentName componentName = new ComponentName(context, name);
        if (packageManager == null) return false;
        if (enable) {
            // COMPONENT_ENABLED_STATE_DEFAULT counts as not enabled, so a component in the default
            // state is written explicitly. DONT_KILL_APP keeps the process alive after the change.
            if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                packageManager.setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
                return true;
            } else {
                return false;
            }
        } else {
            if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                packageManager.setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // A null or non-EditText focus returns false. The bounds test is strict, so a touch
        // exactly on the field's border counts as outside.
        if (v instanceof EditText) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Acts only on ACTION_DOWN and only while enableTouchHideIme is true. The event is always
        // passed on to super afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN && enableTouchHideIme) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

}
