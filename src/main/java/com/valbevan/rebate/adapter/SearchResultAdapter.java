/*
 * Binds search results (name, rebate text coloured by activity flag, logo) and makes the rebate
 * text open the shop. Logged-in users go straight to WebViewActivity; others are sent to
 * LoginActivity with the shop's url and name. Login state is read from the SharedPreferences key
 * "islogin", defaulting to false. The context must be a FragmentActivity, since the handler casts
 * it to start activities for a result.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.model.SearchResultModel;
import com.valbevan.rebate.utils.BaseViewHolder;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.List;

public class SearchResultAdapter extends ArrayAdapter<SearchResultModel> {
	private Context mContext;
	private int resourceId;

	public SearchResultAdapter(Context context, int resource, List<SearchResultModel> objects) {
		super(context, resource, objects);
		mContext = context;
		resourceId = resource;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SearchResultModel resultModel = getItem(position);// 获取当前项的实例
		if (convertView == null) {
			// resourceId must be a layout holding tv_name, tv_rebate and iv_logo.
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
		}
		TextView name = BaseViewHolder.get(convertView, R.id.tv_name);
		TextView rebate = BaseViewHolder.get(convertView, R.id.tv_rebate);
		ImageView logo = BaseViewHolder.get(convertView, R.id.iv_logo);
		name.setText(resultModel.getName());
		rebate.setText(resultModel.getMaxRebate());
		// isactivity equal to 1 gives red text; any other value gives grey.
		rebate.setTextColor(resultModel.getIsactivity() == 1 ? Color.rgb(243, 51, 47) : Color.rgb(176, 176, 176));
		// The logo loads asynchronously with the shared display options from
		// WebApiUtils.getLoadImg.
		ImageLoader.getInstance().displayImage(resultModel.getLogoUrl(), logo, WebApiUtils.getLoadImg(), null, null);
		// Only the rebate text is clickable here. The listener is replaced on each bind so it
		// captures the current resultModel, not the one a recycled view held.
		rebate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SharedPreferencesUtil.getData(mContext, "islogin", false)) {// 如果没有登录
					Intent login = new Intent();
					// flag 1 plus the url and name extras go to LoginActivity; how they are used
					// is decided there.
					login.putExtra("flag", 1);
					login.putExtra("url", resultModel.getUrl());
					login.putExtra("name", resultModel.getName());
					login.setClass(getContext(), LoginActivity.class);
					((FragmentActivity) getContext()).startActivityForResult(login, 0);
				} else {// 已登录则直接打开网页
					Intent webview = new Intent(getContext(), WebViewActivity.class);
					webview.putExtra("url", resultModel.getUrl());
					webview.putExtra("name", resultModel.getName());
					// Here webId is sent as a String built from getId.
					webview.putExtra("webId", String.valueOf(resultModel.getId()));
					((FragmentActivity) getContext()).startActivityForResult(webview, 0);
				}
			}
		});
		return convertView;
	}

}
