/*
 * Binds price-comparison results to a list. Each row shows the goods name, the shop name, the
 * price after a yuan sign, and a logo loaded asynchronously with the shared image options.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.ComparePriceModel;
import com.valbevan.rebate.utils.BaseViewHolder;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.List;

/**
 * 比价结果列表：商品名、商家和价格
 */
public class ComparePriceAdapter extends ArrayAdapter<ComparePriceModel> {
	private int resourceId;

	public ComparePriceAdapter(Context context, int resource, List<ComparePriceModel> objects) {
		super(context, resource, objects);
		// The layout id is also passed to ArrayAdapter, but it is kept here because getView
		// inflates it directly.
		resourceId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComparePriceModel model = getItem(position);
		// Recycled rows are reused, and only a first-time row is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
		}
		ImageView logo = BaseViewHolder.get(convertView, R.id.iv_logo);
		TextView goodsName = BaseViewHolder.get(convertView, R.id.tv_goods_name);
		TextView webName = BaseViewHolder.get(convertView, R.id.tv_web_name);
		TextView price = BaseViewHolder.get(convertView, R.id.tv_price);
		goodsName.setText(model.getGoodsName());
		webName.setText(model.getWebName());
		// For example, a price of 12.5 shows as ¥12.5; the value is joined as returned, with no
		// rounding or formatting.
		price.setText("¥" + model.getPrice());
		// Reloading on every bind replaces the logo a recycled row showed for an earlier item.
		ImageLoader.getInstance().displayImage(model.getLogo(), logo, WebApiUtils.getLoadImg(), null, null);
		return convertView;
	}

}
