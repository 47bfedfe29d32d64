/*
 * TextView that, after its normal drawing, fills a red corner shape and draws mText in white 12dp
 * type rotated by mDegrees about the view centre. setDegrees only stores the angle and text and
 * does not request a redraw, so it should run before the view is drawn.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valbevan.rebate.utils.DensityUtils;

public class DegreeTextView extends TextView {
    private int mDegrees;
    private Context mContext;
    private String mText;

    public DegreeTextView(Context context) {
        super(context);
        mContext = context;
    }

    public DegreeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DegreeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = this.getHeight();
        int width = this.getWidth();


        Paint p = new Paint();
        p.setColor(Color.RED);
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(0, 0);
        // Integer corner points, e.g. width 100 and height 50 give (0,0), (60,0), (100,20),
        // (100,50): a band cut along the top-right corner.
        path.lineTo(width * 3 / 5, 0);
        path.lineTo(width, height * 2 / 5);
        path.lineTo(width, height);
        path.lineTo(0, 0);
        path.close();



        canvas.drawPath(path, p);
        // save and restore confine the rotation to the text, leaving later drawing unrotated.
        canvas.save();
        canvas.rotate(mDegrees, width / 2, height / 2);
        p.setColor(Color.WHITE);
        p.setAntiAlias(true);// 设置画笔的锯齿效果
        p.setTextSize(DensityUtils.dp2px(mContext, 12));
        p.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mText, width / 2 + DensityUtils.dp2px(mContext, 2), height / 2 - DensityUtils.dp2px(mContext, 2), p);// 画文本，x坐标加上2dp


        canvas.restore();  //恢复以前的角度


    }


    public void setDegrees(int degrees, String text) {
        this.mDegrees = degrees;
        mText = text;
    }

}
