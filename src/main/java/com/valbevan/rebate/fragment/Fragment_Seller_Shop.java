/*
 * Shows the "famous" top seller list from the web service as a grid. onCreateView inflates the
 * layout once and keeps it, initView sets up the grid click, and initData starts the request
 * behind a progress dialog. The HTTP callback posts the raw text to FragmentTripHandler, which
 * runs on the thread that created it. The handler strips the text with HttpUtil.getResult, parses
 * it into sellerList and sets a fresh adapter. A null entry added after the sellers marks a final
 * slot, and tapping it opens MoreShopActivity with type 4.
 */
package com.valbevan.rebate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.MoreShopActivity;
import com.valbevan.rebate.adapter.MySellerGridViewAdapter;
import com.valbevan.rebate.model.SellerModel;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.view.View_MyGridView;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Fragment_Seller_Shop extends Fragment_Base {
	public static final int SHOW_RESPONSE = 0;
	private FragmentTripHandler handler;
	private View root;
	private static String response;
	private View_MyGridView seller_gridview;
	/**
	 * Static, so this list is shared by every instance of this class.
	 */
	private static List<SellerModel> sellerList;
	private ViewProgressDialog pd;
	/**
	 * Passed to the adapter; parseJSONWithJSONObject sets it false when the list is short.
	 */
	private boolean showLast = true;
	/**
	 * Size of sellerList including the appended null; the click listener uses it to find the last
	 * grid position.
	 */
	private int dataLength;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view is returned as is, so the layout, the listener and the request are set
		// up only once per fragment instance.
		if (root != null) {
			return root;
		}
		root = inflater.inflate(R.layout.fragment_seller_shop, null);
		handler = new FragmentTripHandler(this);
		initView();
		initData();
		return root;
	}

	public void initView() {
		seller_gridview = (View_MyGridView) root.findViewById(R.id.mygridview);
		seller_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only the last position reacts, which is the slot from the appended null. With 5
				// sellers dataLength is 6, so only position 5 opens MoreShopActivity.
				if (arg2 == dataLength - 1) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MoreShopActivity.class);
					intent.putExtra("type", 4);
					getActivity().startActivity(intent);
				}
			}
		});
	}

	public void showProgress(int resID, boolean canBack) {
		// Any dialog still open is cancelled first, so only one is ever shown.
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(getActivity(), getResources().getString(
				resID));
		pd.show();// 显示进度框
	}

	public void initData() {
		showProgress(R.string.progressdialog_loading, true);
		HttpUtil.sendHttpRequest(IDatas.WebService.ROOT_FAMOUS_TOP,
				new HttpCallbackListener() {

					@Override
					public void onFinish(String response) {
						pd.dismiss();
						Message message = new Message();
						message.what = SHOW_RESPONSE;
						// 将服务器返回的结果存放到Message中
						message.obj = response.toString();
						// The text is handed to the handler so the grid is updated on the
						// handler's thread, not the callback's.
						handler.sendMessage(message);
					}

					@Override
					public void onError(Exception e) {
						pd.dismiss();
					}
				});
	}

	private void parseJSONWithJSONObject(String jsonData) {
		Gson gson = new Gson();
		sellerList = gson.fromJson(jsonData,
				new TypeToken<List<SellerModel>>() {
				}.getType());
		// Gson returns null for empty input, so an empty list is used; after the null is appended
		// dataLength is 1.
		if (sellerList == null) {
			sellerList = new ArrayList<SellerModel>();
		}
		sellerList.add(null);
		dataLength = sellerList.size();
		// If the list, counting its extra slot, has no more than NUM entries, the adapter is told
		// not to show the last slot.
		if (dataLength <= Integer.parseInt(IDatas.WebService.NUM)) {
			showLast = false;
		}
	}

	public void onDestroyView() {
		try {
			// A View can have only one parent, so the cached root is detached here to let
			// onCreateView return it again. If it has no parent the call throws and the error is
			// ignored.
			if (root != null) {
				((ViewGroup) root.getParent()).removeView(root);
			}
		} catch (Exception e) {
		}

		super.onDestroyView();
	}

	private static class FragmentTripHandler extends Handler {
		/**
		 * Held weakly, so a queued message does not keep the fragment from being collected.
		 */
		private WeakReference<Fragment_Seller_Shop> reference;

		public FragmentTripHandler(Fragment_Seller_Shop fragment_trip) {
			reference = new WeakReference<Fragment_Seller_Shop>(fragment_trip);
		}

		@Override
		public void handleMessage(Message msg) {
			Fragment_Seller_Shop fragment_trip = reference.get();
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_RESPONSE:
				response = HttpUtil.getResult((String) msg.obj);
				fragment_trip.parseJSONWithJSONObject(response);
				fragment_trip.seller_gridview
						.setAdapter(new MySellerGridViewAdapter(
								fragment_trip.getActivity(),
								R.layout.seller_grid_item, sellerList, fragment_trip.showLast));
			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(Fragment_Seller_Shop.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Fragment_Seller_Shop.class.getSimpleName());
	}
}
