/*
 * Makes a button that repaints itself while pressed and reports its own click. The constructor
 * remembers the current background and text color as the normal state, and XML attributes can
 * override them and supply pressed variants. dispatchTouchEvent then swaps between the two states
 * on press, drag-out, release and cancel, and calls the listener on release if the finger is still
 * inside.
 */
package com.pelnelix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.pelnelix.myutils.R;

/**
 * 按下可变色、背景的Button
 * 
 */
public class PressChangeButton extends Button
{
	private Drawable mNormalBackground;
	private int mNormalTextColor = Color.BLACK;
	/**
	 * Zero is treated as unset, so the text color is left alone on press unless a non-zero pressed
	 * color is given.
	 */
	private int mPressTextColor = 0;
	private Drawable mPressBackground = null;

	public PressChangeButton(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		setAttrs(context, attrs);
	}

	public PressChangeButton(Context context)
	{
		this(context, null);
	}

	public PressChangeButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	private void setAttrs(Context context, AttributeSet attrs)
	{
		// Taken before the attributes are read, so a button styled only by its theme or
		// android:background still has a normal state to return to.
		mNormalBackground = getBackground();
		mNormalTextColor = getCurrentTextColor();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PressChangeButton);
		int count = a.getIndexCount();
		for (int i = 0; i < count; i++)
		{
			int type = a.getIndex(i);
			if (type == R.styleable.PressChangeButton_PressChangeButton_normal_background)
			{
				setBackgroundDrawable(a.getDrawable(type));
				mNormalBackground = a.getDrawable(type);
			}
			else if (type == R.styleable.PressChangeButton_PressChangeButton_press_background)
			{
				mPressBackground = a.getDrawable(type);
			}
			else if (type == R.styleable.PressChangeButton_PressChangeButton_normal_text_color)
			{
				setTextColor(a.getColor(type, mNormalTextColor));
				mNormalTextColor = a.getColor(type, mNormalTextColor);
			}
			else if (type == R.styleable.PressChangeButton_PressChangeButton_press_text_color)
			{
				mPressTextColor = a.getColor(type, mNormalTextColor);
			}
		}
	}

	private int positionX;
	private int positionY;
	private int width;
	private int height;
	private boolean isOutSide;

	/**
	 * Super is never called and every event returns true, so Button's own pressed-state and
	 * OnClickListener handling never run; only the listener set here receives clicks.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				isOutSide = false;
				startX = (int) ev.getX();
				startY = (int) ev.getY();
				width = getMeasuredWidth();
				height = getMeasuredHeight();
				if (mPressBackground != null)
				{
					setBackgroundDrawable(mPressBackground);
				}
				if (mPressTextColor != 0)
				{
					setTextColor(mPressTextColor);
				}
				break;
			case MotionEvent.ACTION_UP:
				// If no normal background was ever given, the button returns to the background it
				// was created with.
				setBackgroundDrawable(mNormalBackground);
				setTextColor(mNormalTextColor);
				// A click fires unless the finger moved outside the button after the press.
				if (!isOutSide)
				{
					if (mOnPressChangeButtonClick != null)
					{
						mOnPressChangeButtonClick.onButtonClick();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				positionX = (int) ev.getX();
				positionY = (int) ev.getY();
				// Bounds use the size measured on press; with a 200 by 80 button, a move to (205,
				// 40) counts as outside and restores the normal look.
				if (positionX < 0 || positionX > width || positionY < 0 || positionY > height)
				{
					isOutSide = true;
					setBackgroundDrawable(mNormalBackground);
					setTextColor(mNormalTextColor);
				}
				else
				{
					isOutSide = false;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				setBackgroundDrawable(mNormalBackground);
				setTextColor(mNormalTextColor);
				break;
			default:
				break;
		}
		return true;
	}

	private int startX = 0;
	private int startY = 0;

	/**
	 * 设置正常状态背景色、字体颜色、按下状态下的背景色、字体颜色
	 * @param normalBackground
	 * @param normalTextColor
	 * @param pressBackground
	 * @param pressTextColor
	 */
	public void setNromalState(Drawable normalBackground, int normalTextColor, Drawable pressBackground, int pressTextColor)
	{
		// Only stores the values; the current look changes at the next touch event that repaints
		// it.
		mNormalBackground = normalBackground;
		mNormalTextColor = normalTextColor;
		mPressBackground = pressBackground;
		mPressTextColor = pressTextColor;
	}

	/**
	 * 监听Button按钮的dispatchTouchEvent事件
	 * 
	 */
	public interface OnPressChangeButtonClick
	{
		void onButtonClick();
	}

	private OnPressChangeButtonClick mOnPressChangeButtonClick;

	public void setOnPressChangeButtonClick(OnPressChangeButtonClick onPressChangeButtonClick)
	{
		this.mOnPressChangeButtonClick = onPressChangeButtonClick;
	}
}
