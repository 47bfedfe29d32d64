/*
 * Builds a row with a left image, a title, a description and a right image on top of
 * BaseCompositeView. The one- and two-argument constructors inflate the layout and set the default
 * normal and press colors through setColor. The two-argument one then applies XML attributes, so
 * color attributes replace those defaults. Unlike TopImageBottomText it keeps no pressed versions
 * of its children, so only the colors passed to BaseCompositeView react to a press.
 */
package com.pelnelix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.myutils.R;

public class TwoImageTwoText extends BaseCompositeView{

    private ImageView mImageLeft,mImageRight;
    private TextView mTvTitle,mTvDescribe;

    //默认字体大小、颜色
    private int mDefTitleSize = 15;
    /**
     * Fallback values passed to getColor for the title and description colors.
     */
    private int mDefTitleColor = 0x55FFFFFF;

    /**
     * Like mDefTitleSize, replaced by its pixel value when the describe size attribute is read.
     */
    private int mDefDescribeSize = 15;
    private int mDefDescribeColor = 0x55FFFFFF;

    //拦截点击事件改为透明色，拦截后的效果
    private int mDefNormalColor = 0;
    //拦截点击事件改为淡灰色，拦截后的效果
    private int mDefPressColor = Color.argb(120,204,204,204);


    public TwoImageTwoText(Context context) {
        super(context);
        initView(context);
        // With no attributes to read, these defaults stay in effect.
        setColor(mDefNormalColor,mDefPressColor);
    }

    public TwoImageTwoText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setColor(mDefNormalColor,mDefPressColor);
        setAttrs(context,attrs);
    }

    public TwoImageTwoText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void initView(Context context){
        // Passing this as root attaches the children to this view, and the lookups below search
        // them.
        View view = View.inflate(context, R.layout.view_two_image_two_text,this);
        mImageLeft = (ImageView) view.findViewById(R.id.iv_left);
        mImageRight = (ImageView) view.findViewById(R.id.iv_right);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvDescribe = (TextView) view.findViewById(R.id.tv_describe);
    }


    private void setAttrs(Context context, AttributeSet attrs){
        // Only attributes set in XML are visited; anything unset keeps its layout value.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoImageTwoText);
        int count = a.getIndexCount();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        for (int i = 0; i < count; i++) {
            int type = a.getIndex(i);
            // The two color branches call BaseCompositeView setters, which take the place of the
            // setColor defaults from the constructor.
            if (type == R.styleable.TwoImageTwoText_TwoImageTwoText_normal_color){
                //正常状态下颜色
                setNormalColor(a.getColor(type,mDefNormalColor));
            } else if (type == R.styleable.TwoImageTwoText_TwoImageTwoText_press_color){
                //设置点击状态下颜色
                setPressColor(a.getColor(type,mDefPressColor));
            } else if (type == R.styleable.TwoImageTwoText_TwoImageTwoText_leftImage_src) {
                //设置左边图片
                mImageLeft.setImageDrawable(a.getDrawable(type));
            }else if (type == R.styleable.TwoImageTwoText_TwoImageTwoText_rightImage_src){
                //设置右边图片
                mImageRight.setImageDrawable(a.getDrawable(type));
            }else if (type == R.styleable.TwoImageTwoText_TwoImageTwoText_title){
                //设置标题
                mTvTitle.setText(a.getString(type));
            } else if (type == R.styleable.TwoImageTwoText_TwoImageTwoText_title_size){
                //设置标题字体大小
                mDefTitleSize = (int)TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, mDefTitleSize,dm);
                // getDimension returns pixels. Dividing by density gives the dp value
                // passed to setTextSize with COMPLEX_UNIT_DIP: 45px at density 3.0 gives 15.
                float size = a.getDimension(type,mDefTitleSize);
                size = size / dm.density;
                mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            } else if (type == R.styleable.TwoImageTwoText_TwoImageTwoText_title_color) {
                //设置标题正常状态下字体颜色
                mTvTitle.setTextColor(a.getColor(type,mDefTitleColor));
            } else if (type == R.styleable.TwoImageTwoText_TwoImageTwoText_describe) {
                //设置描述
                mTvDescribe.setText(a.getString(type));
            } else if (type == R.styleable.TwoImageTwoText_TwoImageTwoText_describe_size) {
                //设置描述字体大小
                mDefDescribeSize = (int)TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, mDefDescribeSize,dm);
                // The same pixel-to-dp step as for the title size.
                float size = a.getDimension(type,mDefDescribeSize);
                size = size / dm.density;
                mTvDescribe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            } else if (type == R.styleable.TwoImageTwoText_TwoImageTwoText_describe_color) {
                //设置描述正常状态下字体颜色
                mTvDescribe.setTextColor(a.getColor(type,mDefDescribeColor));
            } else if (type == R.styleable.TwoImageTwoText_TwoImageTwoText_describe_visibility) {
                //描述可见模式,系统默认为可见（0：可见 1：隐藏 2：消失）
                switch (a.getInt(type,0)) {
                    // Codes outside 0 to 2 leave the description visibility unchanged.
                    case 0:
                        mTvDescribe.setVisibility(VISIBLE);
                        break;
                    case 1:
                        mTvDescribe.setVisibility(INVISIBLE);
                        break;
                    case 2:
                        mTvDescribe.setVisibility(GONE);
                        break;
                }
            }
        }

    }

}
