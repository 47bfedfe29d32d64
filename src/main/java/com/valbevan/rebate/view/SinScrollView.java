/*
 * Changes only the height part of measuring: when a height has been supplied and the parent does
 * not force an exact height, the spec is turned into an exact one before ScrollView measures.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView whose own height can be set from outside: the owner passes the measured height of
 * the single child (for example from a global layout listener), and the view then measures to
 * that height, so the whole content stays laid out while the scroll view still scrolls it.
 * A height of 0 (not set yet) leaves the normal measuring.
 */
public class SinScrollView extends ScrollView {

    /**
     * Stays 0 until setMeasuredHeight is given another value; zero or negative disables the
     * override.
     */
    private int mMeasuredHeight;

    public SinScrollView(Context context) {
        super(context);
    }

    public SinScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SinScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Asks for a new layout only when the height changes, so calling it from every global layout
     * pass does not loop.
     */
    public void setMeasuredHeight(int height) {
        if (mMeasuredHeight != height) {
            mMeasuredHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY spec from the parent always wins over the stored height.
        if (mMeasuredHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // AT_MOST caps the stored height by the parent's limit, e.g. stored 1200 with AT_MOST
            // 800 gives 800; UNSPECIFIED uses 1200 unchanged.
            int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                    ? Math.min(mMeasuredHeight, size) : mMeasuredHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
