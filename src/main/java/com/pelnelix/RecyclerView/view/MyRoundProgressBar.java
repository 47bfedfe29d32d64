/*
 * Draws a full background ring, a foreground arc whose sweep is progress out of MAX, and the
 * percentage as text centred inside. The stroke, colours and text size come from XML attributes,
 * with stroke and text defaults scaled by screen density. setProgress only stores the value and
 * invalidates, so all geometry is recomputed in onDraw from the current width and height.
 */
package com.pelnelix.RecyclerView.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valbevan.rebate.R;

/**
 * 圆环进度条，中间显示百分比（progress 取 0–100）。
 */
public class MyRoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint mRoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mRoundWidth;
    private int mProgress;

    public MyRoundProgressBar(Context context) {
        this(context, null);
    }

    public MyRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyRoundProgressBar);
        // The defaults are density-scaled: a 4 dp stroke and 14 dp text, converted to pixels.
        mRoundWidth = a.getDimension(R.styleable.MyRoundProgressBar_MyRoundProgressBar_roundWidth, 4 * density);
        mRoundPaint.setColor(a.getColor(R.styleable.MyRoundProgressBar_MyRoundProgressBar_roundColor, 0xFFDDDDDD));
        mProgressPaint.setColor(a.getColor(R.styleable.MyRoundProgressBar_MyRoundProgressBar_roundProgressColor, 0xFFFC463B));
        mTextPaint.setColor(a.getColor(R.styleable.MyRoundProgressBar_MyRoundProgressBar_textColor, 0xFF333333));
        mTextPaint.setTextSize(a.getDimension(R.styleable.MyRoundProgressBar_MyRoundProgressBar_textSize, 14 * density));
        a.recycle();
        mRoundPaint.setStyle(Paint.Style.STROKE);
        mRoundPaint.setStrokeWidth(mRoundWidth);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mRoundWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke is subtracted because the stroke is centred on the circle, so this keeps
        // it inside the view; padding is not taken into account.
        float radius = Math.min(cx, cy) - mRoundWidth / 2;
        canvas.drawCircle(cx, cy, radius, mRoundPaint);
        // The arc's oval is the same circle as the ring; progress 25 sweeps 90°, ending at 3
        // o'clock.
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // 从12点方向顺时针画
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mProgressPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline until the glyphs are centred on cy.
        canvas.drawText(mProgress + "%", cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
