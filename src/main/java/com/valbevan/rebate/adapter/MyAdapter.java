/*
 * Fills a grid of seller tiles, each showing the seller's top rebate text and logo, and opens the
 * seller's page in WebViewActivity when a tile is tapped. Views are recycled through a ViewHolder
 * stored as the view's tag. The context passed in must be a FragmentActivity, because the click
 * handler casts it to start the page for a result.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RepeatClick.OnClickFastListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.model.SellerModel;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.List;

public class MyAdapter extends BaseAdapter {
	private Context context;

	private List<SellerModel> sellerList;
	/**
	 * Kept as a field, but getView reassigns it on every call before use, so it always refers to
	 * the view being bound.
	 */
	private ViewHolder holder;

	public MyAdapter(Context context, List<SellerModel> sellerList) {
		LogUtils.e(sellerList.toString());
		this.context = context;
		this.sellerList = sellerList;
	}

	@Override
	public int getCount() {
		return sellerList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		final SellerModel seller = sellerList.get(position);
		// A new view gets a fresh ViewHolder saved as its tag; a recycled view reads it back, so
		// findViewById runs once per view.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(R.layout.seller_grid_item, null);
			holder = new ViewHolder();
			holder.tv = (TextView) converView.findViewById(R.id.tv_item);
			holder.iv = (ImageView) converView.findViewById(R.id.iv_seller);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		// The listener is replaced on every bind so the captured seller matches the row's current
		// position, not the item the recycled view held before.
		converView.setOnClickListener(new OnClickFastListener() {
			@Override
			public void onFastClick(View view) {
				Intent webview = new Intent(context,WebViewActivity.class);
				webview.putExtra("url", seller.getUrl());
				webview.putExtra("name", seller.getName());
				// The page receives the seller's url, name and id; request code 0 is what the
				// activity's onActivityResult will see.
				webview.putExtra("webId", seller.getId());
				((FragmentActivity)context).startActivityForResult(webview,0);
			}
		});
		holder.tv.setText(seller.getMaxrebate());
		// Active sellers (isactivity equal to 1) get red rebate text; any other value gets grey.
		holder.tv.setTextColor(seller.getIsactivity() == 1 ? Color.rgb(243, 51, 47) : Color.rgb(176, 176, 176));
		// The logo loads through Universal Image Loader with the display options from
		// WebApiUtils.getLoadImg.
		ImageLoader.getInstance().displayImage(seller.getLogoUrl(), holder.iv, WebApiUtils.getLoadImg(), null, null);
		return converView;
	}

	class ViewHolder {
		TextView tv;
		ImageView iv;
	}
}
