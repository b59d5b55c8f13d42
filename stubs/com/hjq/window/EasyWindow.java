// Stand-in for EasyWindow's com.hjq.window.EasyWindow (the floating-window library, not served here): a window
// over other apps, added through the WindowManager as TYPE_APPLICATION_OVERLAY (it needs the overlay permission).
// Built once, then shown/cancelled as often as wanted; may be dragged, and found again by its tag.
package com.hjq.window;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class EasyWindow {

    /** Window events; every method is optional. */
    public interface OnWindowLifecycle {
        default void onWindowShow(EasyWindow window) {
        }

        default void onWindowUpdate(EasyWindow window) {
        }

        default void onWindowCancel(EasyWindow window) {
        }
    }

    /** Every window made, for cancelByTag. */
    private static final List<EasyWindow> windows = new ArrayList<>();

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final DecorLayout decor;
    private OnWindowLifecycle lifecycle;
    private String tag;
    private boolean showing;
    private boolean draggable;

    public static EasyWindow with(Application application) {
        return new EasyWindow(application);
    }

    @SuppressWarnings("deprecation")
    private EasyWindow(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        decor = new DecorLayout(context);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        synchronized (windows) {
            windows.add(this);
        }
    }

    public EasyWindow setContentView(View view) {
        decor.removeAllViews();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        decor.addView(view, new FrameLayout.LayoutParams(
                lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        if (showing) update();
        return this;
    }

    /** The window follows a finger that moves it; taps still reach the content. */
    public EasyWindow setDraggable() {
        draggable = true;
        return this;
    }

    public EasyWindow setOnWindowLifecycle(OnWindowLifecycle listener) {
        lifecycle = listener;
        return this;
    }

    /** Touches outside the window go to what lies below it. */
    public EasyWindow setOutsideTouchable(boolean touchable) {
        if (touchable) params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        else params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        if (showing) update();
        return this;
    }

    public EasyWindow setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (decor.getChildCount() == 0) throw new IllegalArgumentException("WindowParams and view cannot be empty");
        if (showing) {
            update();
            return;
        }
        try {
            windowManager.addView(decor, params);
        } catch (WindowManager.BadTokenException e) {
            // A window the system refuses (no overlay permission yet) stays hidden; a later show() tries again.
            return;
        }
        showing = true;
        if (lifecycle != null) lifecycle.onWindowShow(this);
    }

    public void update() {
        if (!showing) return;
        windowManager.updateViewLayout(decor, params);
        if (lifecycle != null) lifecycle.onWindowUpdate(this);
    }

    /** Removes the window from the screen; show() brings it back as it was. */
    public void cancel() {
        if (!showing) return;
        windowManager.removeViewImmediate(decor);
        showing = false;
        if (lifecycle != null) lifecycle.onWindowCancel(this);
    }

    public View getContentView() {
        return decor.getChildAt(0);
    }

    /** Cancels the window and forgets it; it is not shown again. */
    public void recycle() {
        cancel();
        synchronized (windows) {
            windows.remove(this);
        }
    }

    /** Cancels every window with the given tag. */
    public static void cancelByTag(String tag) {
        List<EasyWindow> copy;
        synchronized (windows) {
            copy = new ArrayList<>(windows);
        }
        for (EasyWindow w : copy) {
            if (tag != null && tag.equals(w.tag)) w.cancel();
        }
    }

    /** Root of the window: passes touches to the content until a finger moves it (when draggable). */
    private class DecorLayout extends FrameLayout {

        private final int touchSlop;
        private float downX, downY;
        private int startX, startY;

        DecorLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /** Where the finger went down and where the window stood then. */
        private void press(MotionEvent ev) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            startX = params.x;
            startY = params.y;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!draggable) return false;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    press(ev);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    return Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop;
                default:
                    return false;
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!draggable) return false;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    press(ev);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    params.x = startX + (int) (ev.getRawX() - downX);
                    params.y = startY + (int) (ev.getRawY() - downY);
                    update();
                    return true;
                default:
                    return true;
            }
        }
    }
}
