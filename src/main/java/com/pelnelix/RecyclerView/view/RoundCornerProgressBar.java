/*
 * A horizontal progress bar that takes all drawing and attributes from CustomProgressBar and only
 * adds setMax, which forwards to setMaxProgress so callers can use ProgressBar-style calls.
 */
package com.pelnelix.RecyclerView.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角横向进度条，setMax/setProgress 的写法（同 ProgressBar）；画法与属性同 CustomProgressBar。
 */
public class RoundCornerProgressBar extends CustomProgressBar {

    public RoundCornerProgressBar(Context context) {
        super(context);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        setMaxProgress(max);
    }
}
