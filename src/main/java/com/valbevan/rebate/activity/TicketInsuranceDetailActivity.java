/*
 * Shows the details of one delay-insurance order and lets the user share it to WeChat. onCreate
 * reads the order id from the intent, shows a loading dialog and starts a chain of three HTTP
 * requests. Each HttpUtil callback posts a message to mHandler, which updates the views and starts
 * the next request: 600 (order details) starts getFlights, 601 starts getShare with the stored
 * subNumber, and 602 fills the share fields and closes the dialog. A -1 message from any failed
 * request closes the dialog and ends the chain, and the share dialog later uses the title,
 * content, url and img set by the 602 step.
 */
package com.valbevan.rebate.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.view.ViewProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketInsuranceDetailActivity extends BaseActivity {

	private ImageButton btnBack;
	private Button btnClose;
	private TextView tvNumber;
	private TextView tvSite;
	private TextView tvDate;
	private TextView tvNums;
	private TextView tvInsurance;
	private TextView tvTicket;
	private TextView tvTicketInsur;
	private TextView tvLeave;
	/**
	 * Order id from the "id" extra; 0 when the extra is absent.
	 */
	private int id;
	private ViewProgressDialog pd;
	/**
	 * Set from the order reply and sent as the subnumber query parameter of the share request.
	 */
	private String subNumber;
	private Button btnSend;
	/**
	 * title, img, content and url are filled only by the 602 share reply and passed unchanged to
	 * OnekeyShare.
	 */
	private String title;
	private String img;
	private String content;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_insurance_detail);
		
		btnBack=(ImageButton)findViewById(R.id.back_btn);
		btnClose=(Button)findViewById(R.id.button1);
		tvNumber=(TextView)findViewById(R.id.tv1);
		tvSite=(TextView)findViewById(R.id.tv2);
		tvDate=(TextView)findViewById(R.id.tv3);
		tvNums=(TextView)findViewById(R.id.tv4);
		tvInsurance=(TextView)findViewById(R.id.tv5);
		tvTicket=(TextView)findViewById(R.id.tv6);
		tvTicketInsur=(TextView)findViewById(R.id.tv7);
		tvLeave=(TextView)findViewById(R.id.tv8);
		btnSend=(Button)findViewById(R.id.imageButton1);
		
		btnSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShare();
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
		
		id=getIntent().getIntExtra("id", 0);
		// The dialog stays up until a 602 or -1 message closes it.
		showDialog();
		getFlight(id);
	}
	
	private void showDialog() {
		// Cancels a dialog already showing so a second call does not leave the earlier one on
		// screen.
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(this, getResources().getString(R.string.progressdialog_loading));
		pd.show();
	}

	private void closeDialog() {
		if (pd != null) {
			pd.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Drops queued messages so no reply is handled after the activity is destroyed; the dialog
		// is then dismissed so it does not outlive the activity's window.
		mHandler.removeCallbacksAndMessages(null);
		closeDialog();
		pd = null;
		super.onDestroy();
	}
	
	/**
	 * Created on the main thread with the main looper, so every reply is handled there and can
	 * touch views. Returning false lets Handler's own handleMessage run afterwards, which does
	 * nothing for a plain Handler.
	 */
	private Handler mHandler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 600:
				String json=(String)msg.obj;
				try {
					// Only the first object of the reply array is used; an empty array leaves the
					// views unchanged.
					JSONArray ja=new JSONArray(json);
					if(ja.length()>0){
						JSONObject jo=ja.getJSONObject(0);
						tvNumber.setText(jo.getString("orderid"));
						tvSite.setText(jo.getString("siteName"));
						// Keeps only the first ten characters of orderdate.
						tvDate.setText((jo.getString("orderdate").substring(0, 10)));
						tvNums.setText(jo.getString("quantity"));
						tvTicket.setText(jo.getString("quantity"));
						tvTicketInsur.setText(jo.getString("quantity"));
						tvLeave.setText(jo.getString("remainQuantity"));
						subNumber=jo.getString("subnumber");
						// With no copies left ("0" after trimming) the share button is greyed out
						// and disabled.
						if(jo.getString("remainQuantity").trim().equals("0")){
							btnSend.setBackgroundResource(R.drawable.btn_insurance_disable);
							btnSend.setEnabled(false);
						}
						initMy(jo.getString("quantity"));
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even if parsing failed, so the chain always continues to the share lookup.
				getFlights();
				break;
			case 601:
				// The body of the 601 reply is not read; it only triggers the share request.
				getShare(subNumber);
				break;
			case 602:
				String jsonShare=(String)msg.obj;
				try {
					JSONArray ja=new JSONArray(jsonShare);
					if(ja.length()>0){
						JSONObject jo=ja.getJSONObject(0);
						title=jo.getString("title");
						img=jo.getString("img");
						content=jo.getString("contents");
						url=jo.getString("url");
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Last step of the chain, so the loading dialog closes here.
				closeDialog();
				break;
			case -1:
				closeDialog();
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	private void getFlight(int id){
		String url=IDatas.WebService.WEB_FLIGHTINFOBYID+"?id="+String.valueOf(id);
		HttpUtil.sendHttpRequest(url, new HttpCallbackListener() {
			
			@Override
			public void onFinish(String response) {
				// Passes the response string as msg.obj with code 600.
				mHandler.sendMessage(mHandler.obtainMessage(600, response));
			}
			
			@Override
			public void onError(Exception e) {
				mHandler.sendMessage(mHandler.obtainMessage(-1));
			}
		});
	}
	
	private void getFlights(){
		String url=IDatas.WebService.WEB_FLIGHTNUMS;
		HttpUtil.sendHttpRequest(url, new HttpCallbackListener() {
			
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

	/**
	 * Builds the gift sentence and colours the count red without underline. For nums "3" the text
	 * starts 您已获得3份, indexOf returns 4 and the span covers [4, 5). indexOf finds the first match,
	 * so the count's first occurrence is the one coloured; the span's onClick is empty, so it only
	 * changes drawing.
	 */
	private void initMy(String nums) {
		String value = String.format("您已获得%s份航班延误险，赶快发给乘机人领取吧~", nums);
		SpannableStringBuilder style = new SpannableStringBuilder(value);
		style.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(0xffff0000);
				ds.setUnderlineText(false);
			}
		}, value.indexOf(String.valueOf(nums)), value.indexOf(String.valueOf(nums)) + String.valueOf(nums).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvInsurance.setText(style);
	}
	
	/**
	 * Lets the user choose WeChat friends or Moments, and shares the order there.
	 */
	private void showShare() {
		String[] items = {getString(R.string.share_to_weixin), getString(R.string.share_to_moments)};
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 is WeChat friends; the only other item, 1, goes to Moments.
				if (which == 0) {
					shareWXFriends();
				} else {
					shareWXMoments();
				}
			}
		}).show();
	}
	
	private void shareWXMoments() {
		
		// The two share methods differ only in the platform name passed to OnekeyShare.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setPlatform("WechatMoments");
		oks.setTitle(title);
		oks.setText(content);
		oks.setUrl(url);
		oks.setImageUrl(img);
		oks.show(this);
	}
	
	private void shareWXFriends() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setPlatform("Wechat");
		oks.setTitle(title);
		oks.setText(content);
		oks.setUrl(url);
		oks.setImageUrl(img);
		oks.show(this);
	}
	
	private void getShare(String subnumber){
		// subnumber is appended to the query string as is, without encoding.
		String url=IDatas.WebService.WEB_FLIGHTSHARE+"?subnumber="+subnumber;
		HttpUtil.sendHttpRequest(url, new HttpCallbackListener() {
			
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
}
