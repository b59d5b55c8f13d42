/*
 * Shrinks the activity's content child to the visible window height while the soft keyboard is
 * shown, and restores it to the full root height afterwards. attach builds an instance whose
 * global layout listener calls adjustContentHeight on every layout pass, so the listener is what
 * keeps the instance alive. lastVisibleHeight stops a layout from being redone when the visible
 * height has not changed.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class KeyboardHeightHelper {

    private final View contentView;
    private int lastVisibleHeight;

    private final FrameLayout.LayoutParams contentLayoutParams;

    private KeyboardHeightHelper(@NonNull Activity activity){
        final FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        ViewTreeObserver observer = contentView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        // The parent is the content FrameLayout, so its layout params can be cast like this;
        // adjustContentHeight changes this same object in place.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attach(@NonNull Activity activity) {
        new KeyboardHeightHelper(activity);
    }

    private int getVisibleHeight() {
        Rect lastRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(lastRect);
        return lastRect.bottom - lastRect.top;
    }

    private void adjustContentHeight() {
        int visibleHeight = getVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - visibleHeight;
            // A gap of more than a quarter of the root height counts as a keyboard. Example: root
            // 2000 and visible 1200 give a gap of 800, which is over 500, so the height becomes
            // 1200; visible 1900 gives a gap of 100, so the height goes back to 2000.
            if (heightDifference > (rootViewHeight / 4)) {
                contentLayoutParams.height = rootViewHeight - heightDifference;
            } else {
                contentLayoutParams.height = rootViewHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }
}
