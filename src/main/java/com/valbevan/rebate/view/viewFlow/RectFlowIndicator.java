/*
 * Draws one light bar per picture and a dark bar at the current picture. The dark bar's position
 * can be fractional, so it slides between bars during a scroll. ViewFlow hands itself over through
 * setViewFlow, then calls onSwitched after each page change with an adapter position mapped to a
 * picture index, and onScrolled with an offset counted from picture 0. Measuring and drawing both
 * size the row from ViewFlow.getViewsCount, so a switch also requests a new layout.
 */
package com.valbevan.rebate.view.viewFlow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.valbevan.rebate.R;

/**
 * 轮播图的方块指示器：每张图一个浅色小方块，当前图的方块为深色，滑动时跟着移动。
 */
public class RectFlowIndicator extends View implements FlowIndicator {
    private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Half of the configured size. Each bar is 2 * mRadius wide and mRadius tall, so the 12dp
     * default gives 12dp by 6dp bars.
     */
    private float mRadius;
    private float mSpacing;
    private ViewFlow mViewFlow;
    /**
     * Picture index of the dark bar, kept within 0 to count - 1, with a fraction during a scroll.
     */
    private float mCurrentPosition;
    private final RectF mRect = new RectF();

    public RectFlowIndicator(Context context) {
        this(context, null);
    }

    public RectFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RectFlowIndicator);
        mPaintActive.setColor(a.getColor(R.styleable.RectFlowIndicator_flowActiveColor,
                getResources().getColor(R.color.views_indicator_active)));
        mPaintInactive.setColor(a.getColor(R.styleable.RectFlowIndicator_flowInactiveColor,
                getResources().getColor(R.color.views_indicator_inactive)));
        mRadius = a.getDimension(R.styleable.RectFlowIndicator_flowIndicatorSize, 12 * dp) / 2;
        mSpacing = a.getDimension(R.styleable.RectFlowIndicator_flowIndicatorSpacing, 4 * dp);
        a.recycle();
        mPaintActive.setStyle(Paint.Style.FILL);
        mPaintInactive.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        mViewFlow = view;
        requestLayout();
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        if (mViewFlow != null) {
            mCurrentPosition = ViewFlow.getRealPosition(position, mViewFlow.getViewsCount());
        }
        // the number of pictures may have changed since the last layout
        requestLayout();
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldH, int oldV) {
        int count = mViewFlow == null ? 0 : mViewFlow.getViewsCount();
        if (count > 0 && mViewFlow.getWidth() > 0) {
            // Example: with width 1080, h = 2700 gives page 2.5 and whole 2. With 4 pictures the
            // dark bar sits halfway between bar 2 and bar 3.
            float page = (float) h / mViewFlow.getWidth();
            int whole = (int) Math.floor(page);
            mCurrentPosition = ViewFlow.getRealPosition(whole, count) + Math.min(page - whole, 1f);
            // A negative h such as -540 maps to the last picture plus 0.5, and the clamp pins the
            // dark bar on the last bar instead of past the row.
            if (mCurrentPosition > count - 1) {
                mCurrentPosition = count - 1;
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = mViewFlow == null ? 0 : mViewFlow.getViewsCount();
        // Example with no padding, 3 bars, a 6px mRadius and 4px spacing: 36 + 8 + 2 = 46px wide
        // and 14px tall. The measured height is twice the bar height, and the bar is centred in
        // it.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mSpacing + 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mViewFlow == null ? 0 : mViewFlow.getViewsCount();
        if (count == 0) {
            return;
        }
        float step = 2 * mRadius + mSpacing;
        float total = count * 2 * mRadius + (count - 1) * mSpacing;
        // Unlike the circles, left is the left edge of the first bar, because rectangles are
        // placed by their edges. Example: width 46 and total 44 gives 1.
        float left = (getWidth() - total) / 2;
        // The bar is centred vertically and is mRadius tall, from centre - mRadius/2 to centre +
        // mRadius/2.
        float top = getHeight() / 2f - mRadius / 2;
        float bottom = getHeight() / 2f + mRadius / 2;
        for (int i = 0; i < count; i++) {
            mRect.set(left + i * step, top, left + i * step + 2 * mRadius, bottom);
            canvas.drawRect(mRect, mPaintInactive);
        }
        // The active bar uses the same step, so at position 1.5 its left edge lies halfway between
        // the left edges of bars 1 and 2.
        float activeLeft = left + mCurrentPosition * step;
        mRect.set(activeLeft, top, activeLeft + 2 * mRadius, bottom);
        canvas.drawRect(mRect, mPaintActive);
    }
}
