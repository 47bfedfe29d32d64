/*
 * Title bar with a left image, a centered text title and a right image, inflated from
 * view_image_title_bar. The constructor first inflates the children, then applies the
 * ImageTitleBar XML attributes to them, then wires both images to onClick. onClick forwards each
 * tap to the optional left or right listener. After construction, setTitle, getTitle and
 * getRightImage let callers change the title or reach the right image directly.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.content.res.Resources;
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

import com.valbevan.rebate.R;

public class ImageTitleBar extends FrameLayout implements View.OnClickListener {
    private OnLeftClickListener mOnLeftClickListener;
    private OnRightClickListener mOnRightClickListener;
    private ImageView mLeftImage, mRightImage;
    private TextView mCenterTitle;
    /**
     * Starts as a size in sp; reading the title-size attribute overwrites it with the pixel
     * equivalent.
     */
    private int mDefDesTitleSize = 20;


    public ImageTitleBar(Context context) {
        this(context, null);
    }

    public ImageTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: setAttrs and setListener use the child views, which exist only after
        // initView runs.
        initView(context);
        setAttrs(context, attrs);
        setListener();
    }


    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's views directly under this
        // FrameLayout.
        View view = View.inflate(context, R.layout.view_image_title_bar, this);
        mLeftImage = (ImageView) view.findViewById(R.id.left_image);
        mRightImage = (ImageView) view.findViewById(R.id.right_image);
        mCenterTitle = (TextView) view.findViewById(R.id.center_title);
    }

    private void setAttrs(Context context, AttributeSet attrs) {
        TypedArray childAttrs = context.obtainStyledAttributes(attrs, R.styleable.ImageTitleBar);
        // Only attributes that have a value in XML or in a style are visited, so unset ones keep
        // the layout's defaults.
        int count = childAttrs.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = childAttrs.getIndex(i);
            // The literal numbers are positions in the R.styleable.ImageTitleBar array, so
            // reordering that styleable's attributes would send values to the wrong branch.
            if (attr == 6) {
                mLeftImage.setImageDrawable(childAttrs.getDrawable(attr));
            } else if (attr == 0) {
                mCenterTitle.setText(childAttrs.getString(attr));
            } else if (attr == 2) {
                mCenterTitle.setGravity(childAttrs.getInt(attr, Gravity.CENTER));
            } else if (attr == 5) {
                Resources resources = getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                // For example, 20 sp on a display that scales text by 2 becomes 40 px, which
                // getDimension returns only as a fallback when the attribute has no value.
                mDefDesTitleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mDefDesTitleSize, dm);
                float defDesTitleSize = childAttrs.getDimension(attr, mDefDesTitleSize);
                float density = dm.density;
                // 保证单位是:sp而不是像素
                defDesTitleSize = defDesTitleSize / density;

                // setTextSize with COMPLEX_UNIT_DIP reads its value as dp. For example, 40px at
                // density 2 becomes 20.
                mCenterTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defDesTitleSize);
            } else if (attr == 1) {
                mCenterTitle.setTextColor(childAttrs.getColor(attr, Color.BLACK));
            } else if (attr == 3) {
                // The casts require center_title's parent in view_image_title_bar to be a
                // RelativeLayout. Margins are truncated to whole pixels, so 10.7 px becomes 10.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCenterTitle.getLayoutParams();
                params.leftMargin = (int)childAttrs.getDimension(attr, 0);
                mCenterTitle.setLayoutParams(params);
            } else if (attr == 4) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCenterTitle.getLayoutParams();
                params.rightMargin = (int)childAttrs.getDimension(attr, 0);
                mCenterTitle.setLayoutParams(params);
            } else if (attr == 7) {
                mRightImage.setImageDrawable(childAttrs.getDrawable(attr));
            }
        }
    }

    private void setListener() {
        mLeftImage.setOnClickListener(this);
        mRightImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps are routed by view id, so the ids in the layout must stay left_image and
        // right_image.
        switch (view.getId()) {
            case R.id.left_image:
                if (mOnLeftClickListener != null) {
                    mOnLeftClickListener.onLeftClick();
                }
                break;
            case R.id.right_image:
                if (mOnRightClickListener != null) {
                    mOnRightClickListener.onRightClick();
                }
                break;
        }
    }

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        mOnLeftClickListener = onLeftClickListener;
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        mOnRightClickListener = onRightClickListener;
    }


    /**
     * Replaces any title applied from XML.
     */
    public void setTitle(String title){

            mCenterTitle.setText(title);
    }


    /**
     * Returns the displayed text as a String, including text that was set from XML.
     */
    public String getTitle() {
        return mCenterTitle.getText().toString();
    }

    /**
     * Exposes the right ImageView itself, so callers can change its drawable or visibility after
     * construction.
     */
    public ImageView getRightImage() {
        return mRightImage;
    }
}
