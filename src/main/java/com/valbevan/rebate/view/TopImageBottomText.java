/*
 * Builds a composite view with an image above a title and a description, plus a count badge, and
 * styles the children from XML attributes. The constructor inflates the layout, sets the base
 * normal and pressed background colors, and then reads the attributes, so any colors set in XML
 * replace those defaults. Reading the attributes also stores separate pressed and unpressed images
 * and text colors. The overridden BaseCompositeView press hooks swap those stored values in and
 * out. After construction, setCardNum and setCenterMarginTop change the badge and the title's top
 * margin.
 */
package com.valbevan.rebate.view;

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

import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.DensityUtil;

/**
 * 上面是图片下面是文字
 * 
 *
 */
public class TopImageBottomText extends BaseCompositeView {
    /**
     * Default text sizes are in sp, and the colors are ARGB ints; 0x55000000 is black and
     * 0x55ffffff is white, both at alpha 0x55.
     */
    private int mDefTitleSize = 15;
    private int mDefTitleColor = 0x55000000;
    private int mDefTitlePressColor = 0x55ffffff;
    private int mDefDescripeSize = 15;
    private int mDefDescripeColor = 0x55000000;
    private int mDefDescripePressColor = 0x55ffffff;
    private int mDefNormalColor = 0;
    /**
     * The default pressed background is a light grey at alpha 120 of 255, so the content behind it
     * still shows through.
     */
    private int mDefPressColor = Color.argb(120, 204, 204, 204);
    private TextView mTvCardNum;
    private ImageView mTopImage;
    private TextView mTvTitle;
    private TextView mTvDescripe;

    /**
     * These hold the pressed and unpressed states read from XML. null means the attribute
     * was absent, and the press handlers then leave that part unchanged.
     */
    private Drawable mTopImageNoPressSrc = null;
    private Integer mTvTitleNoPressColor = null;
    private Integer mTvDescripeNoPressColor = null;
    private Drawable mTopImagePressSrc = null;
    private Integer mTvTitlePressColor = null;
    private Integer mTvDescripePressColor = null;
    private Context mContext;


    /**
     * Both shorter constructors chain into the three-argument one, so every construction path
     * inflates the layout and reads the attributes.
     */
    public TopImageBottomText(Context context) {
        this(context, null);
    }

