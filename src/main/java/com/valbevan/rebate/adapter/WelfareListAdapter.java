/*
 * Binds welfare entries, each an image and a description, into a list. Tapping an entry opens
 * WebViewActivity with the entry's URL, its description as the name, and fooder set to false.
 * Sign-in page URLs get an extra type parameter and the encrypted user name from Util before
 * opening; other URLs pass through unchanged.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.model.WelfareModel;
import com.valbevan.rebate.utils.BaseViewHolder;
import com.valbevan.rebate.utils.Util;

import java.util.List;

public class WelfareListAdapter extends ArrayAdapter<WelfareModel> {
	private DisplayImageOptions options;

	private int resourceId;

	/**
	 * List size at construction, used to leave the separator on the last row untouched.
	 */
	private int length;

	public WelfareListAdapter(Context context, int resource, List<WelfareModel> objects) {
		super(context, resource, objects);
		this.resourceId = resource;
		this.length = objects.size();

		// No placeholder images are set; images are cached in memory and on disk and decoded as
		// RGB_565 to reduce bitmap memory.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WelfareModel welModel = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
		}
		View welfare_line = BaseViewHolder.get(convertView, R.id.welfare_line);
		ImageView img = BaseViewHolder.get(convertView, R.id.welfare_list_img);
		TextView text = BaseViewHolder.get(convertView, R.id.welfare_list_text);
		text.setText(welModel.getDescription());
		// Only rows other than the last are made visible here; the last row keeps whatever
		// visibility its view already has.
		if (position != length - 1) {
			welfare_line.setVisibility(View.VISIBLE);
		}
		ImageLoader.getInstance().displayImage(welModel.getImg(), img, options, null, null);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Computed on every tap, even when the URL is not the sign-in page.
				String enrypt = Util.getEncryptUserName();
				Intent webview = new Intent();
				webview.putExtra("fooder", false);
				// 签到页需附带加密后的用户名
				if (welModel.getUrl().startsWith("http://m.shop.example/WAPrebate/SignInWap.aspx")) {
					if (!welModel.getUrl().endsWith("?")) {
						webview.putExtra("url", welModel.getUrl() + "?type=4&u=" + enrypt);
					} else {
						webview.putExtra("url", welModel.getUrl() + "&type=4&u=" + enrypt);
					}
				} else {
					webview.putExtra("url", welModel.getUrl());
				}
				webview.putExtra("name", welModel.getDescription());
				webview.setClass(getContext(), WebViewActivity.class);
				((FragmentActivity) getContext()).startActivityForResult(webview, 0);

			}

		});

		return convertView;
	}
}
