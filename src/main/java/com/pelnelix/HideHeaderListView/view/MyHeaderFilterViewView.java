package com.pelnelix.HideHeaderListView.view;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valbevan.rebate.R;

/**
 * List header holding the same two-option filter bar as MyFilterView (最热 / 最新). It scrolls with
 * the list; the floating MyFilterView takes over once it reaches the top.
 */
public class MyHeaderFilterViewView extends HeaderViewInterface<Object> implements View.OnClickListener {

    private RadioGroup mRadioGroup;
    private RadioButton coupon_most;
    private RadioButton coupon_new;
    private OnFilterClickListener onFilterClickListener;

    public MyHeaderFilterViewView(Activity context) {
        super(context);
    }

    @Override
    protected void getView(Object o, ListView listView) {
        // Inflating against the list without attaching gives the header layout params from the
        // ListView; addHeaderView attaches it afterwards.
        View view = mInflate.inflate(R.layout.view_my_filter_layout, listView, false);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        coupon_most = (RadioButton) view.findViewById(R.id.coupon_most);
        coupon_new = (RadioButton) view.findViewById(R.id.coupon_new);
        // The listeners sit on the buttons rather than on the group, so a programmatic check never
        // reaches onClick.
        coupon_most.setOnClickListener(this);
        coupon_new.setOnClickListener(this);
        listView.addHeaderView(view);
    }

    @Override
    public void onClick(View v) {
        // 0 for coupon_most, 1 for coupon_new, as MyFilterView reports them.
        if (onFilterClickListener != null) {
            // Any view other than coupon_most reports 1.
            onFilterClickListener.onFilterClick(v.getId() == R.id.coupon_most ? 0 : 1);
        }
    }

    /**
     * true checks coupon_most and false checks coupon_new, without calling the listener.
     */
    public void setRadioVisible(boolean most) {
        // mRadioGroup is set only in getView, so calling this earlier throws a
        // NullPointerException.
        mRadioGroup.check(most ? R.id.coupon_most : R.id.coupon_new);
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.onFilterClickListener = listener;
    }

    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }
}
