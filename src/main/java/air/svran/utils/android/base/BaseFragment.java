/*
 * Abstract fragment base that hands dialogs, tips and emptiness checks to its hosting
 * BaseActivity. It caches that activity and a Context on attach and drops both in onDestroy.
 * onCreateView returns rootView unchanged, so subclasses must set it; onViewCreated then passes
 * rootView, not the view argument, to initView. After the activity is created, and each time the
 * fragment is shown again, the ImmersionBar is applied through setStatusBar. A Handler consumes
 * two private message codes (delayed close, making a WaitDialog cancelable) and passes every other
 * message to handlerMessage.
 */
package air.svran.utils.android.base;

import air.svran.app.howtolive.R;
import air.svran.utils.android.LogUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.WaitDialog;

/**
 * Subclasses supply initView and may override handlerMessage and setStatusBar.
 */
public abstract class BaseFragment extends Fragment {
    private static final int MSG_CLOSE_DELAY = -13146;
    private static final int MSG_SET_CANCELABLE = -13145;

    protected View rootView;
    protected Context context;
    protected BaseActivity activity;

    protected void back(View view) {
        view.setOnClickListener(v -> closeIfActive());
    }

    protected BaseActivity getHoldingActivity() {
        return activity;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        if (this.activity == null) {
            // The cast throws ClassCastException if the host is not a BaseActivity.
            this.activity = (BaseActivity) activity;
        }
        if (context == null) {
            getContext();
        }
        // Falls back to the host activity as the Context so later helpers have one.
        if (context == null && this.activity != null) {
            context = activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fills in the activity here too, for cases where onAttach did not set it.
        if (this.activity == null) {
            this.activity = (BaseActivity) getActivity();
        }
        if (context == null) {
            getContext();
        }
        if (context == null && activity != null) {
            context = activity;
        }
        // If a subclass leaves rootView null, the fragment has no view and onViewCreated is not
        // called.
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(rootView, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        immersionBar();
    }

    /**
     * Values under 100 count as seconds, e.g. 5 becomes 5000 ms, while 250 stays 250 ms; the close
     * runs later through the handler's MSG_CLOSE_DELAY case.
     */
    public void closeIfActiveDelay(long timeDouble) {
        //小于100则加入隐式规则，延迟时间乘1000
        handlerBaseFragment.sendEmptyMessageDelayed(MSG_CLOSE_DELAY, timeDouble < 100 ? timeDouble * 1000 : timeDouble);
    }

    public void closeIfActive() {
        // Does nothing once detached or while the host is already finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.closeIfActive();
        }
    }

    @Override
    public void onDestroy() {
        // After this every show helper below becomes a no-op, because each one checks the activity
        // for null.
        activity = null;
        context = null;
        super.onDestroy();
    }

    protected void showMessage(String message) {
        if (activity != null) {
            activity.showMessage(message);
        }
    }

    protected void showError(String message) {
        if (activity != null) {
            activity.showError(message);
        }
    }

    protected void showSuccess(String message) {
        if (activity != null) {
            activity.showSuccess(message);
        }
    }

    protected void showProgress(String message) {
        if (activity != null) {
            activity.showProgress(message);
        }
    }

    protected void showProgress() {
        if (activity != null) {
            activity.showProgress();
        }
    }

    protected void showProgress(String message, boolean shouldAutoDismiss, int delay) {
        if (activity != null) {
            activity.showProgress(message, shouldAutoDismiss, delay);
        }
    }

    protected void showProgress(int delay) {
        if (activity != null) {
            activity.showProgress(delay);
        }
    }

    protected void hideProgressDialog() {
        if (activity != null) {
            activity.hideProgressDialog();
        }
    }

    public void showWarning(String message) {
        if (activity != null) {
            activity.showWarning(message);
        }
    }

    public boolean hadTipDialog() {
        if (activity != null) {
            return activity.hadTipDialog();
        }
        return false;
    }

    /**
     * Negation of isEmpty, so it follows the activity's rules when attached.
     */
    public boolean notEmpty(Object params) {
        return !isEmpty(params);
    }

    public boolean isEmpty(Object params) {
        if (activity != null) {
            return activity.isEmpty(params);
        } else {
            // With no activity only null counts as empty; the activity's own rules apply
            // otherwise.
            return params == null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.f("当前Fragment -> " + getClass().getName());
    }

    protected abstract void initView(View rootView, Bundle savedInstanceState);

    /**
     * Paging state for subclasses that load lists; the page index starts at 1.
     */
    public boolean isLoadMore = false;

    public int pageIndex = 1;
    public int pageSize = 10;

    /**
     * Binds to the creating thread's looper, or to the main looper if that thread has none;
     * returning true marks a message as consumed.
     */
    public Handler handlerBaseFragment = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), msg -> {
        switch (msg.what) {
            case MSG_SET_CANCELABLE:
                // A message whose obj is not a WaitDialog is still consumed, just without effect.
                if (msg.obj instanceof WaitDialog) {
                    ((WaitDialog) msg.obj).setCancelable(true);
                }
                return true;
            case MSG_CLOSE_DELAY:
                closeIfActive();
                return true;
        }
        return handlerMessage(msg);
    });

    /**
     * Default hook for subclass messages; false leaves them unhandled.
     */
    public boolean handlerMessage(Message msg) {
        return false;
    }

    public ImmersionBar ib;

    private void immersionBar() {
        // The ImmersionBar is created once per fragment and reused on later calls.
        if (ib == null) {
            ib = ImmersionBar.with(this);
        }
        setStatusBar(ib);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again after a hide does not pass through onActivityCreated, so the bar
        // is reapplied here.
        if (!hidden) {
            immersionBar();
        }
    }

    /**
     * Default look: purple status bar, no fitsSystemWindows, and light icons via darkBar.
     */
    private void defaultStatusBar() {
        LogUtils.w("调用了默认设置状态栏" + getClass().getName());
        ib.statusBarColor(R.color.purple_500)
                .fitsSystemWindows(false);
        darkBar();
    }

    /**
     * Light status-bar text and navigation icons; the 0.2f is the alpha applied when the device
     * cannot change icon colour.
     */
    public void darkBar() {
        ib.statusBarDarkFont(false, 0.2f)
                .navigationBarDarkIcon(false, 0.2f);
    }

    public void lightBar() {
        ib.statusBarDarkFont(true, 0.2f) // 原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，
                // 如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                .navigationBarDarkIcon(true, 0.2f);
    }

    /**
     * Overrides can change the configuration; the default applies the defaults to the field and
     * then init makes the settings take effect.
     */
    public void setStatusBar(ImmersionBar ib) {
        defaultStatusBar();
        if (ib != null) {
            ib.init();
        }
    }
}
