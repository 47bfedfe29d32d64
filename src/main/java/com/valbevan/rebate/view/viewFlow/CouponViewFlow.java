/*
 * Sits inside a collapsing title bar. On ACTION_DOWN it tells the parent not to intercept, so the
 * flow gets the first chance at the gesture. Once a move is more vertical than horizontal,
 * measured from the down point, it lets the parent intercept again so the bar can collapse.
 * Horizontal moves stay with ViewFlow's own paging.
 */
package com.valbevan.rebate.view.viewFlow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 领券中心顶部的轮播图，放在可折叠的标题栏里：按下时就不让父布局拦截，横向滑动翻页，
 * 一旦判定为竖向滑动再交还给父布局（折叠标题栏）。
 */
public class CouponViewFlow extends ViewFlow {
    private float mDownX;
    private float mDownY;

    public CouponViewFlow(Context context) {
        super(context);
    }

    public CouponViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // This must happen on down, before any move, otherwise the parent could claim a
                // horizontal swipe before the flow has seen enough movement to decide.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Both distances are measured from the down point, not from the previous move, so
                // a drag that starts sideways and then turns mostly vertical is still released.
                if (Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
