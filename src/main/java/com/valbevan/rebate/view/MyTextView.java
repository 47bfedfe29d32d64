/*
 * Makes a TextView claim focus at all times, because a marquee only runs on a focused or selected
 * view; several such views can then scroll at once.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯TextView：总是当作获得焦点，layout里设 ellipsize="marquee" 后文字不需要焦点也会滚动。
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        // Only the answer to isFocused changes, so the view is not actually given focus.
        return true;
    }
}
