/*
 * Shows the welfare list with a rotating banner of top items above it, loaded by two HTTP requests
 * made one after the other. onCreateView inflates the layout once and calls initData, which opens
 * a progress dialog and requests the list. Each request's callback packs its response and a flag
 * into a Message for WelfareHandler. On the UI thread the handler parses the list, starts
 * getTopImage and sets the list adapter; the second response fills the banner. A banner click
 * comes back as AD_ONCLICK and opens WebViewActivity, and either request failing shows a toast.
 */
package com.valbevan.rebate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.activity.WebViewActivity;
import com.valbevan.rebate.adapter.WelfareListAdapter;
import com.valbevan.rebate.model.WelfareModel;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.HttpCallbackListener;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.view.View_ADBannerView;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Fragment_Welfare extends Fragment_Base {
	/**
	 * Created in onCreateView before initData runs, because both request callbacks send their
	 * results to it.
	 */
	private WelfareHandler handler;
	/**
	 * Handed to the banner through setClickFlag; the handler's AD_ONCLICK case expects msg.obj to
	 * hold the index of the clicked item in welfareTopModel.
	 */
	private static final int AD_ONCLICK=68;//广告界面点击
	private View_ADBannerView mAdView 	= null;
	private TextView myrebate_title;
	public static final int SHOW_RESPONSE = 0;
	public static final int SHOW_RESPONSETOP = 1;
	/**
	 * Each request assigns a fresh Message here before it starts, and that request's callback
	 * fills it in and sends it.
	 */
	private Message message;
	/**
	 * Static, so it is shared by every instance; it holds the last response after
	 * HttpUtil.getResult, written just before parsing.
	 */
	private static String response;
	private List<WelfareModel> welfareModel = new ArrayList<WelfareModel>();
	private List<WelfareModel> welfareTopModel = new ArrayList<WelfareModel>();
	private View root;
	private ListView welfare_list;
	private ImageView myrebate_back_btn;
	public int stype=0;
	
	
	private ViewProgressDialog pd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A cached root means the view was already built, so the layout is returned as is and
		// initView/initData do not rerun or fetch again.
		if(null != root)
		{
			return root;
		}
		else
		{
			root = inflater.inflate(R.layout.fragment_welfare, null);
			handler = new WelfareHandler(this);
			initView();
			initData();
		}
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
        MobclickAgent.onPageStart(Fragment_Welfare.class.getSimpleName()); //统计页面
	}
	public void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd(Fragment_Welfare.class.getSimpleName());
	}
	private void initView() {
		
		mAdView   	= (View_ADBannerView)root.findViewById(R.id.ad_view);
		welfare_list = (ListView) root.findViewById(R.id.welfare_list);
		myrebate_back_btn = (ImageView) root.findViewById(R.id.myrebate_back_btn);
		myrebate_back_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The back button works by clicking MainActivity's static menu_myrebate view.
				MainActivity.menu_myrebate.performClick();
			}
		});
		myrebate_title = (TextView) root.findViewById(R.id.myrebate_title);
		myrebate_title.setText("我的福利");	
	}
	public void initData(){
		message = new Message();
		// The dialog stays open while the list loads; only getTopImage's success or either error
		// path dismisses it.
		showProgress(R.string.progressdialog_loading,true);
		HttpUtil.sendHttpRequest(IDatas.WebService.WEB_WELFARE,
				new HttpCallbackListener() {
					@Override
					public void onFinish(String response) {
						LogUtils.print("=========onFinish");
						message.what = SHOW_RESPONSE;
						Bundle b = new Bundle();
						// Flag "1" makes parseJSONWithJSONObject fill welfareModel rather than the
						// banner list.
						b.putString("flag", "1");
						b.putString("response",response);
						message.setData(b);
						handler.sendMessage(message);						
					}
					@Override
					public void onError(Exception e) {
						pd.dismiss();
						// The what value 3 selects the toast case, and obj carries the text to
						// show.
						message.what = 3;
						message.obj = root.getContext().getResources().getString(R.string.loaddata_error);
						handler.sendMessage(message);
					}
				});
	}
	/**
	 * 顶部换图
	 */
	private void getTopImage() {
		message = new Message();	
		HttpUtil.sendHttpRequest(IDatas.WebService.WEB_WELFARETOP,
				new HttpCallbackListener() {
					@Override
					public void onFinish(String response) {
						// This closes the dialog opened by initData, so loading ends only once
						// both requests have returned.
						pd.dismiss();
						message.what = SHOW_RESPONSETOP;
						Bundle b = new Bundle();
						b.putString("flag", "2");
						b.putString("response",response);
						message.setData(b);
						handler.sendMessage(message);
					}
					@Override
					public void onError(Exception e) {
						pd.dismiss();
						message.what = 3;
						message.obj = root.getContext().getResources().getString(R.string.loaddata_error);
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * Json数据解析
	 * 
	 * @param jsonData
	 */
	private void parseJSONWithJSONObject(String jsonData,String flag) {
		Gson gson = new Gson();
		// Only "1" fills the list; any other flag, such as the "2" sent by getTopImage, fills
		// welfareTopModel and rebuilds the banner.
		if(flag.equals("1")){
			welfareModel = gson.fromJson(jsonData, new TypeToken<List<WelfareModel>>(){}.getType());//福利信息列表
		}else{
			welfareTopModel = gson.fromJson(jsonData, new TypeToken<List<WelfareModel>>(){}.getType());//顶部福利活动图片轮显
			mAdView.setClickFlag(AD_ONCLICK);
			mAdView.init(handler,welfareTopModel);
		}

	}

	
	//弹出提示框
	public void showProgress(int resID,boolean isCanBack) {
		// Cancelling the previous dialog keeps repeated calls from stacking dialogs.
		if (pd != null) {
			pd.cancel();
		}
		pd = new ViewProgressDialog(getActivity(),getResources().getString(resID));
		pd.show();
	}


	/**
	 * Being static and holding the fragment weakly, the handler does not keep a removed fragment
	 * alive through pending messages.
	 */
	private static class WelfareHandler extends Handler {
		private WeakReference<Fragment_Welfare> reference;
		public WelfareHandler(Fragment_Welfare fragment) {
			reference = new WeakReference<Fragment_Welfare>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			Fragment_Welfare fragment = reference.get();
			// Every case needs the activity, so messages that arrive after the fragment is
			// collected or detached are dropped.
			if (fragment == null || fragment.getActivity() == null) {
				return;
			}
			super.handleMessage(msg);
			Bundle b;
			String flag;
			switch (msg.what) {
			case SHOW_RESPONSE:
				b = msg.getData();
				flag = b.getString("flag");
				response = HttpUtil.getResult(b.getString("response"));
				fragment.parseJSONWithJSONObject(response,flag);
				// The banner request starts only after the list is parsed, so the two requests
				// never overlap.
				fragment.getTopImage();
				// The adapter gets the list that the parse just assigned.
				fragment.welfare_list.setAdapter(new WelfareListAdapter(fragment.getActivity(), R.layout.welfare_list_item, fragment.welfareModel));
				break;
			case SHOW_RESPONSETOP:
				b = msg.getData();
				flag = b.getString("flag");
				response = HttpUtil.getResult(b.getString("response"));
				fragment.parseJSONWithJSONObject(response,flag);
				break;
			case 3:
				Toast.makeText(fragment.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case AD_ONCLICK:
				// msg.obj's text is read as an index; for example "2" opens the third banner item.
				// Text that is not a number, or an index outside the list, throws.
				int currentIndex 	= Integer.parseInt(msg.obj.toString());//当前广告
				WelfareModel data = fragment.welfareTopModel.get(currentIndex);
				Intent webview = new Intent();
				webview.putExtra("url", data.getUrl());
				webview.putExtra("name", data.getDescription());
				webview.putExtra("fooder", false);
				webview.setClass(fragment.getActivity(), WebViewActivity.class);
				fragment.getActivity().startActivity(webview);
				break;
			default:
				break;
			}
		}
	}
}
