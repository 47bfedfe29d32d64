/*
 * Clips everything the ImageView draws, whatever the drawable, to a rounded rectangle that fills
 * the view. The corner radius is read once in the constructor, and onSizeChanged rebuilds the clip
 * path for the new bounds. onDraw then wraps the normal ImageView drawing in a save, clip and
 * restore, so the path must already match the view's size before drawing.
 */
package com.valbevan.rebate.view.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.valbevan.rebate.R;

/**
 * 圆角图片：内容按 riv_corner_radius 的圆角裁剪（默认4dp），对任何drawable都有效。
 */
public class RoundedImageView extends ImageView {
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mCornerRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The 4dp fallback is converted to pixels here, so the radius matches a dimension
        // attribute, which getDimension also returns in pixels.
        float def = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
        mCornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, def);
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle is the whole view and ignores padding, so the rounded corners sit at the
        // view's edges rather than at the content edges.
        mRect.set(0, 0, w, h);
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip, so the canvas goes back exactly as the
        // caller passed it in.
        canvas.restoreToCount(save);
    }
}
