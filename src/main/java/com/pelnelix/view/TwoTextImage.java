/*
 * Builds a compound row from an inflated layout holding two text views and an image, then styles
 * it from XML attributes. Construction runs in a fixed order: the layout is inflated and the three
 * child views are looked up, the default normal and pressed colors go to the base class, and only
 * then are the declared attributes read. XML values therefore override those defaults and land on
 * views that already exist. After construction, callers change the texts through the public
 * setters and read the center text back trimmed.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.myutils.R;

/** 
 * 两个文字与于右边的一个图片
*/
public class TwoTextImage extends BaseCompositeView {
	/**
	 * Child views looked up by initView; every other method here dereferences them, so they must
	 * be set before setAttrs or any setter runs.
	 */
	private TextView mLeftText;
	private TextView mCenterText;
	private ImageView mRightImage;
	/**
	 * Default text sizes start in sp, but setAttrs overwrites each one with its pixel value when
	 * the matching size attribute appears.
	 */
	private int mDefLeftTextSize = 15;
	private int mDefLeftTextColor = 0x55FFFFFF;
	private int mDefCenterTextSize = 15;
	private int mDefCenterTextColor = 0x55FFFFFF;
	/**
	 * Defaults handed to setColor in the constructor, and used as fallbacks when a color attribute
	 * cannot be resolved.
	 */
	private int mDefNormalColor = 0x0;
	private int mDefPressColor = Color.argb(120, 204, 204, 204);
	
	public TwoTextImage(Context context) {
        this(context, null);
    }

    public TwoTextImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoTextImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initView must come first because setAttrs writes into the child views. setColor runs
        // before setAttrs so that declared color attributes win over the defaults.
        initView(context);
        setColor(mDefNormalColor, mDefPressColor);
        setAttrs(context, attrs);
    }
    
    private void initView(Context context) {
    	// Inflating with this as the root attaches the layout's views as children of this view, so
    	// findViewById on the result finds them.
    	View inflate = View.inflate(context, R.layout.view_two_text_image, this);
    	mLeftText = (TextView) inflate.findViewById(R.id.left_text);
    	mCenterText = (TextView) inflate.findViewById(R.id.center_text);
    	mRightImage = (ImageView) inflate.findViewById(R.id.right_image);
    }
    
    private void setAttrs(Context context, AttributeSet attrs) {
    	TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TwoTextImage);
    	// getIndexCount and getIndex cover only attributes actually given in XML or style, so an
    	// absent attribute leaves its view untouched.
    	int attrCount = typedArray.getIndexCount();
    	final DisplayMetrics dm = getResources().getDisplayMetrics();
        for (int i = 0; i < attrCount; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.TwoTextImage_TwoTextImage_normal_color) {
            	setNormalColor(typedArray.getColor(attr, mDefNormalColor));
            } else if (attr == R.styleable.TwoTextImage_TwoTextImage_press_color) {
            	setPressColor(typedArray.getColor(attr, mDefPressColor));
            } else if (attr == R.styleable.TwoTextImage_TwoTextImage_left_text) {
            	mLeftText.setText(typedArray.getString(attr));
            } else if (attr == R.styleable.TwoTextImage_TwoTextImage_left_text_size) {
            	// getDimension returns pixels and setTextSize(float) takes sp, so the value is
            	// divided back by scaled density. Example: "18sp" at density 3 and font scale 1 gives
            	// 54px, and 54 / 3 = 18.
            	mDefLeftTextSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,mDefLeftTextSize, dm);
                // The fallback is the default converted to pixels. For example, 15 at scaled
                // density 3 gives 45px, and the division below turns that back into 15.
                float dimension = typedArray.getDimension(attr, mDefLeftTextSize);
                dimension = dimension / dm.scaledDensity;
                mLeftText.setTextSize(dimension);
            }  else if (attr == R.styleable.TwoTextImage_TwoTextImage_left_text_color) {
            	mLeftText.setTextColor(typedArray.getColor(attr, mDefLeftTextColor));
            } else if (attr == R.styleable.TwoTextImage_TwoTextImage_left_text_visibility) {
            	// The enum value maps 0 to VISIBLE, 1 to INVISIBLE and 2 to GONE. Any other value
            	// leaves the visibility as it was.
            	int visibility = typedArray.getInt(attr, 0);
            	switch (visibility) {
				case 0:
					mLeftText.setVisibility(View.VISIBLE);
					break;
				case 1:
					mLeftText.setVisibility(View.INVISIBLE);
					break;
				case 2:
					mLeftText.setVisibility(View.GONE);
				}
            } else if (attr == R.styleable.TwoTextImage_TwoTextImage_center_text) {
            	mCenterText.setText(typedArray.getString(attr));
            } else if (attr == R.styleable.TwoTextImage_TwoTextImage_center_text_size) {
            	mDefCenterTextSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,mDefCenterTextSize, dm);
                float dimension = typedArray.getDimension(attr, mDefCenterTextSize);
                dimension = dimension / dm.scaledDensity;
                mCenterText.setTextSize(dimension);
            } else if (attr == R.styleable.TwoTextImage_TwoTextImage_center_text_color) {
            	mCenterText.setTextColor(typedArray.getColor(attr, mDefCenterTextColor));
            } else if (attr == R.styleable.TwoTextImage_TwoTextImage_center_text_gravity) {
            	// The raw integer goes straight to setGravity, so the attribute's values must be
            	// Gravity flag values. CENTER is used only if it cannot be read.
            	mCenterText.setGravity(typedArray.getInt(attr, Gravity.CENTER));
            } else if (attr == R.styleable.TwoTextImage_TwoTextImage_center_text_visibility) {
            	int visibility = typedArray.getInt(attr, 0);
            	switch (visibility) {
				case 0:
					mCenterText.setVisibility(View.VISIBLE);
					break;
				case 1:
					mCenterText.setVisibility(View.INVISIBLE);
					break;
				case 2:
					mCenterText.setVisibility(View.GONE);
				}
            } else if (attr == R.styleable.TwoTextImage_TwoTextImage_right_image_src) {
            	// If the drawable cannot be resolved, getDrawable returns null and the image is
            	// cleared.
            	mRightImage.setImageDrawable(typedArray.getDrawable(attr));
            } else if (attr == R.styleable.TwoTextImage_TwoTextImage_right_image_visibility) {
            	int visibility = typedArray.getInt(attr, 0);
            	switch (visibility) {
				case 0:
					mRightImage.setVisibility(View.VISIBLE);
					break;
				case 1:
					mRightImage.setVisibility(View.INVISIBLE);
					break;
				case 2:
					mRightImage.setVisibility(View.GONE);
				}
            }
        }
    }
    /**
     * 设置中间文字，并使其可见
     * @param text
     */
    public void setCenterText(String text) {
    	// The XML may have made the center text INVISIBLE or GONE, so setting text through this
    	// method always brings it back.
    	if (mCenterText.getVisibility() != View.VISIBLE) {
    		mCenterText.setVisibility(View.VISIBLE);
    	}
    	mCenterText.setText(text);
    }
    
    public String getCenterText() {
    	// Leading and trailing whitespace is stripped, so a value set as " 5 " reads back as "5".
    	return mCenterText.getText().toString().trim();
    }
    
    public void setLeftText(String text) {
    	// Unlike setCenterText, this leaves visibility alone; a hidden left text stays hidden.
    	mLeftText.setText(text);
    }
}
