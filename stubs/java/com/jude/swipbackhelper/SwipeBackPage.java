// Stand-in for the SwipeBackHelper library (com.jude.swipbackhelper), written from the app's calls.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The swipe-back settings of one activity. Once attached, a drag that starts near the left
 * edge moves the window content to the right; letting go past a third of the width, or with
 * a fast fling, finishes the activity, otherwise the content slides back. The sensitivity
 * (0 to 1) widens the edge strip where a drag may start. The relate flag is kept only.
 */
public class SwipeBackPage {

    private final Activity activity;
    private boolean swipeBackEnable = true;
    private float sensitivity = 0.5f;
    private boolean relateEnable;
    private SwipeLayout layout;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    Activity getActivity() {
        return activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        this.sensitivity = Math.max(0f, Math.min(1f, sensitivity));
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        // Only stored here; in the library, turning this on makes the previous activity's content
        // move along with the swipe.
        relateEnable = enable;
        return this;
    }

    /** Puts the swipe layout between the decor view and its content, once. */
    void attach() {
        if (layout != null || activity.getWindow() == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        layout = new SwipeLayout(activity);
        layout.addView(content);
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class SwipeLayout extends FrameLayout {

        private final int touchSlop;
        private final int minFlingVelocity;
        private VelocityTracker velocityTracker;
        private float downX;
        private float downY;
        private boolean fromEdge;
        private boolean dragging;

        SwipeLayout(Context context) {
            super(context);
            ViewConfiguration config = ViewConfiguration.get(context);
            touchSlop = config.getScaledTouchSlop();
            minFlingVelocity = config.getScaledMinimumFlingVelocity() * 8;
        }

        private View content() {
            return getChildCount() > 0 ? getChildAt(0) : null;
        }

        private float edgeSize() {
            return getWidth() * (0.05f + 0.25f * sensitivity);
        }

        private boolean startDrag(MotionEvent ev) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (swipeBackEnable && fromEdge && dx > touchSlop && dx > Math.abs(dy)) {
                dragging = true;
                velocityTracker = VelocityTracker.obtain();
            }
            return dragging;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!swipeBackEnable || content() == null) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    fromEdge = downX <= edgeSize();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    return startDrag(ev);
                default:
                    fromEdge = false;
                    break;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!dragging) {
                // No child took the touch, so the moves come here without interception.
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    return fromEdge && swipeBackEnable;
                }
                if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || !startDrag(ev)) {
                    return fromEdge;
                }
            }
            View content = content();
            if (velocityTracker != null) {
                velocityTracker.addMovement(ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(Math.max(0f, ev.getX() - downX));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float velocity = 0f;
                    if (velocityTracker != null) {
                        velocityTracker.computeCurrentVelocity(1000);
                        velocity = velocityTracker.getXVelocity();
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    dragging = false;
                    boolean finish = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (content.getTranslationX() > getWidth() / 3f || velocity > minFlingVelocity);
                    if (finish) {
                        content.animate().translationX(getWidth()).setDuration(200)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.finish();
                                        activity.overridePendingTransition(0, 0);
                                    }
                                }).start();
                    } else {
                        content.animate().translationX(0f).setDuration(200).start();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
