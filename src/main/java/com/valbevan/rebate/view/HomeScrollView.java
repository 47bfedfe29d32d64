/*
 * Vertical ScrollView that gives up a gesture once its total horizontal travel exceeds its
 * vertical travel, so children that scroll sideways keep the touch. Distances add up from
 * ACTION_DOWN onward.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class HomeScrollView extends ScrollView{
	private float xDistence, yDistence, lastX, lastY;

	public HomeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 横向滑动距离大于纵向时不拦截，交给子控件处理
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Each new touch resets both totals and the reference point.
				xDistence = yDistence = 0f;
				lastX = ev.getX();
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float curX = ev.getX();
				final float curY = ev.getY();
				// Absolute steps are summed, so back-and-forth movement still counts toward the
				// total.
				xDistence += Math.abs(curX - lastX);
				yDistence += Math.abs(curY - lastY);
				lastX = curX;
				lastY = curY;
				// Returning false here leaves this move with the child; when vertical travel is
				// larger or equal, the ScrollView's normal interception decides.
				if (xDistence > yDistence) {
					return false;
				}
		}
		return super.onInterceptTouchEvent(ev);
	}

}
