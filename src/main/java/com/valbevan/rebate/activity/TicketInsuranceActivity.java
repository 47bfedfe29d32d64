/*
 * Shows flight-delay insurance counts and a paged list of insurance records under a banner image.
 * onCreate starts a chain of requests that run one after another through mHandler: codes 600, 601,
 * 602 and 603 each store or show their result and then start the next request. Code 604 appends a
 * page of records to dataList and closes the progress dialog. Any failure sends code -1, which
 * closes the dialog and ends the chain. The "more" button in the list footer raises currentPage
 * and requests only the next page.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.TicketInsuranceAdapter;
import com.valbevan.rebate.model.FlightInsuranceModel;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.view.MyListView;
import com.valbevan.rebate.view.RLScrollView;
import com.valbevan.rebate.view.ViewDialog;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketInsuranceActivity extends BaseActivity {
	private ImageButton btnBack;
	private Button btnClose,btnHanban,btnMore;
	private ImageButton btnTop,btnXiecheng,btnAli;
	private TextView tvMy,tvOther,tvTips;
	private MyListView myListView;
	private RLScrollView sv;
	private ImageView ivTitle;
	private int ticketMy;
	private String xieChengUrl,xieChengName;
	private String aliName,aliUrl;
	private String my,other;
	/**
	 * Pages are numbered from 1. pageSize is sent to the server, and the handler treats a reply of
	 * fewer than 10 rows as the last page.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	private ArrayList<FlightInsuranceModel> dataList = new ArrayList<FlightInsuranceModel>();
	private TicketInsuranceAdapter insuranceAdapter;
	/**
	 * Footer holding the "more" button; it is hidden once a short page arrives.
	 */
	private View fooder;
	private ViewProgressDialog pd;
	/**
	 * Uses default_bg while loading, for an empty URI and on failure. Images are cached in memory
	 * and on disk, and RGB_565 stores 2 bytes per pixel.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_bg)
	.showImageForEmptyUri(R.drawable.default_bg).showImageOnFail(R.drawable.default_bg)
	.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565).build();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_insurance);
		btnBack = (ImageButton)findViewById(R.id.back_btn);
		btnClose = (Button)findViewById(R.id.button1);
		btnHanban = (Button)findViewById(R.id.imageButton3);
		tvMy = (TextView)findViewById(R.id.tv_ticket_my);
		tvOther = (TextView)findViewById(R.id.tv_ticket_other);
		myListView = (MyListView)findViewById(R.id.myListView1);
		sv = (RLScrollView)findViewById(R.id.scrollView1);
		btnTop = (ImageButton)findViewById(R.id.imageButton4);
		ivTitle = (ImageView)findViewById(R.id.imageView1);
		tvTips = (TextView)findViewById(R.id.tv_tips);
		btnTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				sv.fullScroll(View.FOCUS_UP);
				btnTop.setVisibility(View.GONE);
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		btnHanban.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ticketMy is set by initMy: it is 0 until the count request (code 602) returns a
				// positive number. Until then this branch shows the tips dialog.
				if(ticketMy <= 0){
					tipsDialog();
				}else{
					// The encrypted user name goes into the gateway URL; the "fooder" extra is
					// passed as false to WebViewActivity.
					String enrypt = Util.getEncryptUserName();
					Intent sign = new Intent(TicketInsuranceActivity.this, WebViewActivity.class);
					sign.putExtra("url", "http://m.portal.example/wap/gateway.aspx?u=" + enrypt + "&url=receive_fl.aspx");
					sign.putExtra("name", "使用航班延误险");
					sign.putExtra("fooder", false);
					startActivity(sign);
				}
			}
		});
		fooder = LayoutInflater.from(this).inflate(R.layout.activity_ticket_insurance_fooder, null);
		btnMore = (Button)fooder.findViewById(R.id.button1);
		btnMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Raises the page before the request, so the first press loads page 2 after the
				// initial page 1.
				currentPage++;
				showDialog();
				getFlight();
			}
		});
		myListView.addFooterView(fooder);
		// Shows both counts as 0 until the server values arrive.
		initMy(0);
		initOther(0);
		showDialog();
		// Only the first request is started here; each later one is started by mHandler when the
		// previous reply arrives.
		getXieChengInfo();
		// This list replaces the one made at declaration, and the adapter is built on it, so
		// records appended by the 604 case reach the adapter.
		dataList = new ArrayList<FlightInsuranceModel>();
		insuranceAdapter = new TicketInsuranceAdapter(this, dataList);
		myListView.setAdapter(insuranceAdapter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
			
		});
		// Shows the back-to-top button whenever the scroll view is away from the top, and changes
		// visibility only when the state actually changes.
		sv.setOnScrollListener(new RLScrollView.OnScrollChangedListener() {
			
			@Override
			public void onScrollChanged(int x, int y, int oldxX, int oldY) {
				if (sv.isAtTop()) {
					if (btnTop.getVisibility() != View.GONE) {
						btnTop.setVisibility(View.GONE);
					}
				} else {
					if (btnTop.getVisibility() != View.VISIBLE) {
						btnTop.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		ImageLoader.getInstance().displayImage("http://img.portal.example/WAPRebate/images/yhxbanner.png", ivTitle, options, null,null);
	}
	private void initMy(int nums){
		ticketMy = nums;
		String value = String.format("本人可用：%s份", nums); 
		SpannableStringBuilder style=new SpannableStringBuilder(value);  
		// The template has no other digits, so indexOf finds the formatted count. For nums = 3,
		// the span covers the one character "3" and colors it blue without underline. The span's
		// onClick is empty, so it only sets the style.
		style.setSpan(new ClickableSpan(){
			@Override
			public void onClick(View arg0) {
				
			}
			
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#2793eb"));
				ds.setUnderlineText(false);
				
			}
			
		}, value.indexOf(String.valueOf(nums)), value.indexOf(String.valueOf(nums)) + String.valueOf(nums).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		tvMy.setText(style); 
	}
	private void initOther(int nums){
		String value = String.format("乘机人可领：%s份", nums); 
		SpannableStringBuilder style1=new SpannableStringBuilder(value);  
		// Same span as in initMy, but in red, over the other count.
		style1.setSpan(new ClickableSpan(){
			@Override
			public void onClick(View arg0) {
				
			}
			
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#ff3c16"));
				ds.setUnderlineText(false);
				
			}
			
		}, value.indexOf(String.valueOf(nums)), value.indexOf(String.valueOf(nums)) + String.valueOf(nums).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		tvOther.setText(style1); 
	}
	/**
	 * Cancels any open dialog before showing a new loading dialog, so pd always refers to the
	 * latest one.
	 */
	private void showDialog(){
		if(pd != null)
			pd.cancel();
		pd = new ViewProgressDialog(this, getResources().getString(R.string.progressdialog_loading));
		pd.show();
	}
	private void closeDialog(){
		if(pd != null)
			pd.dismiss();
	}
	
	private void getXieChengInfo(){
		String url = IDatas.WebService.WEB_CRTIPURL;
		HttpUtil.sendHttpRequest(url, new HttpCallbackListener(){

			@Override
			public void onFinish(String response) {
				mHandler.sendMessage(mHandler.obtainMessage(600, response));
			}

			@Override
			public void onError(Exception e) {
				mHandler.sendMessage(mHandler.obtainMessage(-1));
			}});
	}
	
	private void getAliInfo(){
		String url = IDatas.WebService.WEB_ALITRIVALURL;
		HttpUtil.sendHttpRequest(url, new HttpCallbackListener(){

			@Override
			public void onFinish(String response) {
				mHandler.sendMessage(mHandler.obtainMessage(601, response));
			}

			@Override
			public void onError(Exception e) {
				mHandler.sendMessage(mHandler.obtainMessage(-1));
			}
			
		});
	}
	
	private void getMyFlight(){
		String url = IDatas.WebService.WEB_FLIGHTNUMS;
		HttpUtil.sendHttpRequest(url, new HttpCallbackListener(){

			@Override
			public void onFinish(String response) {
				mHandler.sendMessage(mHandler.obtainMessage(602, response));
			}

			@Override
			public void onError(Exception e) {
				mHandler.sendMessage(mHandler.obtainMessage(-1));
			}
			
		});
	}
	
	private void getOtherFlight(){
		String url = IDatas.WebService.WEB_OTHERFLIGHTNUMS;
		HttpUtil.sendHttpRequest(url, new HttpCallbackListener(){

			@Override
			public void onFinish(String response) {
				mHandler.sendMessage(mHandler.obtainMessage(603, response));
			}

			@Override
			public void onError(Exception e) {
				mHandler.sendMessage(mHandler.obtainMessage(-1));
			}
			
		});
	}
	
	/**
	 * Requests page currentPage with pageSize rows, for example "?_currentpage=1&_pageSize=10" on
	 * the first call.
	 */
	private void getFlight(){
		String url = IDatas.WebService.WEB_FLIGHTINFO+"?_currentpage="+String.valueOf(currentPage)+"&_pageSize="+String.valueOf(pageSize);
		HttpUtil.sendHttpRequest(url, new HttpCallbackListener(){

			@Override
			public void onFinish(String response) {
				mHandler.sendMessage(mHandler.obtainMessage(604, response));
			}

			@Override
			public void onError(Exception e) {
				mHandler.sendMessage(mHandler.obtainMessage(-1));
			}
			
		});
	}
	
	/**
	 * Built with no Looper argument, so it runs on the thread that creates the activity. Returning
	 * false lets Handler.handleMessage run after this callback.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			// Each row must have orderid, id, siteName, orderdate, quantity and remainQuantity. A
			// missing key throws JSONException, which skips the footer and empty-list checks,
			// although rows already added stay in dataList.
			case 604:
				String jsonList = (String)msg.obj;
				try {
					JSONArray ja = new JSONArray(jsonList);
					for(int i = 0; i < ja.length(); i++){
						JSONObject jo = ja.getJSONObject(i);
						FlightInsuranceModel fim = new FlightInsuranceModel();
						
						fim.setOrderid(jo.getString("orderid"));
						fim.setId(jo.getInt("id"));
						fim.setSiteName(jo.getString("siteName"));
						fim.setOrderdate(jo.getString("orderdate"));
						fim.setQuantity(jo.getInt("quantity"));
						fim.setRemainQuantity(jo.getInt("remainQuantity"));
						
						
						dataList.add(fim);
					}
					// Fewer than 10 rows means there is no further page, so the footer and its
					// button are hidden.
					if(ja.length() < 10){
						fooder.setVisibility(View.GONE);
						btnMore.setVisibility(View.GONE);
					}
					notifyDataChange();
					// The tips text appears only when the very first page comes back empty.
					if(dataList.size() == 0){
						tvTips.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				closeDialog();
				break;
			case 603:
				other = (String)msg.obj;
				// The body is the plain-text count. An empty body keeps the 0 already shown, and
				// the chain still goes on to getFlight.
				if(other != null && other.length() > 0){
					initOther(Integer.parseInt(other));
				}
				getFlight();
				break;
			case 602:
				my = (String)msg.obj;
				// The next request starts before this count is parsed.
				getOtherFlight();
				if(my != null && my.length() > 0){
					initMy(Integer.parseInt(my));
				}
				break;
			case 601:
				String jsonAli = (String)msg.obj;
				try {
					JSONArray ja = new JSONArray(jsonAli);
					// Only the first element's name and Url are kept. On an empty array or a parse
					// error, the fields stay as they were and the chain continues.
					if(ja.length() > 0){
						JSONObject jo = ja.getJSONObject(0);
						aliName = jo.getString("name");
						aliUrl = jo.getString("Url");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				getMyFlight();
				break;
			case 600:
				String json = (String)msg.obj;
				try {
					JSONArray ja = new JSONArray(json);
					if(ja.length() > 0){
						JSONObject jo = ja.getJSONObject(0);
						xieChengName = jo.getString("name");
						xieChengUrl = jo.getString("Url");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				// Same handling as the 601 case, then the chain moves on to its next request.
				getAliInfo();
				break;
			// Any failed request ends up here; the chain stops because no next request is started.
			case -1:
				closeDialog();
				break;
			}
			return false;
		}
	});

	private void notifyDataChange(){
		insuranceAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the activity's reference to the banner view once it is destroyed.
		ivTitle = null;
	}
	
	private void tipsDialog(){
		// Shown only when the user's count is 0 or less. The OK button's listener has an empty
		// body.
		ViewDialog dialog = new ViewDialog(this, false);
		dialog.setContentText("您没有购买机票或免费航班延误险\n可用次数已用完");
        dialog.setLeftBtnListener(R.string.dialog_ok,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.show();
	}
}
