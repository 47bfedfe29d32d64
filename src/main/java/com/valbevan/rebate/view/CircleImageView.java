/*
 * Draws its drawable as a circle cut from the centre of the padded content area, with an optional
 * stroked ring on top. Every path that can change the image or the size calls initBitmap: the
 * setImage overrides, onSizeChanged and the end of the constructor. initBitmap turns the drawable
 * into a bitmap, wraps it in a clamping BitmapShader and recomputes the matrix that scales and
 * centres it. onDraw then only paints circles with that shader.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valbevan.rebate.R;

/**
 * 圆形头像：图片按centerCrop裁成圆形，可带一圈边框（civ_border_width、civ_border_color）。
 * Any drawable works (a bitmap, a colour, or what Glide and Universal Image Loader set); it is
 * drawn into a bitmap once each time the image changes.
 */
public class CircleImageView extends ImageView {
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    /**
     * Square centred in the padded content area that the circle fills; its width is the diameter.
     */
    private final RectF mDrawableRect = new RectF();
    private int mBorderWidth;
    private int mBorderColor = Color.WHITE;
    /**
     * Bitmap the shader samples; while it is null nothing is drawn at all.
     */
    private Bitmap mBitmap;
    // ImageView's constructor already sets the src drawable, before this class's fields exist.
    private boolean mReady;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        mBorderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, Color.WHITE);
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        // Catches up on the drawable the super constructor set while mReady was still false.
        mReady = true;
        initBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initBitmap();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The circle's size and placement depend on the view size, and drawables without an
        // intrinsic size need the view size to be rendered at all.
        initBitmap();
    }

    private void initBitmap() {
        if (!mReady) {
            return;
        }
        mBitmap = getBitmapFromDrawable(getDrawable());
        if (mBitmap == null) {
            mBitmapPaint.setShader(null);
        } else {
            mBitmapPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // The shader was just replaced, so the new one needs its local matrix set again.
        updateShaderMatrix();
        invalidate();
    }

    /**
     * Returns the drawable's own bitmap when it has one and renders anything else: a ColorDrawable
     * into 2x2, others at their intrinsic size or at the view size when they have none, or null
     * before layout when no size is positive.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A 2x2 bitmap is enough for a solid colour because the shader scales it up to fill the
        // circle.
        int w = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicWidth();
        int h = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            w = getWidth();
            h = getHeight();
        }
        if (w <= 0 || h <= 0) {
            return null;
        }
        // For drawables that are not bitmaps, every call allocates a new bitmap, including each
        // size change.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * centerCrop: the bitmap is scaled to cover the inner square and centred in it.
     */
    private void updateShaderMatrix() {
        // E.g. a 100x80 view with no padding gives size 80 and the square (10,0)-(90,80); a
        // 200x100 bitmap then gets scale max(0.4, 0.8) = 0.8 and becomes 160x80, with dx = (80 -
        // 160) / 2 = -40, so its left edge lands at x = -30 and its middle shows.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        mDrawableRect.set(getPaddingLeft() + (w - size) / 2f, getPaddingTop() + (h - size) / 2f,
                getPaddingLeft() + (w + size) / 2f, getPaddingTop() + (h + size) / 2f);
        // Size is zero or negative before layout; the matrix is set later, from onSizeChanged.
        if (mBitmap == null || size <= 0) {
            return;
        }
        float scale = Math.max(size / mBitmap.getWidth(), size / mBitmap.getHeight());
        float dx = (size - mBitmap.getWidth() * scale) / 2f;
        float dy = (size - mBitmap.getHeight() * scale) / 2f;
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(mDrawableRect.left + dx, mDrawableRect.top + dy);
        // The shader is non-null here because initBitmap sets it whenever mBitmap is non-null.
        mBitmapPaint.getShader().setLocalMatrix(mShaderMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        // The ring is stroked on radius minus half its width, so it lies wholly inside the image
        // circle; e.g. width 4 on radius 40 strokes at 38 and covers 36 to 40.
        float radius = mDrawableRect.width() / 2f;
        canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(), radius, mBitmapPaint);
        if (mBorderWidth > 0) {
            canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(),
                    radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
