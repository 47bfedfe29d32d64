/*
 * Container that draws its own press feedback and handles its own clicks. On touch down it paints
 * the press color and calls childPressChange. Moving outside its measured bounds, or a cancel,
 * restores the normal color and calls childNoPressChange. Lifting the finger inside the bounds
 * fires this class's own OnClickListener. The size and the outside flag are recorded on
 * ACTION_DOWN and read by later move and up events, so a gesture must start with a down event.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class BaseCompositeView extends FrameLayout {
    private OnClickListener OnClickListener;
    private int height;
    private int width;
    private int positionX;
    private int positionY;
    /**
     * The default normal color is fully transparent, so nothing is drawn behind the children until
     * a color is set.
     */
    private int colorNormal = 0x00000000;
    private int colorPress = Color.rgb(0xcc, 0xcc, 0xcc);
    private boolean isOutSide;

    public BaseCompositeView(Context context) {
        this(context, null);
    }

    public BaseCompositeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCompositeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isOutSide = false;
                width = getMeasuredWidth();
                height = getMeasuredHeight();
                setBackgroundColor(colorPress);
                childPressChange();
                break;

            case MotionEvent.ACTION_MOVE:
                positionX = (int) event.getX();
                positionY = (int) event.getY();
                // Coordinates are relative to this view, so a move to x = -5 or to x = width + 1
                // marks the touch as outside.
                if (positionX < 0 || positionX > width || positionY < 0 || positionY > height) {
                    isOutSide = true;
                    setBackgroundColor(colorNormal);
                    childNoPressChange();
                } else {
                    isOutSide = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(colorNormal);
                childNoPressChange();
                break;
            case MotionEvent.ACTION_UP:
                if (OnClickListener != null && !isOutSide)
                    OnClickListener.OnClick(this);
                setBackgroundColor(colorNormal);
                childNoPressChange();
                break;
        }
        // super.dispatchTouchEvent is never called and true is returned for every action, so child
        // views and View's own click handling never see these touches.
        return true;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        OnClickListener = onClickListener;
    }

    public void setColor(int colorNormal, int colorPress) {
        this.colorNormal = colorNormal;
        this.colorPress = colorPress;
        setBackgroundColor(colorNormal);
    }

    /**
     * 颜色请使用{@link Color#rgb(int, int, int)}
     *
     * @param colorNormal
     */
    public void setNormalColor(int colorNormal) {
        this.colorNormal = colorNormal;
        setBackgroundColor(colorNormal);
    }

    /**
     * 颜色请使用{@link Color#rgb(int, int, int)}
     *
     * @param colorPress
     */
    public void setPressColor(int colorPress) {
        this.colorPress = colorPress;
    }

    /**
     * Empty hooks that subclasses override to restyle their children when press feedback ends or
     * starts.
     */
    public void childNoPressChange(){

    }

    public void childPressChange(){

    }



    public interface OnClickListener {
        void OnClick(BaseCompositeView v);
    }
}
