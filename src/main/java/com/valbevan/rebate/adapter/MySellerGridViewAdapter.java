/*
 * Binds seller logos and rebate text into a grid whose last position is either a non-clickable
 * "更多..." cell or hidden, depending on showLast. Each other cell loads its logo through Universal
 * Image Loader and, on tap, checks the login state held by RebateApplication. A logged-in user
 * goes straight to WebViewActivity with the seller's url, name, rebate, logo and id. Anyone else
 * goes to LoginActivity with the same extras plus flag 1. Both launches use request code 0 on the
 * hosting activity.
 */
package com.valbevan.rebate.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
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
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.model.SellerModel;
import com.valbevan.rebate.utils.BaseViewHolder;
import com.valbevan.rebate.view.View_DialogDirect;

import java.util.List;

public class MySellerGridViewAdapter extends ArrayAdapter<SellerModel> {

	private int resourceId;

	/**
	 * List size at construction; it fixes which position is treated as the last cell.
	 */
	private int length;

	/**
	 * When true the last cell shows the "更多..." label; when false that cell is set to GONE.
	 */
	private boolean showLast;
	private DisplayImageOptions options;
	/**
	 * Position of the last seller tapped by a logged-in user, read by the handler and
	 * showDirectDialog.
	 */
	private int posit;

	/**
	 * Cast to FragmentActivity to start screens, so the adapter must be built with a
	 * FragmentActivity context.
	 */
	private Context ctx;

	public MySellerGridViewAdapter(Context context, int resource, List<SellerModel> objects, boolean showLast) {
		super(context, resource, objects);
		ctx = context;
		this.resourceId = resource;
		this.length = objects.size();
		this.showLast = showLast;
		// The loading drawable covers the loading, empty-URI and failure cases; images are cached
		// in memory and on disk and decoded as RGB_565, which drops alpha and uses half the memory
		// of ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading) // resource or drawable
				.showImageForEmptyUri(R.drawable.loading) // resource or drawable
				.showImageOnFail(R.drawable.loading) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final SellerModel sellermodel = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
		}
		TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);
		final ImageView iv = BaseViewHolder.get(convertView, R.id.iv_seller);

		if (position == length - 1) {
			// A recycled view may still carry a seller click listener, so it is cleared for the
			// last cell.
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
			if (showLast) {
				TextView tv2 = BaseViewHolder.get(convertView, R.id.tv_item_last);
				tv2.setText("更多...");
				tv.setVisibility(View.INVISIBLE);
				tv.setText("更多...");
				iv.setVisibility(View.INVISIBLE);
			} else {
				convertView.setVisibility(View.GONE);
			}

		} else {
			// Undoes the hidden states that a recycled last cell may have left behind.
			convertView.setVisibility(View.VISIBLE);
			tv.setVisibility(View.VISIBLE);
			iv.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Same login test used elsewhere: a non-null user model with a non-empty user
					// name.
					if (((RebateApplication) (getContext().getApplicationContext())).getUserModel() != null
							&& !"".equals(((RebateApplication) (getContext().getApplicationContext())).getUserModel().getUserName())) {
						posit = position;
						SellerModel sellermodel = getItem(position);
						Intent webview = new Intent();
						webview.putExtra("url", sellermodel.getUrl());
						webview.putExtra("name", sellermodel.getName());
						webview.putExtra("fan", sellermodel.getMaxrebate());
						webview.putExtra("logo", sellermodel.getLogoUrl());
						webview.putExtra("notice", "");
						webview.putExtra("id", sellermodel.getId());
						webview.setClass(getContext(), WebViewActivity.class);
						((FragmentActivity) ctx).startActivityForResult(webview, 0);
					} else {
						Intent login = new Intent();
						login.putExtra("flag", 1);
						login.putExtra("url", sellermodel.getUrl());
						login.putExtra("name", sellermodel.getName());
						login.putExtra("fan", sellermodel.getMaxrebate());
						login.putExtra("logo", sellermodel.getLogoUrl());
						login.putExtra("notice", "");
						login.putExtra("id", sellermodel.getId());
						login.setClass(getContext(), LoginActivity.class);
						((FragmentActivity) getContext()).startActivityForResult(login, 0);
					}
				}
			});

			ImageLoader.getInstance().displayImage(sellermodel.getLogoUrl(), iv, options, null, null);
			StringBuilder rebateText = new StringBuilder();
			// The rebate value is shown after "返" exactly as the model returns it.
			rebateText.append("返" + sellermodel.getMaxrebate());
			tv.setText(rebateText);
		}
		return convertView;

	}

	private View_DialogDirect dialog;

	/**
	 * Runs once the delayed message from showDirectDialog arrives: it closes the dialog and opens
	 * the page of the seller at posit.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message arg0) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			SellerModel sellermodel = getItem(posit);
			Intent webview = new Intent();
			webview.putExtra("url", sellermodel.getUrl());
			webview.putExtra("name", sellermodel.getName());
			webview.putExtra("fan", sellermodel.getMaxrebate());
			webview.putExtra("logo", sellermodel.getLogoUrl());
			webview.putExtra("notice", "");
			webview.putExtra("id", sellermodel.getId());
			webview.setClass(getContext(), WebViewActivity.class);
			((FragmentActivity) ctx).startActivityForResult(webview, 0);
			return false;
		}
	});

	private void showDirectDialog() {
		if (dialog == null) {
			dialog = new View_DialogDirect(ctx);
			dialog.setLogoUrl(this.getItem(posit).getLogoUrl());
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Dismissing the dialog early drops the pending message, so the seller page is
					// not opened.
					mHandler.removeCallbacksAndMessages(null);
				}
			});
			dialog.show();
		} else {
			dialog.setLogoUrl(this.getItem(posit).getLogoUrl());
			dialog.show();
		}

		// The message is delivered about one second after the dialog is shown.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(), 1000);
	}

}
