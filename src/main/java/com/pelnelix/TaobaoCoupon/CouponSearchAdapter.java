/*
 * A ListView adapter that shows one search-history string per row, in the tv_name of
 * item_coupon_search.
 */
package com.pelnelix.TaobaoCoupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbevan.rebate.R;

import java.util.List;

/**
 * 淘宝优惠券搜索历史列表
 */
public class CouponSearchAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    public CouponSearchAdapter(Context context, List<String> list) {
        this.mContext = context;
        // The list is kept by reference, not copied, so changes to it show after
        // notifyDataSetChanged.
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an entry when entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse the recycled row when there is one; only the text is bound again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_search, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(mList.get(position));
        return convertView;
    }
}
