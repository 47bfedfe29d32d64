/*
 * Shows the current user's orders for one status as a list, ten per page. getOrder fetches the
 * user's whole order list with Flag=3 while a progress dialog shows, then passes the reply or an
 * error text to OrderNeedFollowHandler as a Message. The handler runs parseJSONWithJSONObject on
 * the main thread, which takes the page given by currentPage and rebuilds the adapter and the
 * footer. The footer's previous and next buttons move currentPage and fetch the full list again,
 * and shownPage keeps the last page displayed so a failed fetch can fall back to it.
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

/*
 * 我的返利：订单完成情况：待跟进
 */
public class Fragment_MyRebate_Order_NeedFollow extends Fragment_Base {

	/**
	 * orderList holds only the rows of the page on screen and is the list given to the adapter;
	 * orderAllList holds every order from the last parsed reply.
	 */
	private List<OrderModel> orderList = new ArrayList<OrderModel>();
	private List<OrderModel> orderAllList = new ArrayList<OrderModel>();
	/**
	 * Static, so one cached reply is shared by every instance of this class; the handler's error
	 * branch parses it again to redraw the previous page.
	 */
	private static String response;
	public static final int SHOW_RESPONSE = 0;
	private ListView order_list;
	private String userName;
	private View root;
	private OrderNeedFollowHandler handler;
	private String url;
	private Message message;
	private ViewProgressDialog pd;
	private View footerView;
	private TextView last_page;
	private TextView next_page;
	private TextView to_top;
	/**
	 * currentPage is the zero-based page being requested, shownPage the page last drawn, and
	 * pageLength the page count of the last reply.
	 */
	private int currentPage = 0;
	private int shownPage = 0;
	private int pageLength = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root inflated the first time is returned as-is when the view is recreated, so no new
		// request is made and no listeners are bound again.
		if (root != null) {
			return root;
		} else {
			root = inflater.inflate(R.layout.fragment_myrebate_order_stream,
					null);
			// initData starts the request before initView looks up the footer buttons. This works
			// because the reply reaches parseJSONWithJSONObject only through a message to a
			// handler built on this thread, which runs after onCreateView returns.
			initData();
			initView();
			return root;
		}
	}

	// =====================initControl==========================================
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

	// 翻页的事件响应
	private View.OnClickListener orderClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.last_page:
				// There is no range check here; parseJSONWithJSONObject disables last_page on page
				// 0 and next_page on the final page.
				currentPage -= 1;
				orderList.clear();
				// The footer is removed before fetching again because parsing adds it back
				// whenever there are ten or more orders.
				order_list.removeFooterView(footerView);
				getOrder();
				break;
			case R.id.next_page:
				currentPage += 1;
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

	// =====================initModel============================================
	private void initData() {
		handler = new OrderNeedFollowHandler(this);
		getOrder();
	}

	private void getOrder() {
		userName = ((RebateApplication) getActivity()
				.getApplicationContext()).getUserModel().getUserName();

		// A new Message is made per request; either callback fills it and sends it to the handler.
		message = new Message();
		url = IDatas.WebService.WEB_ORDER + "?_username=" + userName
				+ "&Flag=3";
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
				// The handler treats what == 3 as a failed load and shows obj as a toast.
				message.what = 3;
				message.obj = getResources().getString(
						R.string.loaddata_error);
				handler.sendMessage(message);
			}
		});
	}

	@SuppressLint("NewApi")
	private void parseJSONWithJSONObject(String jsonData) {
		Gson gson = new Gson();
		orderAllList = gson.fromJson(jsonData,
				new TypeToken<List<OrderModel>>() {
				}.getType());
		LogUtils.print("=======orderAllList length" + orderAllList.size());
		// Rounds up by a page size of 10 with at least one page. For example, 23 orders give
		// (23+9)/10 = 3 pages, and 0 orders give (1+9)/10 = 1.
		pageLength = (Math.max(orderAllList.size(), 1) + 9) / 10;
		// Marks the requested page as the shown one, which the handler's error branch falls back
		// to.
		shownPage = currentPage;
		LogUtils.print("=======streamList pageLength" + pageLength);
		LogUtils.print("=======streamList currentPage" + currentPage);
		if (currentPage == 0) {
			last_page
					.setBackground(getResources().getDrawable(
							R.drawable.page_bg_unable));
			last_page.setEnabled(false);
		} else {
			last_page.setBackground(getResources().getDrawable(
					R.drawable.page_bg));
			last_page.setEnabled(true);
		}
		// The final page copies from currentPage*10 to the end, so with 23 orders page 2 copies
		// indexes 20 to 22; any other page copies exactly ten rows.
		if (currentPage == pageLength - 1) {
			next_page
					.setBackground(getResources().getDrawable(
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
		// Fewer than ten orders fit on one page, so no paging footer is added.
		if (orderAllList.size() < 10) {
			order_list.setAdapter(new OrderAdapter(getActivity(),
					R.layout.order_list, orderList));
		} else {
			order_list.addFooterView(footerView);
			order_list.setAdapter(new OrderAdapter(getActivity(),
					R.layout.order_list, orderList));
		}

	}

	// =====================通用===========================================
	/*
	 * progress
	 */
	public void showProgress(int resID, boolean canBack) {
		// Cancels any earlier dialog so pd tracks a single dialog.
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(
				getActivity(),
				getResources()
						.getString(resID));
		pd.show();

	}

	/**
	 * Holds the fragment weakly so a queued message does not keep it alive, and drops messages
	 * once the fragment is no longer added.
	 */
	private static class OrderNeedFollowHandler extends Handler {
		private WeakReference<Fragment_MyRebate_Order_NeedFollow> reference;

		public OrderNeedFollowHandler(Fragment_MyRebate_Order_NeedFollow fragment) {
			reference = new WeakReference<Fragment_MyRebate_Order_NeedFollow>(
					fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			Fragment_MyRebate_Order_NeedFollow activity = reference.get();
			super.handleMessage(msg);
			if (activity == null || !activity.isAdded()) {
				return;
			}
			switch (msg.what) {
			case SHOW_RESPONSE:
				// A blank result leaves the list as it was.
				response = HttpUtil.getResult((String) msg.obj);
				if (response.trim().length() > 0) {
					activity.parseJSONWithJSONObject(response);
				}
				break;
			case 3:
				// A failed page turn has already moved currentPage and cleared orderList, so it is
				// reset to shownPage and redrawn from the cached reply.
				if (activity.currentPage != activity.shownPage) {
					activity.currentPage = activity.shownPage;
					activity.parseJSONWithJSONObject(response);
				}
				Toast.makeText(activity.getActivity(),
						(String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	}

	/*
	 * 销毁之前删除视图
	 */
	@Override
	public void onDestroyView() {
		try {
			// Detaching the kept root from its old parent lets the next onCreateView attach it
			// again; any exception here, such as when root has no parent, is ignored.
			if (root != null) {
				((ViewGroup) root.getParent()).removeView(root);
			}
		} catch (Exception e) {

		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// Page start here and page end in onPause are reported under the simple class name, so the
		// two calls stay paired.
		super.onResume();
		// 友盟分析
		MobclickAgent.onPageStart(Fragment_MyRebate_Order_NeedFollow.class
				.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟分析
		MobclickAgent.onPageEnd(Fragment_MyRebate_Order_NeedFollow.class
				.getSimpleName());
	}

}
