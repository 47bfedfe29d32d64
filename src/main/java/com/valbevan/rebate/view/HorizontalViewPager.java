/*
 * ViewPager that reports horizontal drags made on its first page to a listener, while still
 * passing every touch event to the normal paging logic.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HorizontalViewPager extends ViewPager {
    private OnHorizontalScrollListener onHorizontalScrollListener;

    public interface OnHorizontalScrollListener {

        void onLeftScroll();

        void onRightScroll();
    }

    public HorizontalViewPager(Context context) {
        super(context);
    }

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Raw X at gesture start; -1 means none was recorded, in which case the first move event
     * supplies it.
     */
    private int startX = -1;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startX == -1) {
                    startX = (int) ev.getRawX();
                }
                // Raw screen coordinates, e.g. start 100 and now 140 give dx 40 and onLeftScroll;
                // start 100 and now 70 give dx -30 and onRightScroll. Each move event re-checks,
                // so one drag can fire the callback many times.
                int endX = (int) ev.getRawX();
                int dx = endX - startX;
                if (dx > 0 && getCurrentItem() == 0) {// 说明手指从 左 向 右 滑动，且位于第一页
                    if (onHorizontalScrollListener != null)
                        onHorizontalScrollListener.onLeftScroll();
                }
                if (dx < 0 && getCurrentItem() == 0) {
                    // 说明手指从 右 向 左 滑动
                    if (onHorizontalScrollListener != null)
                        onHorizontalScrollListener.onRightScroll();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setHorizontalScrollListener(OnHorizontalScrollListener onHorizontalScrollListener) {
        this.onHorizontalScrollListener = onHorizontalScrollListener;
    }
}
