/*
 * Draws a fixed open arc and spins the target view through a full turn that repeats forever; the
 * animator is started before it is returned.
 */
package com.valbevan.rebate.view.SExpandableListView.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.valbevan.rebate.view.SExpandableListView.BaseIndicatorController;

import java.util.ArrayList;
import java.util.List;

public class SemiCircleSpinIndicator extends BaseIndicatorController {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF arcRectF = new RectF(0, 0, getWidth(), getHeight());
        // Angles are in degrees from the 3 o'clock direction, so a start of -60 with a 120 sweep
        // spans the right third of the oval, and false leaves the arc open.
        canvas.drawArc(arcRectF, -60, 120, false, paint);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(getTarget(), "rotation", 0f, 180f,360f);
        rotateAnim.setDuration(600);
        // -1 equals ValueAnimator.INFINITE.
        rotateAnim.setRepeatCount(-1);
        rotateAnim.start();
        animators.add(rotateAnim);
        return animators;
    }
}
