/*
 * Each scroll change is passed on after ScrollView's own handling, with new and old offsets in
 * pixels, to a single listener that can be replaced or cleared with null. A top check is also
 * offered.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll changes to a listener and tells whether it is at the top.
 */
public class RLScrollView extends ScrollView {

	private OnScrollChangedListener onScrollListener;

	public interface OnScrollChangedListener {
		void onScrollChanged(int x, int y, int oldX, int oldY);
	}

	public RLScrollView(Context context) {
		super(context);
	}

	public RLScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RLScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollChangedListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * 是否已滚动到顶部
	 */
	public boolean isAtTop() {
		// Uses at-or-below zero, so a negative offset also counts as the top.
		return getScrollY() <= 0;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
