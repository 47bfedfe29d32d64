/*
 * Keeps an outer ViewPager from taking swipes while a finger is on the flow. The ViewPager given
 * to setViewPager is told not to intercept on ACTION_DOWN, and interception is allowed again on UP
 * or CANCEL. Without a ViewPager the touch goes through unchanged.
 */
package com.valbevan.rebate.view.viewFlow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在ViewPager页面里的轮播图：手指按在轮播图上时不让外层ViewPager拦截，左右滑动只翻轮播图。
 */
public class MyViewFlow extends ViewFlow {
    private ViewPager mViewPager;

    public MyViewFlow(Context context) {
        super(context);
    }

    public MyViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    /**
     * 实际图片张数，同setmSideBuffer
     */
    public void setCount(int count) {
        // Calling this after the adapter is set, with a non-empty adapter, also jumps to the start
        // page, because setmSideBuffer reselects.
        setmSideBuffer(count);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mViewPager != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mViewPager.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL has to release as well, otherwise the ViewPager would stay blocked after
                // a gesture that was taken away from the flow.
                case MotionEvent.ACTION_CANCEL:
                    mViewPager.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
