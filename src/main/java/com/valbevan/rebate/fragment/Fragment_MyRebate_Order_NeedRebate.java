/*
 * Shows the current user's orders for one status in a list paged ten at a time. getOrder requests
 * all the user's orders with Flag=2 under a progress dialog and sends the reply, or an error text,
 * to OrderNeedRebateHandler as a Message. On the main thread the handler parses the reply, and
 * parseJSONWithJSONObject copies the page picked by currentPage into the adapter's list and sets
 * up the footer. The footer buttons change currentPage and download the whole list again, and
 * shownPage records the last drawn page so an error can restore it.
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
 * 我的返利：订单完成情况：待返利
 */
public class Fragment_MyRebate_Order_NeedRebate extends Fragment_Base {

	/**
	 * orderAllList holds the full parsed reply; orderList holds the current page's slice and backs
	 * the adapter.
	 */
	private List<OrderModel> orderList = new ArrayList<OrderModel>();
	private List<OrderModel> orderAllList = new ArrayList<OrderModel>();
	/**
	 * Static: one cached reply shared by all instances of this class, used again by the handler
	 * when a request fails.
	 */
	private static String response;
	public static final int SHOW_RESPONSE = 0;
	private ListView order_list;
	private String userName;
	private View root;
	private OrderNeedRebateHandler handler;
	private String url;
	private Message message;
	private ViewProgressDialog pd;
	private View footerView;
	private TextView last_page;
	private TextView next_page;
	private TextView to_top;
	/**
	 * currentPage is the zero-based requested page, shownPage the last page drawn, and pageLength
	 * the number of pages in the last reply.
	 */
	private int currentPage = 0;
	private int shownPage = 0;
	private int pageLength = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first inflated root is reused when the view is recreated, so nothing is fetched or
		// bound again.
		if (root != null) {
			return root;
		} else {
			root = inflater.inflate(R.layout.fragment_myrebate_order_stream,
					null);
			// The request starts before initView binds the footer buttons; the reply is only
			// applied through a handler message on this thread, which is handled after
			// onCreateView has returned.
			initData();
			initView();
			return root;
		}
	}
	
//	=====================initControl==========================================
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

//	翻页的事件响应
	private View.OnClickListener orderClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.last_page:
				// No bounds check is done here; parsing disables last_page on page 0 and next_page
				// on the last page.
				currentPage -= 1;
				orderList.clear();
				// Removed here because parsing adds the footer again when there are ten or more
				// orders.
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

//	=====================initModel============================================
	private void initData() {
		handler = new OrderNeedRebateHandler(this);
		getOrder();
	}

	private void getOrder() {
		userName = ((RebateApplication) getActivity()
				.getApplicationContext()).getUserModel().getUserName();

		// Each request gets its own Message, filled and sent by whichever callback runs.
		message = new Message();
		url = IDatas.WebService.WEB_ORDER + "?_username=" + userName
				+ "&Flag=2";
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
				// what == 3 is the handler's failure case, and obj becomes the toast text.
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
		// Rounds up to whole pages of 10, with a minimum of one. For example, 35 orders give 44/10
		// = 4 pages, and 0 orders give max(1, 0) = 1.
		pageLength = Math.max(1, (orderAllList.size() + 9) / 10);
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
		// The last page takes the remainder, so 35 orders on page 3 copy indexes 30 to 34; other
		// pages take exactly ten.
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
		// Set after the rows are copied, so it records the page that was actually drawn.
		shownPage = currentPage;
		// Under ten orders there is only one page, so the footer is left off.
		if (orderAllList.size() < 10) {
			order_list.setAdapter(new OrderAdapter(getActivity(),
					R.layout.order_list, orderList));
		} else {
			order_list.addFooterView(footerView);
			order_list.setAdapter(new OrderAdapter(getActivity(),
					R.layout.order_list, orderList));
		}

	}

//	=====================通用===========================================
	/*
	 * progress
	 */
	public void showProgress(int resID, boolean canBack) {
		// An earlier dialog is cancelled so pd refers to just one.
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(getActivity(),getResources().getString(resID));
		pd.show();

	}

	/**
	 * 自定义Handle内部类， 避免handle引起的内存泄露
	 * 
	 */
	private static class OrderNeedRebateHandler extends Handler {
		private WeakReference<Fragment_MyRebate_Order_NeedRebate> reference;

		public OrderNeedRebateHandler(Fragment_MyRebate_Order_NeedRebate fragment) {
			reference = new WeakReference<Fragment_MyRebate_Order_NeedRebate>(fragment);
		}
		@Override
		public void handleMessage(Message msg) {
			Fragment_MyRebate_Order_NeedRebate activity = reference.get();
			super.handleMessage(msg);
			// Messages arriving after the fragment has been collected or detached are dropped.
			if (activity == null || !activity.isAdded()) {
				return;
			}
			switch (msg.what) {
			case SHOW_RESPONSE:
				// An empty or whitespace-only result leaves the list unchanged.
				response = HttpUtil.getResult((String) msg.obj);
				if (response.trim().length() > 0) {
					activity.parseJSONWithJSONObject(response);
				}
				break;
			case 3:
				// A failed page turn has already changed currentPage and cleared orderList, so the
				// page is restored from shownPage and redrawn from the cached reply.
				if (activity.currentPage != activity.shownPage) {
					activity.currentPage = activity.shownPage;
					activity.parseJSONWithJSONObject(response);
				}
				Toast.makeText(activity.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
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
			// Removing the kept root from its old parent lets it be attached again next time;
			// exceptions, such as when it has no parent, are ignored.
			if (root != null) {
				((ViewGroup) root.getParent()).removeView(root);
			}
		} catch (Exception e) {

		}
		super.onDestroyView();
	}
	@Override
	public void onResume() {
		// Analytics page start is paired with the page end in onPause, both keyed by the simple
		// class name.
		super.onResume();	
		// 友盟分析
		MobclickAgent.onPageStart(Fragment_MyRebate_Order_NeedRebate.class.getSimpleName());
	}
	@Override
	public void onPause() {
		super.onPause();
		// 友盟分析
		MobclickAgent.onPageEnd(Fragment_MyRebate_Order_NeedRebate.class.getSimpleName());
	}
	
}
