/*
 * A WebView that takes part in the framework's nested scrolling for vertical touch drags. Each
 * move is first offered to the parent, the page scrolls whatever is left, and anything the page
 * cannot scroll is offered to the parent again. Flings are offered the same way when the finger
 * lifts. Touch handling works on a copy of each event, shifted by the total distance the parent
 * has moved this view, so the WebView sees a steady finger position. A private chrome client turns
 * page-loading progress into calls on an optional listener.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.valbevan.rebate.utils.WebViewListener;

/**
 * 支持嵌套滑动的WebView：放在CoordinatorLayout里时，页面滚动先交给父布局（比如收起标题栏），剩下的再由网页自己滚动。
 * It uses the framework's nested scrolling calls, which support and androidx CoordinatorLayout
 * both answer. The callback hears onShow once the page reaches 100% and onNotShow while loading.
 */
public class NestedWebView extends WebView {
    /**
     * Scratch arrays that the nested dispatch calls fill in; index 1 holds the vertical value.
     */
    private final int[] mScrollOffset = new int[2];
    private final int[] mScrollConsumed = new int[2];
    /**
     * Finger Y of the previous event, in view coordinates, corrected for any shift the parent
     * applied to this view.
     */
    private int mLastY;
    /**
     * Sum of the parent's shifts since ACTION_DOWN; it is added to every copied event, so
     * positions read as if this view had not moved.
     */
    private int mNestedOffsetY;
    private VelocityTracker mVelocityTracker;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    private WebViewListener callBack;

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setWebChromeClient(new ProgressChromeClient());
    }

    public void setCallBack(WebViewListener callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The copy leaves the caller's event unchanged and is recycled before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Cleared before the offset is applied, so each new gesture starts unshifted.
            mNestedOffsetY = 0;
        }
        int eventY = (int) ev.getY();
        event.offsetLocation(0, mNestedOffsetY);
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = eventY;
                mVelocityTracker.clear();
                mVelocityTracker.addMovement(event);
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                mVelocityTracker.addMovement(event);
                // Positive means the finger moved up, so the content should scroll down. Example:
                // last Y 500 and current Y 480 give 20.
                int deltaY = mLastY - eventY;
                // 父布局先消耗
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                    // If the parent took 8 of those 20, only 12 remain for the page, and the
                    // copied event is moved back by the amount the parent shifted this view.
                    deltaY -= mScrollConsumed[1];
                    event.offsetLocation(0, -mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                }
                // Subtracting the parent's shift keeps the next delta measured against the view's
                // new position.
                mLastY = eventY - mScrollOffset[1];
                int oldY = getScrollY();
                result = super.onTouchEvent(event);
                // The page's own scroll for this move, taken from getScrollY before and after the
                // WebView handles the event.
                int scrolledY = getScrollY() - oldY;
                // 网页滚不动的部分再交给父布局
                if (dispatchNestedScroll(0, scrolledY, 0, deltaY - scrolledY, mScrollOffset)) {
                    // The unconsumed part is deltaY minus what the page scrolled: with 12 left and
                    // the page already at its end, 0 is scrolled and 12 is offered. If the parent
                    // moves this view, the copy, the running offset and the last Y all follow.
                    event.offsetLocation(0, mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                    mLastY -= mScrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.addMovement(event);
                // Pixels per second, capped at the scaled maximum; the sign is flipped so an
                // upward flick is positive, like deltaY.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                float velocityY = -mVelocityTracker.getYVelocity();
                // Flings slower than the minimum are not offered. If the parent does not take the
                // fling first, it is told that this view consumes it.
                if (Math.abs(velocityY) > mMinFlingVelocity
                        && !dispatchNestedPreFling(0, velocityY)) {
                    dispatchNestedFling(0, velocityY, true);
                }
                result = super.onTouchEvent(event);
                stopNestedScroll();
                break;
            // Every other action, cancel included, ends the nested scroll after the WebView has
            // handled the event.
            default:
                result = super.onTouchEvent(event);
                stopNestedScroll();
                break;
        }
        event.recycle();
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The tracker is obtained lazily on the first touch; after it is released here, a later
        // touch obtains a new one.
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * 判断网页是否加载完毕
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Every progress value below 100 reports not shown, so onNotShow can arrive many times
            // during one load.
            if (callBack != null) {
                if (newProgress == 100) {
                    callBack.onShow();
                } else {
                    callBack.onNotShow();
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
