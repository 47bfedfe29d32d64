/*
 * Draws an indeterminate spinner: an arc of fixed length whose start angle advances with elapsed
 * time, so its speed does not depend on frame rate. Styled attributes set the colour, stroke width
 * and radius. onMeasure asks for the diameter plus the stroke and padding, onSizeChanged fits the
 * circle bounds, and onDraw advances the angle and schedules the next frame while the view is
 * visible. mLastTime links one frame to the next; 0 means the next frame draws without advancing.
 */
package com.drarinix.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.drarinix.library.R;

/**
 * 加载中的转圈：一段固定长度的圆弧匀速旋转，只在可见时重绘。
 */
public class ProgressWheel extends View {
    /**
     * Sweep of the drawn arc, in degrees.
     */
    private static final float ARC_LENGTH = 270f;
    /**
     * For example, 100 ms between frames moves the arc 23 degrees.
     */
    private static final float DEGREES_PER_SECOND = 230f;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBounds = new RectF();
    private int mCircleRadius;
    private int mBarWidth;
    private float mAngle;
    private long mLastTime;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        int barColor = a.getColor(R.styleable.ProgressWheel_ProgressWheel_barColor, 0xFF5588FF);
        // When the attributes are absent, the stroke is 3dp and the radius is 14dp, both converted
        // to pixels.
        mBarWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_ProgressWheel_barWidth, (int) (3 * density));
        mCircleRadius = a.getDimensionPixelSize(R.styleable.ProgressWheel_ProgressWheel_circleRadius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
        // The TypedArray is recycled only after every attribute has been read.
        a.recycle();
        mBarPaint.setColor(barColor);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(mBarWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The stroke is centred on the circle, so half its width sticks out on each side. At
        // density 2 that is 2*28 + 6 = 62px before padding.
        int size = mCircleRadius * 2 + mBarWidth;
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentW = w - getPaddingLeft() - getPaddingRight();
        int contentH = h - getPaddingTop() - getPaddingBottom();
        // The circle stays within the view, centred, however the view is sized.
        float radius = Math.min(mCircleRadius, (Math.min(contentW, contentH) - mBarWidth) / 2f);
        float cx = getPaddingLeft() + contentW / 2f;
        float cy = getPaddingTop() + contentH / 2f;
        mCircleBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        // The first frame after a reset only records the time, so a long gap never turns into a
        // jump.
        if (mLastTime != 0) {
            // The modulo keeps the angle in [0, 360) however long the wheel runs.
            mAngle = (mAngle + (now - mLastTime) * DEGREES_PER_SECOND / 1000f) % 360f;
        }
        mLastTime = now;
        // Subtracting 90 makes angle zero start at the top of the circle rather than at three
        // o'clock.
        canvas.drawArc(mCircleBounds, mAngle - 90, ARC_LENGTH, false, mBarPaint);
        // The redraw loop stops once the view is no longer visible, and onVisibilityChanged
        // restarts it.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // A wheel shown again starts from where it stopped, without a jump.
            mLastTime = 0;
            invalidate();
        }
    }
}
