/*
 * A compound filter bar with two radio buttons that report a filter index to a listener when
 * tapped. init inflates view_my_filter_layout into this LinearLayout, looks up the buttons and the
 * group, and registers this view as the click listener on both buttons. A click on coupon_most
 * maps to 0 and a click on coupon_new maps to 1. setMostNewVisible only changes which button the
 * group shows as checked.
 */
package com.pelnelix.HideHeaderListView.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valbevan.rebate.R;

public class MyFilterView extends LinearLayout implements View.OnClickListener {
    RadioButton coupon_most, coupon_new;
    private OnFilterClickListener onFilterClickListener;
    RadioGroup mRadioGroup;
    /**
     * Stays -1 until the first click; after that it holds 0 or 1 from the last tapped button.
     */
    private int filterPosition = -1;

    public MyFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated layout as children of this LinearLayout,
        // so the lookups below search inside it.
        View mFilterView = LayoutInflater.from(context).inflate(R.layout.view_my_filter_layout, this);
        coupon_most = (RadioButton) mFilterView.findViewById(R.id.coupon_most);
        coupon_new = (RadioButton) mFilterView.findViewById(R.id.coupon_new);
        mRadioGroup = (RadioGroup) mFilterView.findViewById(R.id.radio_group);

        initData();
        initView();
        initListener();
    }

    private void initData() {
    }

    private void initView() {
    }

    private void initListener() {
        coupon_most.setOnClickListener(this);
        coupon_new.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_most:
                filterPosition = 0;
                // The index is stored even when no listener is set, because the listener is
                // optional.
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
                break;
            case R.id.coupon_new:
                filterPosition = 1;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
                break;
        }
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.onFilterClickListener = listener;
    }

    public interface OnFilterClickListener {
        void onFilterClick(int type);
    }

    /**
     * Passing true checks coupon_most and false checks coupon_new. RadioGroup.check does not fire
     * the buttons' click listeners, so this call never reaches onFilterClick.
     */
    public void setMostNewVisible(boolean boo) {
        if (boo) {
            mRadioGroup.check(R.id.coupon_most);
        } else {
            mRadioGroup.check(R.id.coupon_new);
        }
    }
}
