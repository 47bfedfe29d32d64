/*
 * Renders coupon categories for the popup grid and colours each one from its model's isSelect flag
 * at bind time. To move the highlight, the host updates the flags and calls notifyDataSetChanged.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.model.CouponTypeModel;

import java.util.List;

/**
 * 优惠券分类弹窗的格子：选中的分类白字蓝底，其余灰字白底。
 */
public class MoreCouponPopuAdapter extends BaseAdapter {
	private List<CouponTypeModel> dataList;
	private Context context;

	public MoreCouponPopuAdapter(List<CouponTypeModel> dataList, Context context) {
		this.dataList = dataList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public CouponTypeModel getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the item's layout parameters
			// inside the grid.
			convertView = LayoutInflater.from(context).inflate(R.layout.more_coupon_popu_item, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.tv_coupon_type);
		CouponTypeModel model = getItem(position);
		title.setText(model.getTitle());
		// Both colours are set on every bind, so a recycled cell never carries the previous state.
		// Selected is white on RGB(39, 147, 235); unselected is RGB(102, 102, 102) text on
		// RGB(242, 242, 242).
		if (model.isSelect()) {
			title.setTextColor(Color.WHITE);
			title.setBackgroundColor(Color.rgb(39, 147, 235));
		} else {
			title.setTextColor(Color.rgb(102, 102, 102));
			title.setBackgroundColor(Color.rgb(242, 242, 242));
		}
		return convertView;
	}

}
