/*
 * Routes touch ownership between this WebView and its parent. Every press tells the parent not to
 * intercept. During a move the choice is made again from the offset since the press: a horizontal
 * drag past the touch slop goes to the parent or stays here according to canHorizontal, and a
 * downward drag while the page sits at its top releases the parent. The event is always passed on
 * to the WebView afterwards, so its own scrolling and clicks keep working.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

/**
 * 商品详情里的WebView：竖向滑动时不让父布局拦截，自己滚动；滚到顶部再往下拉时交还给父布局（回到上一屏）。
 * With canHorizontal true a mostly horizontal drag is also handed to the parent, so a ViewPager
 * around it can turn pages; with false the view keeps horizontal drags too.
 */
public class ScrollWebView extends WebView {
    private boolean canHorizontal;
    private float mDownX;
    private float mDownY;
    /**
     * Distance in pixels a finger must travel before it counts as a drag; read once from
     * ViewConfiguration in the constructor.
     */
    private int mTouchSlop;

    public ScrollWebView(Context context) {
        this(context, null);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanHorizontal(boolean canHorizontal) {
        this.canHorizontal = canHorizontal;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Claiming the gesture again on each press undoes whatever an earlier move handed
                // to the parent.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Horizontal wins only when it passes the slop and outweighs the vertical offset;
                // e.g. dx 40, dy 10 with slop 8 counts as horizontal.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    getParent().requestDisallowInterceptTouchEvent(!canHorizontal);
                } else if (dy > mTouchSlop && getScrollY() == 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
