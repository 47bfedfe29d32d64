/*
 * Callback that an activity overriding dispatchTouchEvent can call to pass along the touch events
 * it receives.
 */
package com.pelnelix.SwipeRecyclerView.listener;

import android.view.MotionEvent;

/**
 *
 * 在activity中重写dispatchTouchEvent(MotionEvent ev)时，可以使用该接口
 * 这样就能随时感受到手指在屏幕中的触摸动作，然后做出对应的处理。
 */
public interface OnActivityTouchListener {
    void getTouchCoordinates(MotionEvent ev);
}
