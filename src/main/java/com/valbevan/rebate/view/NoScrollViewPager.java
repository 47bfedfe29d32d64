/*
 * A ViewPager that never intercepts or consumes touches, so swipes cannot turn pages and touches
 * no child takes go up to the parent. The one-argument setCurrentItem always jumps straight to the
 * page.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止手指滑动的ViewPager：页面只由代码（标签、按钮）切换，切换时不带滑动动画。
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Touches are never taken from the children, so they keep their own scrolling and clicks.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here means the pager does not take a gesture that starts on its own
        // empty area.
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // The two-argument form is not overridden, so a smooth switch can still be asked for
        // through it.
        super.setCurrentItem(item, false);
    }
}
