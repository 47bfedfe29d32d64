/*
 * Replaces the height spec on every measure so the grid reports the height of all its rows,
 * leaving scrolling to an enclosing scroll view.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView里的GridView：高度按全部内容展开，不自己滚动。
 */
public class View_MyGridView extends GridView {

	public View_MyGridView(Context context) {
		super(context);
	}

	public View_MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public View_MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size lets the grid measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds, since its top two bits
		// store the mode; the width spec passes through unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
