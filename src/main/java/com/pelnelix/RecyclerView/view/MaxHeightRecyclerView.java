/*
 * When android:maxHeight is set, caps the height spec passed to RecyclerView's own measuring and
 * leaves the width untouched.
 */
package com.pelnelix.RecyclerView.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.valbevan.rebate.R;

/**
 * 内容自适应高度、但不超过 android:maxHeight 的列表；超出后在列表内滚动。
 * Without maxHeight it measures as a plain RecyclerView.
 */
public class MaxHeightRecyclerView extends RecyclerView {

    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // A missing attribute reads as 0, which turns the cap off in onMeasure.
        mMaxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_android_maxHeight, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST lets the list come out shorter than the cap when its content is shorter.
        if (mMaxHeight > 0) {
            int size = MeasureSpec.getSize(heightSpec);
            int mode = MeasureSpec.getMode(heightSpec);
            // E.g. with maxHeight 300: AT_MOST 500 and UNSPECIFIED both become AT_MOST 300,
            // EXACTLY 500 becomes EXACTLY 300, and EXACTLY 200 stays EXACTLY 200.
            int limit = mode == MeasureSpec.UNSPECIFIED ? mMaxHeight : Math.min(size, mMaxHeight);
            // An EXACTLY height above the limit is lowered to it as well.
            heightSpec = MeasureSpec.makeMeasureSpec(limit,
                    mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
