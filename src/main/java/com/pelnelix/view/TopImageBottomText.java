/*
 * Builds a tile with a top image, a title, a description and a count badge on top of
 * BaseCompositeView. The three-argument constructor stores the context, inflates the layout, sets
 * the default normal and press colors through setColor and then applies XML attributes, so
 * normal_color and press_color attributes replace those defaults. Attribute parsing records the
 * unpressed and pressed versions of the image and the two text colors in nullable fields. The
 * childPressChange and childNoPressChange overrides first call the base class, then swap in the
 * pressed or unpressed versions, skipping any that no attribute supplied. setCardNum and
 * setCenterMarginTop adjust the badge and the title margin at run time.
 */
package com.pelnelix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelix.myutils.R;
import com.pelnelix.myutils.unitConversion.DensityUtil;

public class TopImageBottomText extends BaseCompositeView {
    /**
     * Badge text; setCardNum sets both its text and its visibility.
     */
    private TextView mTvCardNum;
    private ImageView mTopImage;
    private TextView mTvTitle;
    private TextView mTvDescripe;
    //标题默认文字大小颜色
    private int mDefTitleSize = 15;
    private int mDefTitleColor = 0x55000000;
    //标题点击状态下颜色
    private int mDefTitlePressColor = 0x55FFFFFF;
    //描述默认文字大小颜色
    private int mDefDescripeSize = 15;
    private int mDefDescripeColor = 0x55000000;
    //描述点击状态下颜色
    private int mDefDescripePressColor = 0x55FFFFFF;

    //拦截点击事件改为透明色，拦截后的效果
    private int mDefNormalColor = 0;
    //拦截点击事件改为淡灰色，拦截后的效果
    private int mDefPressColor = Color.argb(120, 204, 204, 204);
    /**
     * Kept for setCenterMarginTop, which needs a context for its dp conversion.
     */
    private Context mContext;
    //原始顶部图片
    private Drawable mTopImageNoPressSrc = null;
    //原始标题颜色
    private Integer mTvTitleNoPressColor = null;
    //原始描述颜色
    private Integer mTvDescripeNoPressColor = null;
    //点击后顶部图片
    private Drawable mTopImagePressSrc = null;
    //点击后标题颜色
    private Integer mTvTitlePressColor = null;
    //点击后描述颜色
    private Integer mTvDescripePressColor = null;

    public TopImageBottomText(Context context) {
        this(context, null);
    }

