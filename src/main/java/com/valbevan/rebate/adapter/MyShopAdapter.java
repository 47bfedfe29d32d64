/*
 * Fills a grid of sellers with a logo and a rebate label, and makes each cell open either the
 * seller's page or the login screen. getView inflates a cell once, caches its two views in a
 * ViewHolder stored as the tag, and replaces the cell's click listener on every call. The listener
 * checks the application's user model at tap time. With a non-empty user name it starts the web
 * activity with the seller's details; otherwise it starts login with the seller id.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.RebateActivity;
import com.valbevan.rebate.activity.TaoBaoWebActivity;
import com.valbevan.rebate.model.SellerModel;

import java.util.List;

/**
 * 商家
 */
public class MyShopAdapter extends BaseAdapter {

	private List<SellerModel> sellerList;
	private Context context;
	/**
	 * Shared by all getView calls and reassigned on each one, so it only refers to the cell being
	 * bound at that moment.
	 */
	private ViewHolder holder;
	private DisplayImageOptions options;

	public MyShopAdapter(Context context, List<SellerModel> sellerList) {
		this.context = context;
		this.sellerList = sellerList;
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.loading)
				.showImageForEmptyUri(R.mipmap.loading).showImageOnFail(R.mipmap.loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return sellerList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the seller; the seller is read from sellerList
		// instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	} 

	@Override
	/** 确定每个item的显示内容，在这个方法中设置图片和文字 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final SellerModel seller = sellerList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.seller_grid_item, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv_item);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_seller);
			/* 为 View 设置标签 */
			convertView.setTag(holder);
		} else {
			/* 取出 holder */
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind so that a recycled cell opens the seller now at this position, not the
		// one it showed before.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The user counts as logged in only when the user model exists and its user name
				// is not an empty string.
				if (((RebateApplication) context
						.getApplicationContext()).getUserModel() != null
						&& !"".equals(((RebateApplication) context
								.getApplicationContext()).getUserModel()
								.getUserName())) {
					// The web activity receives url, webId, name and fan, all read from the seller
					// captured for this cell.
					Intent intent = new Intent(context, TaoBaoWebActivity.class);
					/* 将商家的链接地址附加于intent，方便下一activity调取 */
					intent.putExtra("url", seller.getUrl());
					/* 将商家id附加于intent，方便下一activity调取 */
					intent.putExtra("webId", seller.getId());
					/* 将商家name附加于intent，方便下一activity调取 */
					intent.putExtra("name", seller.getName());
					intent.putExtra("fan", seller.getMaxrebate());
					/* 开始activity */
					context.startActivity(intent);
				} else {
					// Login gets flag 11 and the seller id. Starting it through a RebateActivity
					// cast requires the adapter's context to be that activity, or the tap throws
					// ClassCastException.
					Intent login = new Intent();
					login.putExtra("flag", 11);
					/* 将商家id附加于intent，方便下一activity调取 */
					login.putExtra("webId", seller.getId());
					login.setClass(context, LoginActivity.class);
					((RebateActivity) context).startActivity(login);
				}
			}
		});
		// The label is 返 followed by the maximum rebate; for example, a maxrebate of 5 shows 返5.
		StringBuilder rebateText = new StringBuilder();
		rebateText.append("返"+seller.getMaxrebate());
		holder.tv.setText(rebateText);

		// The logo URL goes straight to the loader, which shows the loading image for an empty URI
		// or a failed load.
		ImageLoader.getInstance().displayImage(seller.getLogoUrl(), holder.iv,
				options, null,null);
		return convertView;
	}

	/** 存放控件 */
	class ViewHolder {
		TextView tv;
		ImageView iv;
	}

}
