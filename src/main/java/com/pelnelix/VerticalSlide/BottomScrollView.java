/*
 * A ScrollView that hands an upward drag to its parent once its content is scrolled to the bottom,
 * by allowing the parent to intercept again.
 */
package com.pelnelix.VerticalSlide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * DragLayout第一页的ScrollView：滑到底部后手指继续上拉时，把触摸交还给父布局（拖到第二页）
 */
public class BottomScrollView extends ScrollView {

    private float lastY;

    public BottomScrollView(Context context) {
        super(context);
    }

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 已到底部且手指向上拉：允许父布局拦截
                if (ev.getY() < lastY && !canScrollVertically(1)) {
                    // Lets the parent's onInterceptTouchEvent see the following moves of this
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // lastY follows every move, so the direction is judged against the previous event
                // rather than the down point.
                lastY = ev.getY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
