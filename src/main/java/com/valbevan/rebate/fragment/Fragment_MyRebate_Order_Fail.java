/*
 * Fetches the user's orders from the order web service with Flag=4, parses the JSON reply with
 * Gson and lists it ten orders at a time, with previous, next and back-to-top buttons in a footer.
 * HttpUtil's callback fills a Message and sends it to OrderFailHandler, which runs on the main
 * thread that created it and calls parseJSONWithJSONObject. Each page change fetches the whole
 * list again and slices out page currentPage. shownPage keeps the last page drawn, so a failed
 * fetch can fall back to it.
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

/**
 * 订单失败界面
 * 
 * @category 订单>失败
 *
 */
public class Fragment_MyRebate_Order_Fail extends Fragment_Base {

	private View root;
	private ListView order_list;
	private View footerView;
	
	public static final int SHOW_RESPONSE = 0;  
	private String userName, url;
	private  ViewProgressDialog pd;
	private Message message;
	/**
	 * Last body taken from a successful reply. It is static, so every instance of this class
	 * shares it, and the error branch parses it again to redraw the previous page.
	 */
	private static String response;
	private OrderFailHandler handler;
	
	private TextView last_page, next_page, to_top;
	private List<OrderModel> orderList = new ArrayList<>();
	private List<OrderModel> orderAllList = new ArrayList<>();
	/**
	 * currentPage is the requested page, changed by the footer buttons before each fetch;
	 * shownPage is the last page drawn; pageLength is the page count of the latest reply.
	 */
	private int currentPage = 0;
	private int shownPage = 0;
	private int pageLength = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if(root!=null){
			return root;
		}else{
			root= inflater.inflate(R.layout.fragment_myrebate_order_stream, null);
			// The reply reaches the handler as a queued message on the main thread, so initView
			// has set up the list and footer before parsing runs.
			initData();
			initView();
			return root;
		}
		
	}
	
	public void initView() {
		order_list = (ListView) root.findViewById(R.id.order_list);
		
		footerView = getActivity().getLayoutInflater().inflate(R.layout.page_bottom_layout, order_list, false);
		last_page = (TextView) footerView.findViewById(R.id.last_page);
		next_page = (TextView) footerView.findViewById(R.id.next_page);
		to_top = (TextView) footerView.findViewById(R.id.to_top);
		last_page.setOnClickListener(orderClickListener);
		next_page.setOnClickListener(orderClickListener);
		to_top.setOnClickListener(orderClickListener);

	}
	
	private void initData() {
		handler = new OrderFailHandler(this);
		getOrder();
	}
	
	private void getOrder() {
		userName = ((RebateApplication)getActivity().getApplicationContext()).getUserModel().getUserName();
		// A new Message is made for each request, because a Message already sent to a Handler
		// cannot be sent again.
		message = new Message();
		url = (new StringBuilder(String.valueOf(IDatas.WebService.WEB_ORDER))).append("?_username=").append(userName).append("&Flag=").append("4").toString();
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
				message.what = 3;  
				message.obj=getResources().getString(R.string.loaddata_error);
    			handler.sendMessage(message); 
			}   
		});
	}
	
	@SuppressLint("NewApi")
	private void parseJSONWithJSONObject(String jsonData){
		Gson gson = new Gson();
		// This replaces the full list but does not clear orderList, which the click handlers empty
		// before each fetch.
		orderAllList = gson.fromJson(jsonData, new TypeToken<List<OrderModel>>() {
        }.getType());
		LogUtils.print("=======orderAllList length" + orderAllList.size());
		// Pages hold 10 orders each and are numbered from 0. For example, 23 orders give 3 pages,
		// and page 2 shows items 20 to 22.
		pageLength = Math.max(1, (orderAllList.size() + 9) / 10);
		LogUtils.print("=======streamList pageLength" + pageLength);
		LogUtils.print("=======streamList currentPage" + currentPage);
		// With no orders pageLength is still 1, so page 0 is both first and last: both buttons are
		// disabled and the copy loop adds nothing.
		if (currentPage == 0) {
			last_page.setBackground(getResources().getDrawable(R.drawable.page_bg_unable));
			last_page.setEnabled(false);
		} else {
			last_page.setBackground(getResources().getDrawable(R.drawable.page_bg));
			last_page.setEnabled(true);
		}
		// Only the last page may be short, so it copies up to the end of the list; any other page
		// copies exactly ten items, e.g. page 1 copies items 10 to 19.
		if (currentPage == pageLength - 1) {
			next_page.setBackground(getResources().getDrawable(R.drawable.page_bg_unable));
			next_page.setEnabled(false);
			for (int i = currentPage * 10; i < orderAllList.size(); i++) {
				orderList.add(orderAllList.get(i));
			}
		} else {
			for (int i = currentPage * 10; i < (currentPage * 10 + 10);  i++) {
				orderList.add(orderAllList.get(i));
			}
			next_page.setBackground(getResources().getDrawable(R.drawable.page_bg));
			next_page.setEnabled(true);
		}
		LogUtils.print("=======orderList length" + orderList.size());
		shownPage = currentPage;
		
		// The footer is added only for ten or more orders; with exactly ten there is one page, so
		// both of its buttons are disabled.
		if (orderAllList.size() < 10) {
			order_list.setAdapter(new OrderAdapter(getActivity(), R.layout.order_list, orderList));
		} else {
			//添加页码布局
			order_list.addFooterView(footerView);
			order_list.setAdapter(new OrderAdapter(getActivity(), R.layout.order_list, orderList));
		}
		
	}
	
	private View.OnClickListener orderClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.last_page:
				// The footer is removed before the fetch because parsing adds it again, and the
				// rows are cleared because parsing appends to orderList.
				currentPage--;
				orderList.clear();
				order_list.removeFooterView(footerView);
				getOrder();
				break;
			case R.id.next_page:
				currentPage++;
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
			if(pd!=null)
				pd.cancel();
			pd = new ViewProgressDialog(getActivity(), getResources().getString(resID));
			pd.show();
		}
	 
	 @Override
		public void onDestroyView() {
			try {  
	            // Detaching the cached root from its old parent lets onCreateView hand the same
	            // view to a new container later.
	            if (root != null) {  
	                ((ViewGroup) root.getParent()).removeView(root);  
	            }  
	        } catch (Exception ex) {  
	            // root 没有父布局时忽略
	        }  
			super.onDestroyView();
		}
	 @Override
		public void onResume() {
			super.onResume();
			MobclickAgent.onPageStart(Fragment_MyRebate_Order_Fail.class.getSimpleName()); //手动埋点页面统计
		}
		
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd(Fragment_MyRebate_Order_Fail.class.getSimpleName());
		}
		private static class OrderFailHandler extends Handler {
			private WeakReference<Fragment_MyRebate_Order_Fail> reference;
			public OrderFailHandler(Fragment_MyRebate_Order_Fail fragment) {
				reference = new WeakReference<Fragment_MyRebate_Order_Fail>(fragment);
			}

			@Override
			public void handleMessage(Message msg) {
				Fragment_MyRebate_Order_Fail fragment = reference.get();
				// Replies that arrive after the fragment is collected or detached are dropped,
				// since parsing needs its views and resources.
				if (fragment == null || !fragment.isAdded()) {
					return;
				}

				super.handleMessage(msg);
				switch (msg.what) {
				case SHOW_RESPONSE:
					response = HttpUtil.getResult((String) msg.obj);
					if (response.trim().length() > 0) {
						fragment.parseJSONWithJSONObject(response);
					}
					break;
				case 3:
					// If a page change failed, currentPage is rolled back and the earlier reply is
					// parsed again, which restores the rows and footer that the click handler had
					// already cleared and removed.
					if (fragment.currentPage != fragment.shownPage) {
						fragment.currentPage = fragment.shownPage;
						fragment.parseJSONWithJSONObject(response);
					}
					Toast.makeText(fragment.getActivity(), (String) msg.obj,Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		}	
}
