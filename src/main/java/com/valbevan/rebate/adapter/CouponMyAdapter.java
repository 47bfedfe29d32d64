/*
 * Adapts the user's coupons into rows showing a logo, a coupon name, a coupon code and a validity
 * range. Each row has a button that opens the coupon's purchase page in WebViewActivity and a
 * button that copies the code to the clipboard. isValidate is fixed at construction and picks the
 * open button's image for every row. The click flag decides whether getView attaches the two
 * button listeners. The listeners capture the row's model, so a click acts on the coupon that row
 * was last bound to.
 */
package com.valbevan.rebate.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RepeatClick.OnClickFastListener;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.model.CouponUserModel;
import com.valbevan.rebate.utils.BaseViewHolder;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponMyAdapter extends BaseAdapter {

	private List<CouponUserModel> dataList = new ArrayList<CouponUserModel>();
	private Context ctx;
	private boolean isValidate;

	/**
	 * Defaults to true; setClick affects only rows bound after the call, since listeners are
	 * attached inside getView.
	 */
	private boolean click = true;
	
	public CouponMyAdapter(Context context, List<CouponUserModel> objects,
			boolean isValidate) {
		this.ctx = context;
		this.dataList = objects;
		this.isValidate = isValidate;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CouponUserModel coupon = getItem(position);
		if (null == convertView) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.activity_coupon_my_item, null);
		}
		ImageView iv = BaseViewHolder.get(convertView, R.id.imageView1);
		ImageLoader.getInstance().displayImage(coupon.getLogourl(), iv,  WebApiUtils.getLoadImg(), null, null);
		
		TextView name = BaseViewHolder.get(convertView, R.id.textView1);
		name.setText(coupon.getCouponName());

		TextView code = BaseViewHolder.get(convertView, R.id.textView2);
		// Shown as a label followed by the coupon number.
		String s = String.format("优惠码: %s", coupon.getCouponNo());
		code.setText(s);
		
		TextView date = BaseViewHolder.get(convertView, R.id.textView3);
		// Start and end dates are joined into one range line.
		date.setText(String.format("有效期: %s至%s", coupon.getStartDate(), coupon.getEndDate()));
		
		ImageButton btnCopy = BaseViewHolder.get(convertView, R.id.imageButton2);
		ImageButton btnGo = BaseViewHolder.get(convertView, R.id.imageButton1);
		
		// When isValidate is true every row gets the gray image, otherwise the use-now image.
		if(isValidate)
			btnGo.setImageResource(R.mipmap.btn_not_use_gray);
		else 
			btnGo.setImageResource(R.mipmap.btn_usenow_org);
		
        // With click false this pass attaches no listener to either button.
        if(click) {
        	btnGo.setOnClickListener(new OnClickFastListener() {
				@Override
				public void onFastClick(View v) {
					Intent insurance = new Intent();
					// getAppbuyurl must not be null, since contains is called on it; a URL
					// containing the wine-world mall address is replaced by WebApi.ROOT_WINE, with
					// the value from Util.getUserName as the u query parameter.
					String url = coupon.getAppbuyurl();
					
					//处理红酒世界链接地址
					String enrypt=Util.getUserName(ctx);
                    if(url.contains("http://mmall.wine-world.com")){
                         url=WebApi.ROOT_WINE+"?u="+enrypt;
                         insurance.putExtra("name","红酒世界·网上商城");
                    }else {
                    	insurance.putExtra("name",coupon.getCouponName());
					}
                    
					// The page address and the website id, sent as a string, travel as extras to
					// WebViewActivity, which is started from ctx.
					insurance.putExtra("url", url);
					insurance.putExtra("webId", String.valueOf(coupon.getWebsiteId()));
					insurance.putExtra("name",coupon.getName() );
					insurance.setClass(ctx, WebViewActivity.class);
					ctx.startActivity(insurance);
				}
			});
        	
        	btnCopy.setOnClickListener(new OnClickFastListener() {
				@Override
				public void onFastClick(View v) {
					// Puts the coupon number on the clipboard as plain text and confirms with a
					// short toast.
					ClipboardManager cmb = (ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(coupon.getCouponNo());
					Toast.makeText(ctx, "优惠码已复制", Toast.LENGTH_SHORT).show();
				}
			});
        }

		return convertView;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public CouponUserModel getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setClick(boolean click) {
		this.click = click;
	}
}
