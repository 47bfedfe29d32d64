/*
 * Fetches the signed-in user's orders with Flag=1 and shows them ten per page in a list. getOrder
 * builds the request URL and opens a progress dialog. The HTTP callback puts the reply, or an
 * error text, into a Message for OrderRebatedHandler, which parses the JSON on the handler's
 * thread through parseJSONWithJSONObject. The footer buttons change currentPage, clear the shown
 * rows and download the whole list again, and the page is then cut out locally. shownPage and the
 * static response let a failed page change go back to the last page that was drawn.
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

public class Fragment_MyRebate_Order_Rebated extends Fragment_Base {
	private View root;
	public static final int SHOW_RESPONSE = 0;
	private OrderRebatedHandler handler;
	/**
	 * Raw JSON from the last successful load, kept so a failed page change can redraw from it.
	 * Because it is static, every instance of this class shares it.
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
	 * Zero-based page that was asked for. The footer buttons change it before the list is fetched
	 * again.
	 */
	private int currentPage = 0;
	/**
	 * Page that was last drawn. It equals currentPage after each successful parse.
	 */
	private int shownPage = 0;
	/**
	 * Number of pages. It is at least 1, even for an empty list.
	 */
	private int pageLength = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a recreated view reuses it and sends no new request.
		// onDestroyView detaches the view from its old parent so it can be reused.
		if (root != null) {
			return root;
		} else {
			root = inflater.inflate(R.layout.fragment_myrebate_order_stream,
					null);
			// The request starts before initView runs. Its reply arrives as a queued message, so
			// the footer views exist by the time it is parsed.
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
		handler = new OrderRebatedHandler(this);
		getOrder();
	}

	private void getOrder() {
		userName = ((RebateApplication) getActivity().getApplicationContext())
				.getUserModel().getUserName();
		// A new Message is made for each request, because a Message already given to a handler
		// cannot be sent again.
		message = new Message();
		url = new StringBuilder(IDatas.WebService.WEB_ORDER).append("?_username=")
				.append(userName).append("&Flag=").append("1").toString();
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
				// Code 3 marks a failure, and obj carries the text that the handler shows as a
				// toast.
				message.what = 3;
				message.obj = getResources().getString(R.string.loaddata_error);
				handler.sendMessage(message);
			}

		});
	}

	private static class OrderRebatedHandler extends Handler {
		/**
		 * The reference is weak so that a pending reply does not keep a closed fragment alive.
		 */
		private WeakReference<Fragment_MyRebate_Order_Rebated> reference;
		public OrderRebatedHandler(Fragment_MyRebate_Order_Rebated fragment) {
			reference = new WeakReference<Fragment_MyRebate_Order_Rebated>(
					fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			Fragment_MyRebate_Order_Rebated fragment = reference.get();
			super.handleMessage(msg);
			// A reply that arrives after the fragment is gone or detached is dropped.
			if (fragment == null || fragment.getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case SHOW_RESPONSE:
				// Only a non-empty result is parsed. An empty one leaves the list as it was.
				response = HttpUtil.getResult((String) msg.obj);
				if (response.length() > 0) {
					fragment.parseJSONWithJSONObject(response);
				}
				break;

			case 3:
				// A page click has already cleared the rows and removed the footer. On failure the
				// page number is restored and the cached response is drawn again. For example,
				// moving from page 1 to page 2 and failing brings back page 1. On a first load
				// both values are 0, so nothing is redrawn.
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
		// The last page copies only the remainder: with 23 orders, page 2 takes indices 20 to 22.
		// Every other page copies exactly ten.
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
		// The footer appears only when there are ten or more orders. It is added before
		// setAdapter, as older ListView versions require. Exactly ten orders make one page with
		// both buttons disabled.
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
				// Paging fetches the full list again. The footer is removed here so the next parse
				// can add it once without a duplicate.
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
		// Only one dialog is kept; the previous one is cancelled before it is replaced.
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(getActivity(), getResources().getString(
				resID));
		pd.show();
	}
	@Override
	public void onDestroyView() {
		// Detaches the cached root so it can be attached to a new container later. Any exception
		// is ignored, such as the one from a root with no parent.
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
		MobclickAgent.onPageStart(Fragment_MyRebate_Order_Rebated.class.getSimpleName());
	}
	 
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Fragment_MyRebate_Order_Rebated.class.getSimpleName());
	}
}
