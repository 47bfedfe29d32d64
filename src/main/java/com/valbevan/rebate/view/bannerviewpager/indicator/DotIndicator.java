/*
 * Draws one circle per picture in a horizontal row centred in the view, with the current index in
 * the selected colour. Colours, radius and spacing come from the DotIndicator styleable
 * attributes, with colour resources and dp values as defaults. setCount remeasures because the
 * width depends on the count, while setCurrent only redraws.
 */
package com.valbevan.rebate.view.bannerviewpager.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.valbevan.rebate.R;

/**
 * 轮播图的圆点指示器：每张图一个点，当前图的点用选中颜色。
 */
public class DotIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Number of dots; with 0 or 1 nothing is drawn, but measuring still counts them.
     */
    private int mCount;
    private int mCurrent;
    private float mRadius;
    private float mSpacing;
    private int mSelectedColor;
    private int mUnselectedColor;

    public DotIndicator(Context context) {
        this(context, null);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixels per dp, so the defaults are a 3 dp radius and a 6 dp gap on any screen density.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotIndicator);
        mSelectedColor = a.getColor(R.styleable.DotIndicator_dotSelectedColor,
                getResources().getColor(R.color.views_indicator_active));
        mUnselectedColor = a.getColor(R.styleable.DotIndicator_dotUnselectedColor,
                getResources().getColor(R.color.views_indicator_inactive));
        mRadius = a.getDimension(R.styleable.DotIndicator_dotRadius, 3 * dp);
        mSpacing = a.getDimension(R.styleable.DotIndicator_dotSpacing, 6 * dp);
        a.recycle();
    }

    /**
     * 图片张数
     */
    public void setCount(int count) {
        mCount = count;
        // Resets an index that falls outside the new count, e.g. current 4 with count 3 becomes 0.
        if (mCurrent >= count) {
            mCurrent = 0;
        }
        requestLayout();
        invalidate();
    }

    /**
     * 当前图片序号
     */
    public void setCurrent(int current) {
        // Not range-checked; an index outside 0..count-1 leaves every dot unselected.
        mCurrent = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content width is count diameters plus count-1 gaps; e.g. 4 dots, radius 9 px and spacing
        // 18 px give 72 + 54 = 126 px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + mCount * 2 * mRadius + Math.max(0, mCount - 1) * mSpacing);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 1) {
            return;
        }
        float total = mCount * 2 * mRadius + (mCount - 1) * mSpacing;
        // Centres the row in the full width, ignoring padding, and starts at the first dot's
        // centre.
        float cx = (getWidth() - total) / 2 + mRadius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrent ? mSelectedColor : mUnselectedColor);
            canvas.drawCircle(cx, cy, mRadius, mPaint);
            // The step from one centre to the next is one diameter plus the gap.
            cx += 2 * mRadius + mSpacing;
        }
    }
}
