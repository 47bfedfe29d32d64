/*
 * Shows the top trip sellers as a grid, fetched from ROOT_TRIP_TOP. onCreateView inflates the
 * layout once and keeps it, initView sets the grid click, and initData sends the request while a
 * progress dialog is up. The callback posts the raw text to FragmentTripHandler, which runs on the
 * thread that created it. The handler ignores the message if the fragment is gone or the result is
 * empty, and otherwise parses it into sellerList and sets a new adapter. A null added to the list
 * marks a final slot that opens MoreShopActivity with type 1.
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

public class Fragment_Seller_Trip extends Fragment_Base {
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
	private boolean showLast = true;
	/**
	 * Size of sellerList including the appended null; it is used to find the last grid position.
	 */
	private int dataLength;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returning the kept view makes setup and the request run once per instance.
		if (root != null) {
			return root;
		}
		root = inflater.inflate(R.layout.fragment_seller_trip, null);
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
				// With 4 sellers dataLength is 5, so only position 4, the null slot, opens
				// MoreShopActivity.
				if (arg2 == dataLength - 1) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MoreShopActivity.class);
					intent.putExtra("type", 1);
					getActivity().startActivity(intent);
				}
			}
		});
	}

	public void showProgress(int resID, boolean canBack) {
		// Any open dialog is cancelled so only one is shown at a time.
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(getActivity(), getResources().getString(
				resID));
		pd.show();// 显示进度框
	}

	public void initData() {
		showProgress(R.string.progressdialog_loading, true);
		HttpUtil.sendHttpRequest(IDatas.WebService.ROOT_TRIP_TOP,
				new HttpCallbackListener() {

					@Override
					public void onFinish(String response) {
						pd.dismiss();
						Message message = new Message();
						message.what = SHOW_RESPONSE;
						// 将服务器返回的结果存放到Message中
						message.obj = response.toString();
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
		// A null result from Gson becomes an empty list, so the adapter always gets a list.
		if (sellerList == null) {
			sellerList = new ArrayList<SellerModel>();
		}
		sellerList.add(null);
		dataLength = sellerList.size();
		// If the list, counting its extra slot, has no more than NUM entries, the last slot is
		// hidden.
		if (dataLength <= Integer.parseInt(IDatas.WebService.NUM)) {
			showLast = false;
		}
	}

	public void onDestroyView() {
		try {
			if (root != null) {
				((ViewGroup) root.getParent()).removeView(root);
			}
		} catch (Exception e) {
		}
		super.onDestroyView();
	}

	private static class FragmentTripHandler extends Handler {
		/**
		 * Held weakly, so a pending message does not keep the fragment alive.
		 */
		private WeakReference<Fragment_Seller_Trip> reference;

		public FragmentTripHandler(Fragment_Seller_Trip fragment_trip) {
			reference = new WeakReference<Fragment_Seller_Trip>(fragment_trip);
		}

		@Override
		public void handleMessage(Message msg) {
			Fragment_Seller_Trip fragment_trip = reference.get();
			// The grid and the adapter need both the fragment and its activity, so the message is
			// dropped if either is gone.
			if (fragment_trip == null || fragment_trip.getActivity() == null) {
				return;
			}
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_RESPONSE:
				response = HttpUtil.getResult((String) msg.obj);
				// A null or empty result leaves the current grid as it is.
				if (response != null && response.length() > 0) {
					fragment_trip.parseJSONWithJSONObject(response);
					fragment_trip.seller_gridview
							.setAdapter(new MySellerGridViewAdapter(
									fragment_trip.getActivity(),
									R.layout.seller_grid_item, sellerList, fragment_trip.showLast));
				}
			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(Fragment_Seller_Trip.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Fragment_Seller_Trip.class.getSimpleName());
	}
}
