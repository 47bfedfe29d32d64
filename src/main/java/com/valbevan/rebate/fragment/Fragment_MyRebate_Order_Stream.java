/*
 * Loads the signed-in user's orders with Flag=0 and shows them in a list, ten rows per page.
 * getOrder shows a loading dialog and sends the request. The callback hands the reply, or an error
 * string, to OrderStreamHandler as a Message, and the handler turns the JSON into OrderModel
 * objects on its own thread. Pressing a footer button changes currentPage, empties the visible
 * rows and downloads the full list again before the page is sliced out. The static response and
 * shownPage let a failed page change fall back to the page already on screen.
 */
package com.valbevan.rebate.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.adapter.OrderAdapter;
import com.valbevan.rebate.model.OrderModel;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Fragment_MyRebate_Order_Stream extends Fragment_Base {
	private View root;
	public static final int SHOW_RESPONSE = 0;
	private OrderStreamHandler handler;
	/**
	 * Last successful JSON reply, used to redraw after a failed page change. Because it is static,
	 * every instance of this class shares it.
	 */
	private static String response;
	private ListView order_list;
	private List<OrderModel> orderList = new ArrayList<OrderModel>();
	private List<OrderModel> orderAllList = new ArrayList<OrderModel>();
	private Message message;
	private ViewProgressDialog pd;
	private String userName;
	private String url;
	private TextView last_page;
	private TextView next_page;
	private TextView to_top;
	private View footerView;
	/**
	 * Zero-based page that was requested. The footer buttons change it before the list is fetched
	 * again.
	 */
	private int currentPage = 0;
	/**
	 * Page that was actually drawn. It is set to currentPage at the end of each parse.
	 */
	private int shownPage = 0;
	/**
	 * Page count, never below 1.
	 */
	private int pageLength = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept, so a recreated view gets it back and no new request is sent.
		if (root != null) {
			return root;
		} else {
			root = inflater.inflate(R.layout.fragment_myrebate_order_stream,
					null);
			// The request starts before initView runs, but its reply is handled as a later
			// message, so the footer buttons are ready by the time they are used.
			initData();
			initView();
			return root;
		}
	}

	public void initView() {
		order_list = (ListView) root.findViewById(R.id.order_list);
		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.page_bottom_layout, order_list, false);
		last_page = (TextView) footerView.findViewById(R.id.last_page);
		next_page = (TextView) footerView.findViewById(R.id.next_page);
		to_top = (TextView) footerView.findViewById(R.id.to_top);
		last_page.setOnClickListener(orderClickListener);
		next_page.setOnClickListener(orderClickListener);
		to_top.setOnClickListener(orderClickListener);
	}

	private void initData() {
		handler = new OrderStreamHandler(this);
		getOrder();
	}

	private void getOrder() {
		userName = ((RebateApplication) getActivity().getApplicationContext())
				.getUserModel().getUserName();
		// Each request gets its own Message, because one that was already sent cannot be sent
		// again.
		message = new Message();
		url = new StringBuilder(IDatas.WebService.WEB_ORDER).append("?_username=")
				.append(userName).append("&Flag=").append("0").toString();
		LogUtils.print("=======url is :" + url);
		showProgress(R.string.progressdialog_loading, false);
		HttpUtil.sendHttpRequest(url, new HttpCallbackListener() {

			@Override
			public void onFinish(String response) {
				pd.dismiss();
				message.what = SHOW_RESPONSE;
				message.obj = response.toString();
				handler.sendMessage(message);
			}

			@Override
			public void onError(Exception e) {
				pd.dismiss();
				// Code 3 is the failure path, and obj holds the text to show as a toast.
				message.what = 3;
				message.obj = getResources().getString(R.string.loaddata_error);
				handler.sendMessage(message);
			}

		});
	}

	private static class OrderStreamHandler extends Handler {
		/**
		 * A weak reference, so a late reply does not hold on to a closed fragment.
		 */
		private WeakReference<Fragment_MyRebate_Order_Stream> reference;

		public OrderStreamHandler(Fragment_MyRebate_Order_Stream fragment) {
			reference = new WeakReference<Fragment_MyRebate_Order_Stream>(
					fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			Fragment_MyRebate_Order_Stream fragment = reference.get();
			super.handleMessage(msg);
			// Replies for a fragment that is gone or detached are ignored.
			if (fragment == null || fragment.getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case SHOW_RESPONSE:
				response = HttpUtil.getResult((String) msg.obj);
				// An empty result is not parsed, and the current rows stay as they are.
				if (response.length() > 0) {
					fragment.parseJSONWithJSONObject(response);
				}
				break;

			case 3:
				// After a page click the rows were cleared and the footer was removed. If that
				// fetch fails, the old page number comes back and the cached reply is drawn again.
				// For example, a failed move from page 0 to page 1 shows page 0 again. On the
				// first load both values are 0, so nothing is redrawn.
				if (fragment.currentPage != fragment.shownPage) {
					fragment.currentPage = fragment.shownPage;
					fragment.parseJSONWithJSONObject(response);
				}
				Toast.makeText(fragment.getActivity(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * setBackground needs API 16, which is why the lint warning is suppressed.
	 */
	@SuppressLint("NewApi")
	private void parseJSONWithJSONObject(String jsonData) {
		Gson gson = new Gson();
		orderAllList = gson.fromJson(jsonData,
				new TypeToken<List<OrderModel>>() {
				}.getType());
		LogUtils.print("=======orderAllList length" + orderAllList.size());
		// 10 orders per page
		pageLength = Math.max(1, (orderAllList.size() + 9) / 10);
		LogUtils.print("=======streamList pageLength" + pageLength);
		LogUtils.print("=======streamList currentPage" + currentPage);
		if (currentPage == 0) {
			last_page.setBackground(getResources().getDrawable(
					R.drawable.page_bg_unable));
			last_page.setEnabled(false);
		} else {
			last_page.setBackground(getResources().getDrawable(
					R.drawable.page_bg));
			last_page.setEnabled(true);
		}
		// The last page takes whatever is left: with 41 orders, page 4 holds only index 40.
		// Earlier pages take exactly ten.
		if (currentPage == pageLength - 1) {
			next_page.setBackground(getResources().getDrawable(
					R.drawable.page_bg_unable));
			next_page.setEnabled(false);
			for (int i = currentPage * 10; i < orderAllList.size(); i++) {
				orderList.add(orderAllList.get(i));
			}
		} else {
			for (int i = currentPage * 10; i < currentPage * 10 + 10; i++) {
				orderList.add(orderAllList.get(i));
			}
			next_page.setBackground(getResources().getDrawable(
					R.drawable.page_bg));
			next_page.setEnabled(true);
		}
		LogUtils.print("=======orderList length" + orderList.size());
		shownPage = currentPage;
		// With fewer than ten orders there is no footer. Otherwise the footer is added before
		// setAdapter, which older ListView versions need.
		if (orderAllList.size() < 10) {
			order_list.setAdapter(new OrderAdapter(getActivity(),
					R.layout.order_list, orderList));
		} else {
			order_list.addFooterView(footerView);
			order_list.setAdapter(new OrderAdapter(getActivity(),
					R.layout.order_list, orderList));
		}

	}

	private View.OnClickListener orderClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.last_page:
				// The whole list is downloaded again for each page. The footer is removed first so
				// the next parse adds it only once.
				currentPage = currentPage - 1;
				orderList.clear();
				order_list.removeFooterView(footerView);
				getOrder();
				break;
			case R.id.next_page:
				currentPage = currentPage + 1;
				orderList.clear();
				order_list.removeFooterView(footerView);
				getOrder();
				break;
			case R.id.to_top:
				order_list.smoothScrollToPosition(0);
				break;
			default:
				break;
			}
		}
	};
	public void showProgress(int resID, boolean canBack) {
		// A previous dialog is cancelled, so only one is held at a time.
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(getActivity(), getResources().getString(
				resID));
		pd.show();
	}
	@Override
	public void onDestroyView() {
		// Detaches the cached root so the next onCreateView can place it in a new container.
		// Errors, such as a root without a parent, are swallowed.
		try
		{
		    if (root != null)
		    {
		        ((ViewGroup)root.getParent()).removeView(root);     
		    }
		} 
		    catch (Exception e)
		{
		}
		super.onDestroyView();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page analytics start here and end in onPause, and both use the class's simple name.
		MobclickAgent.onPageStart(Fragment_MyRebate_Order_Stream.class.getSimpleName());
	}
	 
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Fragment_MyRebate_Order_Stream.class.getSimpleName());
	}
}
