/*
 * Shows the signed-in user's balance and one page of records for that user in a list, with
 * previous, next and back-to-top buttons in a list footer. onCreate starts the first request for
 * page 0, and the reply reaches parseJSONWithJSONObject through StreamHandler on the main thread.
 * That method rebuilds the adapter and sets the paging buttons. The footer buttons change
 * currentPage and call getStream again.
 */
package com.valbevan.rebate.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.adapter.StreamAdapter;
import com.valbevan.rebate.model.StreamModel;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.JsonNullString.NullStringToEmptyAdapterFactory;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StreamActivity extends BaseActivity {

	
	private ImageView myrebate_back_btn;
	private TextView myrebate_stream;
	private ListView stream_list;
	private ViewProgressDialog pd;
	private TextView myrebate_title;
	
	/**
	 * Message code for a successful reply; errors use the literal code 3.
	 */
	public static final int SHOW_RESPONSE = 0;		
	private String url;
	
	/**
	 * Holds the last result of HttpUtil.getResult; being static, every instance of this activity
	 * shares it.
	 */
	private static String response;
	private String userName;
	
	private List<StreamModel> streamList = new ArrayList<StreamModel>();
	private StreamHandler handler;
	/**
	 * A new Message is made for each request and filled in later by that request's callback.
	 */
	private Message message;
	
	private TextView last_page;
	private TextView next_page;
	private TextView to_top;
	
	private View footerView;
	
	/**
	 * currentPage starts at 0, and the previous button is disabled on page 0; pageLength is -1
	 * until the first reply is parsed.
	 */
	private int currentPage = 0;
	private int pageLength = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stream);
		
		// initData starts the request before the views exist. The reply is handled through a
		// Handler on the main thread, so it runs only after onCreate returns, when initView has
		// already found the footer buttons that the parser uses.
		initData();
		initView();
	}
	
	public void initView(){
		myrebate_title = (TextView) findViewById(R.id.myrebate_title);
		myrebate_title.setText(getResources().getString(R.string.myrebate_order_title_my));
		
		myrebate_back_btn = (ImageView) findViewById(R.id.myrebate_back_btn);
		myrebate_back_btn.setOnClickListener(streamClickListener);
		myrebate_stream = (TextView) findViewById(R.id.myrebate_stream);
		myrebate_stream.setText(((RebateApplication) getApplication()).getUserModel().getCoupon() + "元");
		
		StreamAdapter adapter = new StreamAdapter(this, R.layout.stream_list, streamList);
		stream_list = (ListView) findViewById(R.id.stream_list);
		stream_list.setAdapter(adapter);
		
		// Inflated but not attached here; parseJSONWithJSONObject adds it only when a page is
		// full.
		footerView = getLayoutInflater().inflate(R.layout.page_bottom_layout, stream_list, false);	
		last_page = (TextView) footerView.findViewById(R.id.last_page);
		next_page = (TextView) footerView.findViewById(R.id.next_page);
		to_top = (TextView) footerView.findViewById(R.id.to_top);
		
		last_page.setOnClickListener(streamClickListener);
		next_page.setOnClickListener(streamClickListener);
		to_top.setOnClickListener(streamClickListener);
	}
	
	private void initData(){
		handler = new StreamHandler(this);
		getStream(currentPage);
	}
	
	private void getStream(int page){
			
		userName = ((RebateApplication) getApplication()).getUserModel().getUserName();
		message = new Message();
		String num = Integer.toString(page);
		// Page -1 selects the endpoint without a page parameter; any other page, for example 2,
		// gives "...?_username=<name>&_currentpage=2".
		if(num.equals("-1")){
			url = IDatas.WebService.WEB_STREAM+"?_username=" + userName ;
		}else{
			url = IDatas.WebService.WEB_STREAM_PAGE+"?_username=" + userName +"&_currentpage=" + num;
		}
		showProgress(R.string.progressdialog_loading, false);
		
		HttpUtil.sendHttpRequest(url, new HttpCallbackListener() {

			// Closes the progress dialog and hands the raw body to the handler under
			// SHOW_RESPONSE.
			public void onFinish(String response) {
				pd.dismiss();
				message.what = SHOW_RESPONSE;
				message.obj = response.toString();
				handler.sendMessage(message);
			}
			
			// Failures go to the handler as code 3, with the load-error text to show as a toast.
			public void onError(Exception e) {
				pd.dismiss();
				message.what = 3;
				message.obj = getResources().getString(R.string.loaddata_error);
				handler.sendMessage(message);
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void parseJSONWithJSONObject(String jsonData) {
		
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = null;
		gsonb.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory());
		gson = gsonb.create();
		// Replaces streamList with a new list, so from here the list is owned by the adapter built
		// below, not by the adapter made in initView.
		streamList = gson.fromJson(jsonData, new TypeToken<List<StreamModel>>(){}.getType());
		
		pageLength = streamList.size();
		
		if(currentPage == 0){
			last_page.setBackground(getResources().getDrawable(R.drawable.page_bg_unable));
			last_page.setEnabled(false);
		}else{
			last_page.setBackground(getResources().getDrawable(R.drawable.page_bg));
			last_page.setEnabled(true);
		}
		
		// A page with fewer than 10 items counts as the last page. For example, 7 items disable
		// the next button, while 10 items leave it enabled.
		if(pageLength != -1 && pageLength < 10){
			next_page.setBackground(getResources().getDrawable(R.drawable.page_bg_unable));
			next_page.setEnabled(false);
		}else{
			next_page.setBackground(getResources().getDrawable(R.drawable.page_bg));
			next_page.setEnabled(true);
		}
		// The footer is attached only for a full page of 10 or more items. The click handlers
		// remove it before each new load, so it is never added twice.
		if(streamList.size() < 10){
			stream_list.setAdapter(new StreamAdapter(StreamActivity.this, R.layout.stream_list, streamList));
		}else{
			stream_list.addFooterView(footerView);
			stream_list.setAdapter(new StreamAdapter(StreamActivity.this, R.layout.stream_list, streamList));
		}			
	}
	
	
	
	/**
	 * Static, and holds the activity only through a WeakReference, so queued messages do not keep
	 * the activity reachable.
	 */
	private static class StreamHandler extends Handler{
		
		private WeakReference<StreamActivity> reference;
		
		public StreamHandler(StreamActivity reference) {
			this.reference = new WeakReference<StreamActivity>(reference);
		}
		
		public void handleMessage(Message msg) {
			StreamActivity activity = reference.get();
			super.handleMessage(msg);
			
			switch (msg.what) {
			case SHOW_RESPONSE:
				response = HttpUtil.getResult((String)msg.obj);
				activity.parseJSONWithJSONObject(response);
				break;
			case 3:
				Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
				
			}
		}
	}
	
	/**
	 * Cancels any dialog that is still open before making a new one, so only the latest dialog is
	 * held in pd.
	 */
	public void showProgress(int resID, boolean canBack){
		if(pd != null)
			pd.cancel();
		pd = new ViewProgressDialog(this, getResources().getString(resID));
		pd.show();
	}
	
	private View.OnClickListener streamClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myrebate_back_btn:
				finish();
				break;
			case R.id.last_page:
				// Clears the list the current adapter is showing before the new page loads.
				// currentPage is decremented before the request, so from page 1 this loads page 0.
				streamList.clear();
				stream_list.removeFooterView(footerView);
				getStream(--currentPage);
				break;
			case R.id.next_page:
				streamList.clear();
				stream_list.removeFooterView(footerView);
				// Pre-increment: on page 0 this requests page 1 and leaves currentPage at 1.
				getStream(++currentPage);
				break;
			case R.id.to_top:
				stream_list.smoothScrollToPosition(0);
				break;
			}
		}
	};
}