    public TopImageBottomText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TopImageBottomText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // initView has to run before setAttrs, because setAttrs writes straight into the child
        // views that initView finds.
        initView(context);
        //设置按下和未点击状态的颜色
        setColor(mDefNormalColor, mDefPressColor);
        setAttrs(context, attrs);

    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated children to this view, so the lookups
        // below search them.
        View view = inflate(context, R.layout.view_top_image_bottom_text, this);
        mTvCardNum = (TextView) view.findViewById(R.id.tv_card_num);
        mTopImage = (ImageView) view.findViewById(R.id.iv_top);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvDescripe = (TextView) view.findViewById(R.id.tv_descripe);
    }


    /**
     * 初始化属性
     *
     * @param context
     * @param attrs
     */
    private void setAttrs(Context context, AttributeSet attrs) {
        // Each index is a position within the TopImageBottomText styleable array, so the numeric
        // branches below depend on that array's order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopImageBottomText);
        int indexCount = typedArray.getIndexCount();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // getIndexCount covers only the attributes actually present. An absent attribute keeps its
        // default, and its pressed or unpressed field stays null.
        for (int x = 0; x < indexCount; x++) {
            int index = typedArray.getIndex(x);
            if (index == 5) {
                setNormalColor(typedArray.getColor(index, mDefNormalColor));
            } else if (index == 6) {
                setPressColor(typedArray.getColor(index, mDefPressColor));
            } else if (index == 13) {
                mTopImage.setImageDrawable(typedArray.getDrawable(index));
                // The same attribute is kept as the unpressed image so that childNoPressChange can
                // put it back after a press.
                mTopImageNoPressSrc = typedArray.getDrawable(index);
            } else if (index == 12) {
                mTopImagePressSrc = typedArray.getDrawable(index);
            } else if (index == 7) {
                mTvTitle.setText(typedArray.getString(index));
            } else if (index == 10) {
                // 默认设置为15sp，TypeValue也可以把sp转化为px
                mDefTitleSize = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, mDefTitleSize, displayMetrics);
                // The 15sp default is first turned into px, and getDimension returns px. Dividing
                // by density then passes the size as dp: at density 2, a 30px value becomes
                // setTextSize(DIP, 15).
                float dimension = typedArray.getDimension(index,
                        mDefTitleSize);
                mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dimension / displayMetrics.density);
            } else if (index == 8) {
                mTvTitle.setTextColor(typedArray.getColor(
                        index, mDefTitleColor));
                // The color is kept as the unpressed title color so that the release hook can
                // restore it.
                mTvTitleNoPressColor = typedArray.getColor(
                        index, mDefTitleColor);
            } else if (index == 9) {
                mTvTitlePressColor = typedArray.getColor(
                        index, mDefTitlePressColor);
            } else if (index == 11) {
                // 0 maps to VISIBLE, 1 to INVISIBLE and 2 to GONE. Any other value leaves the
                // title's visibility unchanged.
                int textVisible = typedArray.getInt(index, 0);
                switch (textVisible) {
                    case 0:
                        mTvTitle.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mTvTitle.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        mTvTitle.setVisibility(View.GONE);
                        break;
                    default:
                }
            } else if (index == 0) {
                mTvDescripe.setText(typedArray.getString(index));
            } else if (index == 3) {
                // 默认设置为15sp，TypeValue也可以把sp转化为px
                mDefDescripeSize = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, mDefDescripeSize, displayMetrics);
                // The description follows the same sp-to-px-to-dp path as the title size above.
                float dimension = typedArray.getDimension(index,
                        mDefDescripeSize);
                mTvDescripe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dimension / displayMetrics.density);

            } else if (index == 1) {
                mTvDescripe.setTextColor(typedArray.getColor(
                        index, mDefDescripeColor));
                // The color is kept as the unpressed description color for childNoPressChange.
                mTvDescripeNoPressColor = typedArray.getColor(
                        index, mDefDescripeColor);
            } else if (index == 2) {
                mTvDescripePressColor = typedArray.getColor(
                        index, mDefDescripePressColor);
            } else if (index == 4) {
                // The description uses the same 0/1/2 visibility mapping as the title.
                int textVisible = typedArray.getInt(index, 0);
                switch (textVisible) {
                    case 0:
                        mTvDescripe.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mTvDescripe.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        mTvDescripe.setVisibility(View.GONE);
                        break;
                    default:
                }
            }
        }
    }

    /**
     * On press, the base class state changes first. Then only the parts with a configured pressed
     * value are swapped; a null field leaves that child as it is.
     */
    @Override
    public void childPressChange() {
        super.childPressChange();
        if (mTopImagePressSrc != null) {
            mTopImage.setImageDrawable(mTopImagePressSrc);
        }
        if (mTvTitlePressColor != null) {
            mTvTitle.setTextColor(mTvTitlePressColor);
        }
        if (mTvDescripePressColor != null) {
            mTvDescripe.setTextColor(mTvDescripePressColor);
        }
    }

    /**
     * Restores the unpressed image and colors captured in setAttrs, again skipping any that were
     * never set.
     */
    @Override
    public void childNoPressChange() {
        super.childNoPressChange();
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

    public void setCardNum(int cardNum){
        // Counts above 99 are capped, so 150 shows "99+" and 42 shows "42".
        mTvCardNum.setText(cardNum > 99 ? "99+" : String.valueOf(cardNum));
        // A zero or negative count hides the badge with INVISIBLE, so it keeps its layout space.
        mTvCardNum.setVisibility(cardNum > 0 ? VISIBLE : INVISIBLE);
    }

    public void setCenterMarginTop(float marginTop){
        // The cast requires the title's parent to be a LinearLayout, or it throws
        // ClassCastException. The margin is given in dp and turned into px through
        // DensityUtil.dp2px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dp2px(mContext, marginTop);
        mTvTitle.setLayoutParams(layoutParams);
    }


}
