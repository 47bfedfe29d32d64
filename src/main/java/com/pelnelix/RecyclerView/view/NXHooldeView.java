/*
 * Draws a ball that follows a quadratic Bézier path. The caller adds the view to a parent, then
 * calls setStartPosition and setEndPosition before startBeizerAnimation. That method builds the
 * curve from those points and animates for DURATION ms, storing each point in mCurrent and
 * redrawing. When the animation ends, it removes the view. Nothing is drawn until the first frame
 * sets mCurrent.
 */
package com.pelnelix.RecyclerView.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

/**
 * 加入购物车的抛物线小球：加在窗口根布局上，从起点沿二阶贝塞尔曲线飞到终点，结束后把自己移除。
 * Both points are window coordinates; the curve's control point lies above the higher of the two
 * points, midway between them, so the ball rises before it drops into the cart.
 */
public class NXHooldeView extends View {

    private static final long DURATION = 800;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private Point mStartPosition;
    private Point mEndPosition;
    private PointF mCurrent;

    public NXHooldeView(Context context) {
        super(context);
        mRadius = 8 * getResources().getDisplayMetrics().density;
        mPaint.setColor(0xFFFC463B);
    }

    public void setStartPosition(Point startPosition) {
        mStartPosition = startPosition;
    }

    public void setEndPosition(Point endPosition) {
        mEndPosition = endPosition;
    }

    public void startBeizerAnimation() {
        final PointF start = new PointF(mStartPosition.x, mStartPosition.y);
        final PointF end = new PointF(mEndPosition.x, mEndPosition.y);
        // The control point is raised 100 density-scaled pixels above the higher endpoint: start
        // (0, 500) and end (400, 300) at density 2 give control (200, 100).
        final PointF control = new PointF((start.x + end.x) / 2,
                Math.min(start.y, end.y) - 100 * getResources().getDisplayMetrics().density);
        ValueAnimator animator = ValueAnimator.ofObject(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float t, PointF from, PointF to) {
                // B(t) = (1-t)²·P0 + 2t(1-t)·P1 + t²·P2
                float u = 1 - t;
                // With that example at t = 0.5: x = 0.25·0 + 0.5·200 + 0.25·400 = 200, and y =
                // 0.25·500 + 0.5·100 + 0.25·300 = 250.
                return new PointF(u * u * from.x + 2 * t * u * control.x + t * t * to.x,
                        u * u * from.y + 2 * t * u * control.y + t * t * to.y);
            }
        }, start, end);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrent = (PointF) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The parent is checked because the view may already have been detached before the
                // animation ended.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(NXHooldeView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCurrent != null) {
            canvas.drawCircle(mCurrent.x, mCurrent.y, mRadius, mPaint);
        }
    }
}
