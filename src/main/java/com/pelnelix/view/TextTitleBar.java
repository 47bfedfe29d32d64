/*
 * Builds a title bar from an inflated layout holding a left text, a center title and a right text
 * inside this FrameLayout. The three-argument constructor runs initView, setAttrs and setListener
 * in order, so XML attributes are applied to the child views before any listener is attached. The
 * bar itself is the click listener of both side texts and routes each click by view id to an
 * optional left or right callback. Public setters change the texts and the side visibility after
 * construction.
 */
package com.pelnelix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnelix.myutils.R;

/**
 * 左边文字 中间标题 右边文字
 */

public class TextTitleBar extends FrameLayout implements View.OnClickListener {

    private TextView mLeftText;
    private TextView mRightText;
    private TextView mCenterTitle;

    public interface OnRightClickListener {
        void onRightClick();
    }

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public TextTitleBar(Context context) {
        this(context, null);
    }

    public TextTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first, because setAttrs and setListener use the child fields it
        // assigns.
        initView(context);
        setAttrs(context, attrs);
        setListener();
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.view_text_title_bar, this);
        mLeftText = (TextView) view.findViewById(R.id.left_text);
        mRightText = (TextView) view.findViewById(R.id.right_text);
        mCenterTitle = (TextView) view.findViewById(R.id.center_title);
    }

    //默认字体大小
    private int mDefDesTitleSize = 20;

    /**
     * Reads only the attributes present in XML; children with no attribute keep their layout
     * values.
     */
    private void setAttrs(Context context, AttributeSet attrs) {
        // Used by both margin branches; the cast there requires the center title's parent in the
        // layout to be a RelativeLayout, or it throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextTitleBar);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.TextTitleBar_TextTitleBar_left_text) {
                //设置左键提示文字
                mLeftText.setText(a.getString(attr));
            } else if (attr == R.styleable.TextTitleBar_TextTitleBar_left_text_size) {
                //设置左键字体大小（需要根据分辨率计算）
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // getDimension returns pixels. Dividing by density gives the dp value
                // passed to setTextSize with COMPLEX_UNIT_DIP: 40px at density 2.0 gives 20.
                mDefDesTitleSize = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, mDefDesTitleSize, dm);
                float size = a.getDimension(attr, mDefDesTitleSize);
                size = size / dm.density;
                mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            } else if (attr == R.styleable.TextTitleBar_TextTitleBar_left_text_color) {
                //设置左键字体颜色,系统默认为黑色
                mLeftText.setTextColor(a.getColor(attr, 0xff000000));
            } else if (attr == R.styleable.TextTitleBar_TextTitleBar_left_text_visible) {
                //设置左键可见模式,系统默认为可见（0：可见 1：隐藏 2：消失）
                switch (a.getInt(attr, 0)) {
                    // Codes outside 0 to 2 match no case and leave the visibility as it was.
                    case 0:
                        mLeftText.setVisibility(VISIBLE);
                        break;
                    case 1:
                        mLeftText.setVisibility(INVISIBLE);
                        break;
                    case 2:
                        mLeftText.setVisibility(GONE);
                        break;
                }
            } else if (attr == R.styleable.TextTitleBar_TextTitleBar_center_title) {
                //设置中间标题
                mCenterTitle.setText(a.getString(attr));
            } else if (attr == R.styleable.TextTitleBar_TextTitleBar_center_title_gravity) {
                //设置中间内容重力方向（默认是居中）
                mCenterTitle.setGravity(a.getInt(attr, Gravity.CENTER));
            } else if (attr == R.styleable.TextTitleBar_TextTitleBar_center_title_size) {
                //动态设置中间内容的大小
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Reuses the shared mDefDesTitleSize field, which the left and right size branches
                // also overwrite with its pixel value.
                mDefDesTitleSize = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, mDefDesTitleSize, dm);
                float size = a.getDimension(attr, mDefDesTitleSize);
                size = size / dm.density;
                mCenterTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            } else if (attr == R.styleable.TextTitleBar_TextTitleBar_center_title_color) {
                //设置中间标题的颜色，系统默认为黑色
                mCenterTitle.setTextColor(a.getColor(attr, 0xff000000));
            } else if (attr == R.styleable.TextTitleBar_TextTitleBar_center_title_marginLeft) {
                //设置中间标题距左文字的距离
                layoutParams = (RelativeLayout.LayoutParams) mCenterTitle.getLayoutParams();
                // getDimension gives pixels and the cast truncates, so 10.5px becomes a 10px
                // margin.
                layoutParams.leftMargin = (int) a.getDimension(attr, 0);
                // Setting the params back makes the view request a new layout that uses the new
                // margin.
                mCenterTitle.setLayoutParams(layoutParams);
            } else if (attr == R.styleable.TextTitleBar_TextTitleBar_center_title_marginRight) {
                //设置中间标题距右文字的距离
                layoutParams = (RelativeLayout.LayoutParams) mCenterTitle.getLayoutParams();
                // Same pixel value and truncation as the left margin, applied on the right side.
                layoutParams.rightMargin = (int) a.getDimension(attr, 0);
                mCenterTitle.setLayoutParams(layoutParams);
            } else if (attr == R.styleable.TextTitleBar_TextTitleBar_right_text) {
                //设置右键提示文字
                mRightText.setText(a.getString(attr));
            } else if (attr == R.styleable.TextTitleBar_TextTitleBar_right_text_size) {
                //动态设置右键字体大小
                DisplayMetrics dm = getResources().getDisplayMetrics();
                mDefDesTitleSize = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, mDefDesTitleSize, dm);
                float size = a.getDimension(attr, mDefDesTitleSize);
                size = size / dm.density;
                mRightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            } else if (attr == R.styleable.TextTitleBar_TextTitleBar_right_text_color) {
                //设置右键字体颜色，系统默认为黑色
                mRightText.setTextColor(a.getColor(attr, 0xff000000));
            } else if (attr == R.styleable.TextTitleBar_TextTitleBar_right_text_visible) {
                //设置右键可见模式,系统默认为可见（0：可见 1：隐藏 2：消失）
                switch (a.getInt(attr, 0)) {
                    // Same 0/1/2 codes as the left text; any other value is ignored.
                    case 0:
                        mRightText.setVisibility(VISIBLE);
                        break;
                    case 1:
                        mRightText.setVisibility(INVISIBLE);
                        break;
                    case 2:
                        mRightText.setVisibility(GONE);
                        break;
                }
            }
        }
    }

    private void setListener() {
        // Both texts share this view as their listener, and onClick tells them apart by id.
        mLeftText.setOnClickListener(this);
        mRightText.setOnClickListener(this);
    }

    /**
     * Both callbacks stay null until their setters are called; passing null to a setter turns the
     * callback off again.
     */
    private OnLeftClickListener mOnLeftClickListener;

    private OnRightClickListener mOnRightClickListener;

    @Override
    public void onClick(View v) {
        // The ids are the ones initView used to find the two texts, so only those two views reach
        // the callbacks.
        int id = v.getId();
        if (id == R.id.left_text) {
            // Clicks are dropped while no left callback has been set; the right side below works
            // the same way.
            if (mOnLeftClickListener != null) {
                mOnLeftClickListener.onLeftClick();
            }
        } else if (id == R.id.right_text) {
            if (mOnRightClickListener != null) {
                mOnRightClickListener.onRightClick();
            }
        }
    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        mOnLeftClickListener = onLeftClickListener;
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        mOnRightClickListener = onRightClickListener;
    }

    /**
     * 设置title内容
     */
    public void setTitle(String title) {
        mCenterTitle.setText(title);
    }

    /**
     * 设置左键文字
     */
    public void setLeftText(String leftText) {
        mLeftText.setText(leftText);
    }

    /**
     * 设置右键文字
     */
    public void setRightText(String rightText) {
        mRightText.setText(rightText);
    }

    /**
     * 设置左键可见模式
     */
    public void setLeftTextVisible(int visibility) {
        // Takes View visibility constants such as View.GONE directly, not the 0/1/2 codes the XML
        // attribute uses.
        mLeftText.setVisibility(visibility);
    }

    /**
     * 设置右键可见模式
     */
    public void setRightTextVisible(int visibility) {
        // Same as setLeftTextVisible, for the right text.
        mRightText.setVisibility(visibility);
    }
}
