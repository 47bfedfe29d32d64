/*
 * Adapts a list of CouponLvModel coupons into ListView rows showing a merchant logo, a merchant
 * name, a coupon name and a validity date. A Viewholder is built once for each inflated row and
 * kept as that row's tag. Reused rows get it back from the tag and skip the findViewById lookups.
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
import com.valbevan.rebate.model.CouponLvModel;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

/** 优惠券 ListView 适配器
 */
public class CouponLvAdapter extends BaseAdapter {

	private List<CouponLvModel> dataList = new ArrayList<>(); //所有数据
	private Context context;
	
	public CouponLvAdapter(List<CouponLvModel> list,Context context) {
		// Keeps the caller's list by reference; getCount and getView read it on each call.
		this.dataList = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	/**
	 * Shared across getView calls; it refers to the current row's holder only during a single
	 * getView call.
	 */
	private Viewholder holder;
	
	@Override
	public View getView(int posotion, View convertView, android.view.ViewGroup parent) {
		
		// New rows are inflated and their views located once; recycled rows recover their holder
		// from the tag set here.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.coupon_lv_item, null);
			holder = new Viewholder();
			holder.img = (ImageView) convertView.findViewById(R.id.coupon_lv_logo);
			holder.coupon_name = (TextView) convertView.findViewById(R.id.coupon_lv_name);
			holder.coupon_detail = (TextView) convertView.findViewById(R.id.coupon_lv_detail);
			holder.coupon_date = (TextView) convertView.findViewById(R.id.coupon_lv_date);
			convertView.setTag(holder);
		}else {
			holder = (Viewholder) convertView.getTag();
		}
		
		// Data is read after the holder is ready, so new and recycled rows are filled the same
		// way.
		CouponLvModel model = dataList.get(posotion);
		
		//图片网络加载
		ImageLoader.getInstance().displayImage(model.getLogourl(), holder.img, WebApiUtils.getLoadImg(), null, null);
		//其他文字加载
		holder.coupon_name.setText(model.getMerchantName());
		holder.coupon_detail.setText(model.getCouponName());
		holder.coupon_date.setText(model.getValidDate());
		
		return convertView;
	}
	
	/**
	 * Caches the four views of one row so rebinding does no view lookups.
	 */
	private class Viewholder {
		ImageView img;
		TextView coupon_name;
		TextView coupon_detail;
		TextView coupon_date;
	}

}
