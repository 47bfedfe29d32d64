/*
 * Sort and filter bar for a product list with hot, new and price sort buttons, a filter label and
 * a view-mode icon. Clicks are forwarded to an OnSortClickListener and ignored until one is set;
 * each handled click updates the checked radio button, the toggle flags and the price arrow before
 * calling back. setFirst resets to the hot sort and setScreen restyles the filter label from
 * outside.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valbevan.rebate.R;

/**
 * Describe:商品列表筛选
 */
public class ProductFilterTabView extends FrameLayout implements View.OnClickListener {
    private RadioGroup mRadioGroup;
    private RadioButton mRbHot;
    private RadioButton mRbNew;
    private RadioButton mRbPrice;
    private TextView mRbSelect;
    private ImageView mIvView;
    private Context mContext;
    private OnSortClickListener onSortClickListener;
    /**
     * Id of the last handled click, used to drop repeat taps on hot or new.
     */
    int mLastSortId;
    /**
     * Starts false, so the first price tap asks for descending order.
     */
    boolean isPriceDesc;
    /**
     * True while price is the active sort; chooses between the neutral and directional price
     * arrows.
     */
    boolean isPriceSort;
    /**
     * Current list layout flag, flipped by the view-mode icon.
     */
    boolean isViewLinear;

    public ProductFilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_product_list_tab, this);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        mRbHot = (RadioButton) view.findViewById(R.id.rb_hot);
        mRbNew = (RadioButton) view.findViewById(R.id.rb_new);
        mRbPrice = (RadioButton) view.findViewById(R.id.rb_price);
        mRbSelect = (TextView) view.findViewById(R.id.rb_select);
        mIvView = (ImageView) view.findViewById(R.id.iv_view);
        mRbHot.setOnClickListener(this);
        mRbNew.setOnClickListener(this);
        mRbPrice.setOnClickListener(this);
        mRbSelect.setOnClickListener(this);
        mIvView.setOnClickListener(this);
        isPriceSort = false;
        isViewLinear = false;
        mRadioGroup.check(R.id.rb_hot);
    }

    @Override
    public void onClick(View v) {
        if (onSortClickListener != null) {
            // Repeat taps on hot or new are ignored; price, filter and view-mode always run. Since
            // filter and view-mode clicks also update mLastSortId, tapping hot, then view-mode,
            // then hot again fires the hot callback twice.
            if (mLastSortId != v.getId() || (!(v.getId() == R.id.rb_hot || v.getId() == R.id.rb_new))) {
                if (v.getId() == R.id.rb_hot) {
                    isPriceSort = false;
                    mRadioGroup.check(R.id.rb_hot);
                    onSortClickListener.onMostHotClick();
                } else if (v.getId() == R.id.rb_new) {
                    isPriceSort = false;
                    mRadioGroup.check(R.id.rb_new);
                    onSortClickListener.onMostNewClick();
                } else if (v.getId() == R.id.rb_price) {
                    mRadioGroup.check(R.id.rb_price);
                    isPriceSort = true;
                    // Every price tap flips direction: false to true on the first, back to false
                    // on the second.
                    isPriceDesc = !isPriceDesc;
                    onSortClickListener.onPriceDesClick(isPriceDesc);
                } else if (v.getId() == R.id.rb_select) {
                    onSortClickListener.onViewSelectClick();
                } else if (v.getId() == R.id.iv_view) {
                    isViewLinear = !isViewLinear;
                    mIvView.setImageResource(isViewLinear ? R.mipmap.shop_arr_grid : R.mipmap.shop_arr_linear);
                    onSortClickListener.onViewModelClick(isViewLinear);
                }
                // Runs after every handled click, so choosing hot or new resets the price arrow to
                // neutral.
                setPriceSort(isPriceDesc);
                mLastSortId = v.getId();
            }
        }
    }

    /**
     * 设置价格排序
     */
    public void setPriceSort(boolean isPriceDesc) {
        // Picks one of three arrow drawables from isPriceSort and the isPriceDesc argument; bounds
        // must be set because setCompoundDrawables draws at the drawable's own bounds.
        Drawable drawableRight;
        if (isPriceSort) {
            if (isPriceDesc) {
                drawableRight = mContext.getResources().getDrawable(R.mipmap.shop_arr_d);
            } else {
                drawableRight = mContext.getResources().getDrawable(R.mipmap.shop_arr_e);
            }
        } else {
            drawableRight = mContext.getResources().getDrawable(R.mipmap.shop_arr_c);
        }
        if (drawableRight != null) {
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            mRbPrice.setCompoundDrawables(null, null, drawableRight, null);
        }
    }

    public void setOnSortClickListener(OnSortClickListener onSortClickListener) {
        this.onSortClickListener = onSortClickListener;
    }

    public interface OnSortClickListener {
        void onMostHotClick();

        void onMostNewClick();

        void onPriceDesClick(boolean isCheckDesc);

        void onViewSelectClick();

        void onViewModelClick(boolean isViewLinear);
    }

    /**
     * Unlike onClick, it calls the listener without a null check, so one must be set first;
     * isPriceDesc is kept, so the next price tap continues the toggle.
     */
    public void setFirst() {
        isPriceSort = false;
        mRadioGroup.check(R.id.rb_hot);
        onSortClickListener.onMostHotClick();
        setPriceSort(isPriceDesc);
    }

    /**
     * True highlights the filter label in blue with its active icon; false restores dark grey text
     * and the plain icon.
     */
    public void setScreen(boolean mIsScreen) {
        Drawable drawableRight;
        if (mIsScreen) {
            mRbSelect.setTextColor(Color.rgb(39, 157, 234));
            drawableRight = mContext.getResources().getDrawable(R.mipmap.shop_select2);
        } else {
            mRbSelect.setTextColor(Color.rgb(51, 51, 51));
            drawableRight = mContext.getResources().getDrawable(R.mipmap.shop_select);
        }
        if (drawableRight != null) {
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            mRbSelect.setCompoundDrawables(null, null, drawableRight, null);
        }
    }
}
