/*
 * Builds a title bar from an inflated layout with a left image, a center title and a right image,
 * configured from XML attributes and then wired for clicks. The bar itself is the click handler
 * for both images and tells them apart by view id, sending each tap to its own optional listener.
 * The title text can be changed or read at runtime, and the right image is exposed for further
 * setup.
 */
package com.pelnelix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnelix.myutils.R;

/**
 * 带两个图片和标题的自定义TitleBar
 * 
 */
public class ImageTitleBar extends FrameLayout implements View.OnClickListener
{

	private ImageView mLeftImage;
	private ImageView mRightImage;
	private TextView mCenterTitle;

	public ImageTitleBar(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(context);
		setAttrs(context, attrs);
		setListener();
	}

	public ImageTitleBar(Context context)
	{
		this(context, null);
	}

	public ImageTitleBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	private void initView(Context context)
	{
		// Inflated with this bar as root, so the ids below resolve against the layout's children
		// and onClick can compare against the same ids.
		View view = View.inflate(context, R.layout.view_image_title_bar, this);
		mLeftImage = (ImageView) view.findViewById(R.id.left_image);
		mRightImage = (ImageView) view.findViewById(R.id.right_image);
		mCenterTitle = (TextView) view.findViewById(R.id.center_title);
	}

	private int mDefDesTitleSize = 20;

	private void setAttrs(Context context, AttributeSet attrs)
	{
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageTitleBar);
		int count = a.getIndexCount();
		for (int i = 0; i < count; i++)
		{
			int attr = a.getIndex(i);
			if (attr == R.styleable.ImageTitleBar_ImageTitleBar_left_image_src)
			{
				mLeftImage.setImageDrawable(a.getDrawable(attr));
			}
			else if (attr == R.styleable.ImageTitleBar_ImageTitleBar_center_title)
			{
				mCenterTitle.setText(a.getString(attr));
			}
			else if (attr == R.styleable.ImageTitleBar_ImageTitleBar_center_title_gravity)
			{
				// The attribute's integer is applied directly as Gravity flags; Gravity.CENTER is
				// only the fallback.
				mCenterTitle.setGravity(a.getInt(attr, Gravity.CENTER));
			}
			else if (attr == R.styleable.ImageTitleBar_ImageTitleBar_center_title_size)
			{
				// getDimension returns pixels, and setTextSize with COMPLEX_UNIT_DIP takes dp. The
				// default is turned into px, and the result is divided by density again. For example,
				// at density 3 and font scale 1, 20sp becomes 60px, which becomes 20 and is shown as
				// 20dp.
				DisplayMetrics dm = getResources().getDisplayMetrics();
				mDefDesTitleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mDefDesTitleSize, dm);
				float size = a.getDimension(attr, mDefDesTitleSize);
				size /= dm.density;
				mCenterTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
			}
			else if (attr == R.styleable.ImageTitleBar_ImageTitleBar_center_title_color)
			{
				mCenterTitle.setTextColor(a.getColor(attr, Color.BLACK));
			}
			else if (attr == R.styleable.ImageTitleBar_ImageTitleBar_center_title_marginLeft)
			{
				// The cast requires the title's parent in the inflated layout to be a
				// RelativeLayout, otherwise it throws ClassCastException. Margins come from
				// getDimension, so they are already pixels truncated to int, e.g. 10.7px becomes
				// 10.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCenterTitle.getLayoutParams();
				layoutParams.leftMargin = (int) a.getDimension(attr, 0);
				mCenterTitle.setLayoutParams(layoutParams);
			}
			else if (attr == R.styleable.ImageTitleBar_ImageTitleBar_center_title_marginRight)
			{
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCenterTitle.getLayoutParams();
				layoutParams.rightMargin = (int) a.getDimension(attr, 0);
				mCenterTitle.setLayoutParams(layoutParams);
			}
			else if (attr == R.styleable.ImageTitleBar_ImageTitleBar_right_image_src)
			{
				mRightImage.setImageDrawable(a.getDrawable(attr));
			}
		}
	}

	private void setListener()
	{
		// Both images share this one handler; the title gets no click listener.
		mLeftImage.setOnClickListener(this);
		mRightImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Any other clicked id, or a side with no listener set, is ignored.
		int id = v.getId();
		if (id == R.id.left_image)
		{
			if (mOnLeftClickListener != null)
			{
				mOnLeftClickListener.onLeftClick();
			}
		}
		else if (id == R.id.right_image)
		{
			if (mOnRightClickListener != null)
			{
				mOnRightClickListener.onRightClick();
			}
		}
	}

	private OnLeftClickListener mOnLeftClickListener;

	public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener)
	{
		this.mOnLeftClickListener = onLeftClickListener;
	}

	public interface OnLeftClickListener
	{
		void onLeftClick();
	}

	private OnRightClickListener mOnRightClickListener;

	public void setOnRightClickListener(OnRightClickListener onRightClickListener)
	{
		this.mOnRightClickListener = onRightClickListener;
	}

	public interface OnRightClickListener
	{
		void onRightClick();
	}

	public void setTitle(String title)
	{
		// Replaces whatever title came from the XML attribute.
		mCenterTitle.setText(title);
	}

	public String getTitle()
	{
		// Returns the displayed text as-is, without trimming; an empty title yields an empty
		// string.
		return mCenterTitle.getText().toString();
	}

	public ImageView getRightImage()
	{
		return mRightImage;
	}
}
