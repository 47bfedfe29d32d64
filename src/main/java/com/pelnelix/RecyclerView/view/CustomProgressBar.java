/*
 * A horizontal bar whose filled length follows mProgress, a float so that animation frames can
 * fall between whole numbers. setProgress jumps straight to a value and setCurProgress animates to
 * it. Both cancel any running animation, so two never write mProgress at once. Every change calls
 * invalidate, so onDraw repaints with the new ratio. Colours come from XML attributes, with
 * built-in defaults.
 */
package com.pelnelix.RecyclerView.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valbevan.rebate.R;

/**
 * 圆角横向进度条：灰色底槽上画 progress / maxProgress 长度的彩色条。
 * setCurProgress moves the bar from its current value to the new one over the given time.
 */
public class CustomProgressBar extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMaxProgress = 100;
    private float mProgress;
    private ValueAnimator mAnimator;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomProgressBar);
        mBgPaint.setColor(a.getColor(R.styleable.CustomProgressBar_CustomProgressBar_bgColor, 0xFFE5E5E5));
        mProgressPaint.setColor(a.getColor(R.styleable.CustomProgressBar_CustomProgressBar_progressColor, 0xFFFFB84F));
        a.recycle();
    }

    /**
     * Takes effect at the next draw; progress is not rescaled, so the same progress then covers a
     * different share of the track.
     */
    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    /**
     * Shows progress at once, stopping a running animation.
     */
    public void setProgress(int progress) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mProgress = progress;
        invalidate();
    }

    /**
     * 从当前进度动画到 progress，duration 毫秒（0 为直接显示）。
     */
    public void setCurProgress(int progress, long duration) {
        if (duration <= 0) {
            setProgress(progress);
            return;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the value currently shown, so a call during an animation continues from
        // wherever that animation stopped: at 30 on the way to 80, a call for 50 runs 30 → 50.
        mAnimator = ValueAnimator.ofFloat(mProgress, progress);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Using half the height as the radius makes both ends of the track and of the bar
        // semicircles.
        float radius = (bottom - top) / 2;
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        // A maximum of 0 (nothing to count yet) leaves the track empty.
        if (mMaxProgress > 0 && mProgress > 0) {
            // The ratio is capped at 1, so progress above the maximum fills the track and no more:
            // with max 200, progress 50 gives a quarter of the width and progress 300 the whole of
            // it.
            float ratio = Math.min(mProgress / mMaxProgress, 1f);
            mRect.set(left, top, left + (right - left) * ratio, bottom);
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
    }
}
