/*
 * Adapts a list of HotActivityModel promotions into ListView rows with a background image, a shop
 * name, a title and the days left.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.HotActivityModel;
import com.valbevan.rebate.utils.BaseViewHolder;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

public class HotActivitysAdapter extends BaseAdapter {

	private List<HotActivityModel> hotActivitys = new ArrayList<HotActivityModel>();
	private Context context;

	public HotActivitysAdapter(Context context,
			List<HotActivityModel> hotActivitys) {
		this.context = context;
		this.hotActivitys = hotActivitys;
	}
	
	/**
	 * Only swaps the list reference; rows already on screen redraw only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void updateDatas(List<HotActivityModel> mActivitys) {
		hotActivitys = mActivitys;
	}

	@Override
	public int getCount() {
		return hotActivitys.size();
	}

	@Override
	public Object getItem(int arg0) {
		return hotActivitys.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		// The cast is needed because getItem is declared to return Object.
		HotActivityModel activityModel = (HotActivityModel) getItem(arg0);
		// Rows are inflated only when no recycled view is offered; every field below is reset on
		// each bind.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_home_hot_activity_item, null);
		}

		ImageView ivBackground = BaseViewHolder.get(convertView,
				R.id.iv_background);
		TextView tvShopName = BaseViewHolder.get(convertView, R.id.tv_shop_name);
		TextView tvTitle = BaseViewHolder.get(convertView, R.id.tv_title);
		TextView tvLeftDay = BaseViewHolder.get(convertView, R.id.tv_left_day);

		ImageLoader.getInstance().displayImage(activityModel.getImg(),
				ivBackground, WebApiUtils.getDefaultImg(), null, null);
		tvShopName.setText(activityModel.getName());
		tvTitle.setText(activityModel.getTitle());
		// String.valueOf turns the day count into text before it is displayed.
		tvLeftDay.setText(String.valueOf(activityModel.getLeftDay()));

		return convertView;
	}

}