    public TopImageBottomText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopImageBottomText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
        // setColor, setNormalColor and setPressColor come from BaseCompositeView; these defaults
        // stay in effect when no color attribute is given.
        setColor(mDefNormalColor, mDefPressColor);
        setAttrs(context, attrs);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.view_top_image_bottom_text, this);
        mTvCardNum = (TextView) view.findViewById(R.id.tv_card_num);
        mTopImage = (ImageView) view.findViewById(R.id.iv_top);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvDescripe = (TextView) view.findViewById(R.id.tv_descripe);
    }



    private void setAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopImageBottomText);
        int count = a.getIndexCount();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        for (int i = 0; i < count; i++) {
            int type = a.getIndex(i);
            if (type == R.styleable.TopImageBottomText_TopImageBottomText_normal_color) {
                //正常状态下颜色
                setNormalColor(a.getColor(type, mDefNormalColor));
            } else if (type == R.styleable.TopImageBottomText_TopImageBottomText_press_color) {
                //设置点击状态下颜色
                setPressColor(a.getColor(type, mDefPressColor));
            } else if (type == R.styleable.TopImageBottomText_TopImageBottomText_topImage_src) {
                //设置顶部图片
                mTopImage.setImageDrawable(a.getDrawable(type));
                // Stored so childNoPressChange can restore it; each of the nullable image and
                // color fields stays null when its attribute is absent, and the press hooks then
                // leave that part as it is.
                mTopImageNoPressSrc = a.getDrawable(type);
            } else if (type == R.styleable.TopImageBottomText_TopImageBottomText_topImage_press_src) {
                //设置点击后图片
                mTopImagePressSrc = a.getDrawable(type);
            } else if (type == R.styleable.TopImageBottomText_TopImageBottomText_title) {
                //设置标题
                mTvTitle.setText(a.getString(type));
            } else if (type == R.styleable.TopImageBottomText_TopImageBottomText_title_size) {
                //设置标题字体大小
                mDefTitleSize = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, mDefTitleSize, dm);
                // getDimension returns pixels. Dividing by density gives the dp value
                // passed to setTextSize with COMPLEX_UNIT_DIP: 30px at density 2.0 gives 15.
                float size = a.getDimension(type, mDefTitleSize);
                size = size / dm.density;
                mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            } else if (type == R.styleable.TopImageBottomText_TopImageBottomText_title_color) {
                //设置标题正常状态下字体颜色
                mTvTitle.setTextColor(a.getColor(type, mDefTitleColor));
                // Boxed into an Integer field so null can mean no title color was given;
                // childNoPressChange restores this value.
                mTvTitleNoPressColor = a.getColor(type, mDefTitleColor);
            } else if (type == R.styleable.TopImageBottomText_TopImageBottomText_title_press_color) {
                //设置标题点击状态下字体颜色
                mTvTitlePressColor = a.getColor(type, mDefTitlePressColor);
            } else if (type == R.styleable.TopImageBottomText_TopImageBottomText_title_visibility) {
                //设置标题可见模式,系统默认为可见（0：可见 1：隐藏 2：消失）
                switch (a.getInt(type, 0)) {
                    // Codes outside 0 to 2 leave the title visibility unchanged.
                    case 0:
                        mTvTitle.setVisibility(VISIBLE);
                        break;
                    case 1:
                        mTvTitle.setVisibility(INVISIBLE);
                        break;
                    case 2:
                        mTvTitle.setVisibility(GONE);
                        break;
                }
            } else if (type == R.styleable.TopImageBottomText_TopImageBottomText_descripe) {
                //设置描述
                mTvDescripe.setText(a.getString(type));
            } else if (type == R.styleable.TopImageBottomText_TopImageBottomText_descripe_size) {
                //设置描述字体大小
                mDefDescripeSize = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, mDefDescripeSize, dm);
                // Same pixel-to-dp step as the title size: 45px at density 3.0 gives 15.
                float size = a.getDimension(type, mDefDescripeSize);
                size = size / dm.density;
                mTvDescripe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            } else if (type == R.styleable.TopImageBottomText_TopImageBottomText_descripe_color) {
                //设置描述正常状态下字体颜色
                mTvDescripe.setTextColor(a.getColor(type, mDefDescripeColor));
                // Kept so childNoPressChange can put the description color back after a press.
                mTvDescripeNoPressColor = a.getColor(type, mDefDescripeColor);
            } else if (type == R.styleable.TopImageBottomText_TopImageBottomText_descripe_press_color) {
                //设置描述点击状态下字体颜色
                mTvDescripePressColor = a.getColor(type, mDefDescripePressColor);
            } else if (type == R.styleable.TopImageBottomText_TopImageBottomText_descripe_visibility) {
                //描述可见模式,系统默认为可见（0：可见 1：隐藏 2：消失）
                switch (a.getInt(type, 0)) {
                    case 0:
                        mTvDescripe.setVisibility(VISIBLE);
                        break;
                    case 1:
                        mTvDescripe.setVisibility(INVISIBLE);
                        break;
                    case 2:
                        mTvDescripe.setVisibility(GONE);
                        break;
                }
            }
        }
    }

    @Override
    public void childPressChange() {
        // The base class handling runs before the child views are changed.
        super.childPressChange();
        //点击后更改图片
        if (mTopImagePressSrc != null) {
            // Only parts that got a press attribute change; with none set, the children keep their
            // look while pressed.
            mTopImage.setImageDrawable(mTopImagePressSrc);
        }
        //点击后更改标题颜色
        if (mTvTitlePressColor != null) {
            mTvTitle.setTextColor(mTvTitlePressColor);
        }
        //点击后更改描述颜色
        if (mTvDescripePressColor != null) {
            mTvDescripe.setTextColor(mTvDescripePressColor);
        }
    }

    @Override
    public void childNoPressChange() {
        super.childNoPressChange();
        // Restores the values captured in setAttrs; parts without an attribute keep whatever they
        // show now.
        if (mTopImageNoPressSrc != null) {
            mTopImage.setImageDrawable(mTopImageNoPressSrc);
        }
        if (mTvTitleNoPressColor != null) {
            mTvTitle.setTextColor(mTvTitleNoPressColor);
        }
        if (mTvDescripeNoPressColor != null) {
            mTvDescripe.setTextColor(mTvDescripeNoPressColor);
        }
    }


    public void setCardNum(int num) {
        // Counts above 99 show "99+": 150 gives "99+", 7 gives "7".
        mTvCardNum.setText(num > 99 ? "99+" : String.valueOf(num));
        // Zero or negative counts still set the text but make the badge INVISIBLE, so it keeps its
        // space in the layout.
        mTvCardNum.setVisibility(num > 0 ? VISIBLE : INVISIBLE);
    }

    public void setCenterMarginTop(float topMargin) {
        // The cast requires the title's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
        // The argument goes through DensityUtil.dp2px before being stored, since topMargin is a
        // pixel value.
        params.topMargin = DensityUtil.dp2px(mContext, topMargin);
        mTvTitle.setLayoutParams(params);
    }

}
