/*
 * Shows the top Taobao sellers as a grid and can expand it to the full Taobao list in place.
 * onCreateView inflates and keeps the layout, initView sets the grid click, and initData fetches
 * ROOT_TAOBAO_TOP behind a progress dialog. Both requests post their text to
 * FragmentTaobaoHandler. On its thread the handler parses the text into sellerList and replaces
 * the grid adapter. Tapping the final slot, marked by a null added to the list, fetches
 * ROOT_TAOBAO and redraws the same grid instead of opening another screen.
 */
package com.valbevan.rebate.fragment;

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
import com.valbevan.rebate.adapter.MySellerGridViewAdapter;
import com.valbevan.rebate.model.SellerModel;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.view.View_MyGridView;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Fragment_Seller_Taobao extends Fragment_Base {
	public static final int SHOW_RESPONSE = 0;
	private FragmentTaobaoHandler handler;
	private View root;
	private static String response;
	private View_MyGridView seller_gridview;
	/**
	 * Static, so this list is shared by every instance of this class.
	 */
	private static List<SellerModel> sellerList;
	private ViewProgressDialog pd;
	/**
	 * Passed to the adapter. Both the parser and the full-list request can set it false, and
	 * nothing sets it back to true.
	 */
	private boolean showLast = true;
	/**
	 * Starts at 0, so before any data arrives dataLength - 1 is -1 and no grid position matches.
	 */
	private int dataLength = 0;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returning the kept view means the layout, the listener and the first request are set up
		// only once per instance.
		if (root != null) {
			return root;
		}
		root = inflater.inflate(R.layout.fragment_seller_taobao, null);
		handler = new FragmentTaobaoHandler(this);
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
				// With 8 sellers plus the null, dataLength is 9 and only position 8 triggers the
				// full-list request.
				if (arg2 == dataLength - 1) {
					showProgress(R.string.progressdialog_loading,true);
					HttpUtil.sendHttpRequest(IDatas.WebService.ROOT_TAOBAO,
							new HttpCallbackListener() {

								@Override
								public void onFinish(String response) {
									pd.dismiss();
									// Cleared before the message is posted, so the adapter built
									// from the full list hides the last slot.
									showLast = false;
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
			}
		});
	}

	public void showProgress(int resID, boolean canBack) {
		// Any dialog still open is cancelled before a new one is shown.
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(getActivity(), getResources().getString(
				resID));
		pd.show();// 显示进度框
	}

	public void initData() {
		showProgress(R.string.progressdialog_loading, true);
		HttpUtil.sendHttpRequest(IDatas.WebService.ROOT_TAOBAO_TOP,
				new HttpCallbackListener() {

					@Override
					public void onFinish(String response) {
						pd.dismiss();
						Message message = new Message();
						message.what = SHOW_RESPONSE;
						// 将服务器返回的结果存放到Message中
						message.obj = response.toString();
						// The grid is changed on the handler's thread, not in this callback.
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
		// Gson returns null for empty input; the empty list plus the appended null gives
		// dataLength 1.
		if (sellerList == null) {
			sellerList = new ArrayList<SellerModel>();
		}
		sellerList.add(null);
		dataLength = sellerList.size();
		// A list of at most NUM entries, counting the extra slot, hides the last slot.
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

	private static class FragmentTaobaoHandler extends Handler {
		/**
		 * Held weakly, so a pending message does not keep the fragment alive.
		 */
		private WeakReference<Fragment_Seller_Taobao> reference;

		public FragmentTaobaoHandler(Fragment_Seller_Taobao fragment_taobao) {
			reference = new WeakReference<Fragment_Seller_Taobao>(
					fragment_taobao);
		}

		@Override
		public void handleMessage(Message msg) {
			Fragment_Seller_Taobao fragment_taobao = reference.get();
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_RESPONSE:
				response = HttpUtil.getResult((String) msg.obj);
				fragment_taobao.parseJSONWithJSONObject(response);
				fragment_taobao.seller_gridview
						.setAdapter(new MySellerGridViewAdapter(
								fragment_taobao.getActivity(),
								R.layout.seller_grid_item, sellerList, fragment_taobao.showLast));
				SharedPreferencesUtil.getData(fragment_taobao.getActivity(), "isshowtips", true);
			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(Fragment_Seller_Taobao.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Fragment_Seller_Taobao.class.getSimpleName());
	}
}
