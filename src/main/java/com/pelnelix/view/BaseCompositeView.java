/*
 * Turns a frame layout into a press-highlighting click target. dispatchTouchEvent swaps the
 * background between the press and normal colors and calls the two child hooks, so subclasses can
 * restyle their own content. A click reaches the registered listener on release only if the finger
 * stayed within the measured bounds.
 */
package com.pelnelix.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class BaseCompositeView extends FrameLayout
{
	private int positionX;
	private int positionY;
	private int width;
	private int height;
	private boolean isOutSide;

	public BaseCompositeView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public BaseCompositeView(Context context)
	{
		this(context, null);
	}

	public BaseCompositeView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * Zero is the fully transparent color, so until a normal color is set the view has no visible
	 * background when it is not pressed.
	 */
	private int colorNormal = 0;
	private int colorPress = Color.rgb(204, 204, 204);

	/**
	 * Super is never called, so child views and onTouchEvent never see these events, and returning
	 * true keeps the whole gesture coming here.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				isOutSide = false;
				// Size is captured on press so each move can be tested against it; move
				// coordinates are relative to this view, so x = -3 or x = width + 1 counts as
				// outside.
				width = getMeasuredWidth();
				height = getMeasuredHeight();
				setBackgroundColor(colorPress);
				childPressChange();
				break;
			case MotionEvent.ACTION_UP:
				if (OnClickListener != null && isOutSide == false)
				{
					OnClickListener.OnClick(this);
				}
				setBackgroundColor(colorNormal);
				childNoPressChange();
				break;
			case MotionEvent.ACTION_MOVE:
				positionX = (int) ev.getX();
				positionY = (int) ev.getY();
				if (positionX < 0 || positionX > width || positionY < 0 || positionY > height)
				{
					isOutSide = true;
					setBackgroundColor(colorNormal);
					childNoPressChange();
				}
				else
				{
					isOutSide = false;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				setBackgroundColor(colorNormal);
				childNoPressChange();
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * 点击监听接口
	 * 
	 */
	public interface OnClickListener
	{
		void OnClick(BaseCompositeView compositeView);
	}

	private OnClickListener OnClickListener;

	public void setOnClickListener(OnClickListener onClickListener)
	{
		OnClickListener = onClickListener;
	}

	/**
	 * 设置普通状态和按下状态的背景色
	 * @param colorNormal
	 * @param colorPress
	 */
	public void setColor(int colorNormal, int colorPress)
	{
		this.colorNormal = colorNormal;
		this.colorPress = colorPress;
		setBackgroundColor(colorNormal);
	}

	/**
	 * 设置普通状态时的背景色
	 * @param colorNormal
	 */
	public void setNormalColor(int colorNormal)
	{
		this.colorNormal = colorNormal;
		setBackgroundColor(colorNormal);
	}

	/**
	 * 设置按下状态的按下色
	 * @param colorPress
	 */
	public void setPressColor(int colorPress)
	{
		// Only stored; the new color first appears at the next press.
		this.colorPress = colorPress;
	}

	/**
	 * 子类继承并重写这个方法监听自己的Touch事件，在重写的方法里，子类对象可以获取该父类对象，并可以调用该对象自身的方法
	 */
	public void childPressChange()
	{

	}

	/**
	 * 子类继承并重写这个方法监听自己的Touch事件，在重写的方法里，子类对象可以获取该父类对象，并可以调用该对象自身的方法
	 */
	public void childNoPressChange()
	{

	}
}
