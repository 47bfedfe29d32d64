/*
 * Base for an animated loading indicator drawn into a target view. Subclasses draw one frame and
 * build the animators; this class keeps the target, exposes its size and redraw, and starts or
 * ends all animators together. setTarget must come first, since size and redraw go straight to the
 * target.
 */
package com.valbevan.rebate.view.SExpandableListView;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * 加载动画的画法：子类在draw里画一帧，在createAnimation里建立（并启动）驱动目标View的动画。
 * The target is the view the indicator draws into; its size is the drawing area.
 */
public abstract class BaseIndicatorController {
    private View mTarget;
    /**
     * Null until the first request to run builds the animators.
     */
    private List<Animator> mAnimators;

    public void setTarget(View target) {
        this.mTarget = target;
    }

    public View getTarget() {
        return mTarget;
    }

    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    public void postInvalidate() {
        mTarget.postInvalidate();
    }

    /**
     * draw indicator
     */
    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * create animation or animations
     */
    public abstract List<Animator> createAnimation();

    public void initAnimation() {
        mAnimators = createAnimation();
    }

    /**
     * Starts the animations (creating them the first time) or ends them.
     */
    public void setAnimationRunning(boolean running) {
        // Stopping before anything was built does nothing, so no animators are created just to end
        // them.
        if (mAnimators == null) {
            if (!running) {
                return;
            }
            initAnimation();
        }
        for (Animator animator : mAnimators) {
            // Animators that have already started are left alone, so repeated calls do not restart
            // them; end jumps each one to its final state.
            if (running && !animator.isStarted()) {
                animator.start();
            } else if (!running) {
                animator.end();
            }
        }
    }
}
