/*
 * Lists hot shops as rows of one background image each. The image display options are built once
 * in the constructor and shared by all rows. The list is held by reference.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.HotShopsModel;
import com.valbevan.rebate.utils.BaseViewHolder;

import java.util.List;

/**
 * 首页热门商家列表：每行显示商家的背景大图
 */
public class HotShopsAdapter extends BaseAdapter {

	private Context ctx;
	private List<HotShopsModel> dataList;
	private DisplayImageOptions options;

	public HotShopsAdapter(Context context, List<HotShopsModel> objects) {
		this.ctx = context;
		this.dataList = objects;
		// The default background covers loading, an empty address and failure. Memory and disk
		// caching avoid refetching while scrolling, and EXIF orientation is applied. RGB_565
		// stores two bytes per pixel instead of four and drops transparency.
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_bg).showImageOnFail(R.drawable.default_bg)
				.showImageOnLoading(R.drawable.default_bg).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public HotShopsModel getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotShopsModel model = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.activity_more_hot_shop_item, null);
		}
		ImageView ivBackground = BaseViewHolder.get(convertView, R.id.iv_background);
		// 没有背景图时直接显示默认图
		if (model.getBgimg() != null && !"".equals(model.getBgimg())) {
			ImageLoader.getInstance().displayImage(model.getBgimg(), ivBackground, options, null, null);
		} else {
			// Setting the resource directly also clears any image a recycled row still showed.
			ivBackground.setImageResource(R.drawable.default_bg);
		}
		return convertView;
	}
}
