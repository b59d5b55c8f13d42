/*
 * Makes a floating action button that can be dragged inside its parent and that slides to the left
 * or right edge when released. Each gesture caches the raw touch point and the parent's size on
 * press. Each move shifts the view by the raw delta, clamped to the parent. Release animates x to
 * 0 or to the right edge. The dragging flag and isAtScreenEdge decide whether the touch also
 * reaches FloatingActionButton's own handling.
 */
package air.svran.app.howtolive.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DragFloatActionButton extends FloatingActionButton {

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These hold raw screen coordinates of the last applied move, not view-local ones.
     */
    private int lastTouchX;
    private int lastTouchY;
    private int parentWidth;
    private int parentHeight;
    private boolean dragging;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventX = (int) event.getRawX();
        int eventY = (int) event.getRawY();
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                dragging = false;
                // Keeps the parent from intercepting the rest of this gesture, so a scrolling
                // container does not take over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchX = eventX;
                lastTouchY = eventY;
                if (getParent() != null) {
                    ViewGroup groupView = (ViewGroup) getParent();
                    parentHeight = groupView.getHeight();
                    parentWidth = groupView.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // If the parent size was not captured on press, moves are ignored.
                if (parentHeight <= 0 || parentWidth == 0) {
                    dragging = false;
                    break;
                }

                dragging = true;
                int dx = eventX - lastTouchX;
                int dy = eventY - lastTouchY;
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                // For example, dx 3 and dy 4 give a distance of 5, so nothing moves and lastTouch
                // stays put. Small moves therefore add up until they pass 5 px.
                if (distance <= 5) {
                    dragging = false;
                } else {
                    float newX = getX() + dx;
                    float newY = getY() + dy;
                    // The view is clamped to the parent, ending one pixel past the edge. On a
                    // 1000-wide parent with a 100-wide button, x stops at -1 or 901.
                    if (newX < 0) {
                        newX = -1;
                    } else if (newX > parentWidth - getWidth()) {
                        newX = parentWidth - getWidth() + 1;
                    }
                    if (newY < 0) {
                        newY = -1;
                    } else if (newY > parentHeight - getHeight()) {
                        newY = parentHeight - getHeight() + 1;
                    }
                    setX(newX);
                    setY(newY);
                    lastTouchX = eventX;
                    lastTouchY = eventY;
                }
                break;
            case MotionEvent.ACTION_UP:
                // If the button already sits exactly on an edge and was not dragged, it is not
                // animated, and the press is handed to super below.
                if (isAtScreenEdge()) break;

                setPressed(false);
                // The raw screen x of the release is compared with half the parent width to pick
                // which edge to slide to.
                if (eventX >= parentWidth / 2) {
                    animate().setInterpolator(new DecelerateInterpolator())
                            .setDuration(500)
                            .xBy((parentWidth - getWidth()) - getX())
                            .start();
                } else {
                    ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                    oa.setInterpolator(new DecelerateInterpolator());
                    oa.setDuration(500);
                    oa.start();
                }
                break;
        }
        // Consumes the event unless the button rests exactly on an edge without dragging. Only in
        // that case does FloatingActionButton see it, for its own click handling.
        return isAtScreenEdge() ? super.onTouchEvent(event) : true;
    }

    private boolean isAtScreenEdge() {
        return !dragging && (getX() == 0 || getX() == parentWidth - getWidth());
    }
}
