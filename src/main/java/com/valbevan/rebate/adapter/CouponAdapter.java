/*
 * Serves a grid or carousel of coupons from a list of CouponLvModel or CouponModel items, taking
 * the image and name fields by each item's runtime type. The list is held by reference, so the
 * host calls notifyDataSetChanged after changing it.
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
import com.valbevan.rebate.model.CouponModel;
import com.valbevan.rebate.utils.BaseViewHolder;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.List;

/**
 * 优惠券图 + 名称。旧版券格子传 CouponModel（券图、券名），领券中心的热门券轮播传
 * CouponLvModel（商家 logo、券名）。点击由宿主处理。
 */
public class CouponAdapter extends BaseAdapter {
	private Context ctx;
	/**
	 * A wildcard element type, because two unrelated models share this adapter.
	 */
	private List<?> dataList;

	public CouponAdapter(Context context, List<?> objects) {
		this.ctx = context;
		this.dataList = objects;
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
	public long getItemId(int position) {
		// The position is used as the id, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.adapter_coupon_item, null);
		}
		ImageView iv = BaseViewHolder.get(convertView, R.id.iv_coupon_img);
		TextView name = BaseViewHolder.get(convertView, R.id.tv_coupon_name);
		Object item = getItem(position);
		String img;
		// The test runs per item, so one list may mix both models. Any element that is not a
		// CouponLvModel is cast to CouponModel and must be one.
		if (item instanceof CouponLvModel) {
			CouponLvModel coupon = (CouponLvModel) item;
			img = coupon.getLogourl();
			name.setText(coupon.getCouponName());
		} else {
			CouponModel coupon = (CouponModel) item;
			img = coupon.getImg();
			name.setText(coupon.getCouponName());
		}
		// Every bind reloads the image, so a recycled cell does not keep the previous coupon's
		// picture.
		ImageLoader.getInstance().displayImage(img, iv, WebApiUtils.getLoadImg(), null, null);
		return convertView;
	}

}
