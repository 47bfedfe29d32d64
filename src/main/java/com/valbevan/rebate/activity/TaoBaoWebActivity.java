/*
 * Hosts a rebate search page in a NestedWebView. When that page navigates to store links, it hands
 * the visitor to the native store app with affiliate parameters through AlibcTrade. Startup is a
 * chain: initView calls getRebate, whose callbacks always call getZmCredit, whose callbacks always
 * call initDatas to configure the WebView and load the search URL. Handler message 2 runs
 * initDatas and then setListner, which attaches the client that initDatas built. Link interception
 * in shouldOverrideUrlLoading feeds isTaoCredit, which may show a credit dialog and then go
 * through login and insTaobao; these post delayed handler messages that dismiss a dialog and
 * either open the app or just close it. A connectivity receiver and EventBus events toggle a
 * no-network layer and reload the page after reconnects.
 */
package com.valbevan.rebate.activity;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RepeatClick.OnClickFastListener;
import com.pelnelix.StatusBar.StatusBarCompat;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.valbevan.rebate.R;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.utils.WebViewListener;
import com.valbevan.rebate.view.CreditDialog;
import com.valbevan.rebate.view.NestedWebView;
import com.valbevan.rebate.view.ViewDialogTBDirect;

import de.greenrobot.event.EventBus;

import okhttp3.Call;
import okhttp3.Response;

public class TaoBaoWebActivity extends AppCompatActivity{

	private NestedWebView webView;
	private WebViewClient webViewClient;
	private static final String TAG=TaoBaoWebActivity.class.getSimpleName();
    /**
     * redict keeps the URL of the first page that ever started loading, and loadUrl keeps the
     * latest one. onKeyDown compares them to decide whether back closes the activity.
     */
    private String redict="";
    private String loadUrl="";
    private boolean isFirstPage=true;
    /**
     * Holds the last URL seen by shouldOverrideUrlLoading, whatever its scheme. Handler message 3
     * opens this URL in the app, so it opens whichever link was intercepted most recently before
     * the 2.5 s delay ended.
     */
    private String firstUrl;
	private ViewDialogTBDirect dialog;
	private String fan;
	private TextView tvFan;
	private ImageButton btnNotice;
	/**
	 * Set by isPkgInstalled in initDatas and forced to false by login on API 26 and up. When true,
	 * store links are blocked in the WebView and opened in the app instead.
	 */
	private boolean insTaoBao;
	private NetReceiver mReceiver;
	/**
	 * firstPageUrl records the first store URL intercepted. isTaoCredit runs the credit check only
	 * for a link that equals it exactly.
	 */
	private boolean isFirstPageUrl=true;
    private String firstPageUrl="";
    private TextView tvTitle;
	private RelativeLayout no_network_rl;
	private CreditDialog creditDialog;
    private boolean isLogin;
    /**
     * Cleared after the first credit check on firstPageUrl, so the credit dialog or login flow
     * appears at most once per activity instance.
     */
    private boolean isFirstCredit=true;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregisterReceiver and the EventBus unregister in onDestroy.
		initReceive();		
		EventBus.getDefault().register(this);
		initView();
		StatusBarCompat.setStatusBarColor(this, Color.parseColor("#2793eb"));
		// When message 2 reaches handler, it runs initDatas and then setListner. The listener step
		// needs the WebViewClient that initDatas creates.
		AppUtils.isLogin(this,handler,2,false);

	}

	private ImageView ivBack,ivClose,ivFresh;
	private void initView() {
		setContentView(R.layout.activity_taobao);
		webView=(NestedWebView) findViewById(R.id.web_view);
		ivBack=(ImageView) findViewById(R.id.iv_back);
		ivClose=(ImageView) findViewById(R.id.iv_close);
		ivFresh=(ImageView) findViewById(R.id.iv_refresh);
		tvTitle=(TextView) findViewById(R.id.tv_title);
		if (getIntent().hasExtra("name")){
			tvTitle.setText(getIntent().getStringExtra("name"));
		}else {
			tvTitle.setText("淘宝");
		}
	
		tvFan=(TextView) findViewById(R.id.textView1);
		btnNotice=(ImageButton) findViewById(R.id.imageButton1);
		no_network_rl=(RelativeLayout) findViewById(R.id.net_view_rl);
		// Starts the request chain getRebate, then getZmCredit, then initDatas. Each step
		// continues on error as well as on success, so initDatas still runs when both requests
		// fail.
		getRebate();
	}

	private boolean isCredit;
	private void initDatas(){
		insTaoBao=isPkgInstalled();
		LogUtils.e("insTaoBao:"+insTaoBao);
		// setWebView only builds the client. It is attached to the WebView later, in setListner.
		setWebView();
		WebSettings webSettings=webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// 启用javasript,H5的页面必须要加这个
		webSettings.setJavaScriptEnabled(true);
		// 设置存储本地
		webSettings.setAppCacheEnabled(true);
		// domStorage这个是H5的本地存储，就是127.0.0.1这种本地服务器的http能够存储到sd卡，
		webSettings.setDomStorageEnabled(true);
		// 缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		//支持自动加载图片
		webSettings.setLoadsImagesAutomatically(true);
		// Mixed content mode is applied only above API 21; on 21 and below the WebView default
		// stays.
		if (Build.VERSION.SDK_INT > 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Images stay blocked until the NestedWebView calls onShow (set up in setListner), which
		// lifts the block.
		webSettings.setBlockNetworkImage(true);
		String userName = Util.getUserName(this);
		// The user parameter is the user name plus a trailing '|', passed through
		// HttpUtil.EncryptAsDoNet. If encryption throws, the unencrypted 'name|' text goes into
		// the URL instead.
		String enrypt=userName+"|";
		try {
			enrypt= HttpUtil.EncryptAsDoNet(enrypt, "YOUR_ENCRYPT_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String newUrl="https://m.rebate.example/Rebate/TaobaoSearch?type=4&u="+enrypt;
		LogUtils.e("newUrl:"+newUrl);
		webView.loadUrl(newUrl);
	}



	private void setWebView(){
		webViewClient=new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书校验失败时不加载页面
				handler.cancel();
			}

			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			     // Returning true keeps the WebView from loading the URL, and false lets it load.
			     // The value starts as true, so payment schemes and matched sources are swallowed.
			     boolean isLoadSuc = true;
				firstUrl=url;
				// Store links always go through isTaoCredit. With the app installed they are then
				// blocked here and may be opened later by handler message 3; otherwise they fall
				// through to the checks below.
				if (url.contains("taobao.com")){
					if(isFirstPageUrl){
						firstPageUrl=url;
						isFirstPageUrl=false;
						LogUtils.e("firstPageUrl"+firstPageUrl);
					}
					//判断是否信用，是否授权
					isTaoCredit(url);
					//判断淘宝是否安装，如果未安装，不拦截信息
					if (insTaoBao){
						return isLoadSuc;
					}
				}

                // The two payment schemes are handed to whatever app handles them. If none does,
                // startActivity throws, the error is only printed, and the URL stays blocked.
                if(url.startsWith("weixin://wap/pay?")||url.startsWith("alipays://platformapi/startApp?")){
                	Intent intent = new Intent();
		    		intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					try {
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
                    }else{
                    // URLs matching the saved web_source list, and non-web URLs containing nuomi,
                    // are blocked without any further action.
                    if(AppUtils.isContainsWebUrl(url, SharedPreferencesUtil.getData(TaoBaoWebActivity.this, "web_source", ""))||(!url.startsWith("http")&&!url.startsWith("https")&&url.contains("nuomi"))){
						isLoadSuc=true;
                	}else{
						if(url.startsWith("http")||url.startsWith("https")){
                			// For web URLs the base WebViewClient decides; its default result lets
                			// the WebView load the page.
                			isLoadSuc=super.shouldOverrideUrlLoading(view, url);
						}else{
							// Other schemes become a browsable VIEW intent with the component and
							// selector cleared, so only the data URI picks the target. If no app
							// takes it, the base client decides instead.
							Intent intent = null;
							try {
								intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								Uri content_url = null;
								content_url = Uri.parse(url);
								intent.setData(content_url);
								intent.addCategory(Intent.CATEGORY_BROWSABLE);
								intent.setComponent(null);
								intent.setSelector(null);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
								isLoadSuc = super.shouldOverrideUrlLoading(view, url);
							}
						}
            		}
                }
		         return isLoadSuc;
		    }
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Example: the search page starts, so redict and loadUrl both hold it. When a
				// result page starts, only loadUrl changes. Back then steps through history until
				// the search page is current again, and there it closes the activity.
				if(isFirstPage){
					redict=url;
					isFirstPage=false;
				}
				loadUrl=url;

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				//js注入;
				view.loadUrl("javascript:function myFunction(){$(\"#liAppWxpay\").show();$(\".navbar\").hide();$(\".header\").hide();$(\"#zmbxfoot\").hide();window.demo.getTitle($(\".headerTitle:first\").text());$(\"#lbtnBuy\").click(function () {window.demo.toHome()});$(\"a\").click(function () {window.demo.targetClick()});$(\"a\").css('textDecoration','none');} function showTips() {gotoBuy();}function showWxpay() {$(\"#zmbxfoot\").hide();}");
				view.loadUrl("javascript:myFunction()");
			}
		};
	}
	public void login(){
		// Below API 26, AlibcLogin shows its login when needed, and success and failure both
		// continue to insTaobao, so a declined login still proceeds. From API 26 on, insTaoBao is
		// forced false, so the app is never opened and only the rebate dialog appears.
		if (Build.VERSION.SDK_INT < 26) {//8.0以上手机不走淘宝登录
			AlibcLogin alibcLogin = AlibcLogin.getInstance();
			LogUtils.e("taobaologin"+alibcLogin.isLogin());
			if(alibcLogin.isLogin()){
				insTaobao();
			}else {
				alibcLogin.showLogin(new AlibcLoginCallback() {
					@Override
					public void onSuccess(int i) {
						insTaobao();
						ToastUtil.showShort(TaoBaoWebActivity.this,"已授权登录");
					}
					@Override
					public void onFailure(int i, String s) {
						//登录失败
						insTaobao();
					}
				});	
			}
		}else {
			insTaoBao = false;
			insTaobao();
		}

	}

	private void insTaobao(){
		// Both branches reuse one ViewDialogTBDirect and post a message 2500 ms later. Message 3
		// dismisses the dialog and opens firstUrl in the app; message 4 only dismisses it. fan is
		// the rate text from getRebate.
		if(insTaoBao){
			if (dialog!=null){
				dialog.setTitleContent("正在启动进入淘宝APP", "购买淘宝/天猫商品，"+fan);
				dialog.show();
			}else{
				dialog = new ViewDialogTBDirect(TaoBaoWebActivity.this);
				dialog.setTitleContent("正在启动进入淘宝APP", "购买淘宝/天猫商品，"+fan);
				dialog.show();
			}
			handler.sendEmptyMessageDelayed(3,2500);//控制显示时间
		}else{
			if (dialog!=null){
				dialog.setTitleContent("最高"+fan,"*使用商家客户端(APP)购买,无乐享积分");
				dialog.show();
			}else{
				dialog = new ViewDialogTBDirect(TaoBaoWebActivity.this);
				dialog.setTitleContent("最高"+fan,"*使用商家客户端(APP)购买,无乐享积分");
				dialog.show();
			}
			handler.sendEmptyMessageDelayed(4,2500);
		}
	}

    //带淘客参数打开淘宝页面
	private void initAli(String url){
		AlibcBasePage alibcBasePage = new AlibcPage(url);
		// OpenType.Native requests opening in the native app, with the affiliate PID attached
		// through AlibcTaokeParams.
		AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native,false);
			AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
			alibcTaokeParams.setPid("YOUR_TAOKE_PID");
				AlibcTrade.show(TaoBaoWebActivity.this, webView, webViewClient, null,
					alibcBasePage, alibcShowParams, alibcTaokeParams, null, new AlibcTradeCallback() {
						@Override
						public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

						}
						@Override
						public void onFailure(int i, String s) {

						}
					});
	}

	private void getRebate() {
		OkGo.<String>get(WebApi.WEB_TAOBAO_REBATE)
				.tag(this)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						LogUtils.e(s);
						OneResponse<String> rebateResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
						}.getType());
						// Only code 10200 updates the rate text; on any other code, fan keeps its
						// earlier value, which is null on the first run. getZmCredit is called
						// either way so the startup chain continues.
						if (rebateResponse.code == 10200) {
							tvFan.setText(rebateResponse.result);
							fan = rebateResponse.result;
						}
						getZmCredit();
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						LogUtils.e(e.toString());
						getZmCredit();
					}
				});
	}
	
	
	 /**
	  * Created during field setup, so it uses the main looper. Each what code is a step: 2
	  * finishes startup, and 3 and 4 end the dialog from insTaobao. 7 opens CommitActivity, 12 and
	  * 100 open LoginActivity with flags 25 and 7, and 12 also closes this activity.
	  */
	 private Handler handler=new Handler(){
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:// 仿人淘宝跳转

				if (dialog != null && dialog.isShowing()) {

					dialog.dismiss();
				}
				initAli(firstUrl);
				break;
			case 12:
				Intent loginIntent = new Intent();//购物车不登录需到登录
				loginIntent.putExtra("flag", 25);
				loginIntent.setClass(TaoBaoWebActivity.this, LoginActivity.class);
				startActivity(loginIntent);
				finish();
				break;
			case 7:
				Intent intent = new Intent();
				intent.setClass(TaoBaoWebActivity.this, CommitActivity.class);
				startActivity(intent);
				break;
			case 100:
				Intent loginSuccess=new Intent();//弹窗登录
				loginSuccess.putExtra("flag", 7);
				loginSuccess.setClass(TaoBaoWebActivity.this, LoginActivity.class);
				startActivity(loginSuccess);
				break;
			case 2:
				initDatas();
				setListner();
				break;
				case 4:
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
                     break;
			default:
				break;
			}
		}
	};
	
	
	private OnClickFastListener onClickFastListener=new OnClickFastListener() {
		
		@Override
		public void onFastClick(View v) {
			switch (v.getId()) {
			case R.id.imageButton1:
				// AppUtils.isLogin receives handler and code 7, which handler maps to opening
				// CommitActivity.
				AppUtils.isLogin(TaoBaoWebActivity.this,handler,7,true);//里面选择跳转登录页面
				break;
			case R.id.iv_back:
				// Instrumentation.sendKeyDownUpSync cannot run on the main thread. A worker thread
				// therefore injects a BACK press, which then reaches onKeyDown.
				new Thread() {// 另启一个线程防止阻塞主线程
					public void run() {
						try {
							Instrumentation inst = new Instrumentation();
							inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
						} catch (Exception e) {
							LogUtils.e("aaaaaaaaaaa" + e.toString());
						}
					}
				}.start();
				break;
			case R.id.iv_close:
				// -1 equals RESULT_OK.
				setResult(-1);
				finish();
				break;
			case R.id.iv_refresh:
				webView.reload();
			default:
				break;
			}
		}
	};
	private boolean netDisConnect=false;
	private void setListner(){
		// webViewClient must already exist here, which holds because handler case 2 calls
		// initDatas first.
		webView.setWebViewClient(webViewClient);
		webView.setCallBack(new WebViewListener() {
			@Override
			public void onShow() {
                // Lifts the image block set in initDatas once the view reports that it is shown.
                webView.getSettings().setBlockNetworkImage(false);
			}

			@Override
			public void onNotShow() {

			}
		});
	
		ivBack.setOnClickListener(onClickFastListener);
		ivClose.setOnClickListener(onClickFastListener);
		btnNotice.setOnClickListener(onClickFastListener);
		ivFresh.setOnClickListener(onClickFastListener);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		LogUtils.e("redict:"+redict);
		LogUtils.e("loadUrl:"+loadUrl);
		// The back key closes the activity on the first page started, i.e. when the latest
		// page equals redict. Otherwise it steps back in history, and with no history it closes
		// the activity. Other keys go to the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		boolean canGoBack=(keyCode == KeyEvent.KEYCODE_BACK && !"".equals(redict) && !"".equals(loadUrl) && redict.equals(loadUrl));
		LogUtils.e("canGoBack():"+canGoBack);
		if(canGoBack){
			setResult(-1);
			finish();
		}else{
			LogUtils.e("webView.canGoBack():" + webView.canGoBack());
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				setResult(-1);
				finish();
			}
		}
		// Back is always consumed, whichever branch ran.
		return true;
	}

	@Override
	protected void onDestroy() {
		// Cancelling requests tagged with this activity keeps the getRebate and getZmCredit
		// callbacks from calling initDatas on a destroyed WebView. Removing all handler messages
		// stops a pending 3 or 4 from opening the app or touching the dialog afterwards.
		OkGo.getInstance().cancelTag(this);
		handler.removeCallbacksAndMessages(null);
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
		AlibcTradeSDK.destory();
		unregisterReceiver(mReceiver);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers each NetEvent here on the main thread, so views can be changed directly.
	 */
	public void onEventMainThread(NetEvent netEvent) {
		setNetState(netEvent.isNet());
	}

	public void setNetState(boolean netState){
		if(no_network_rl!=null){
			// When offline, the no-network layer is shown and a click on it opens the system
			// network settings; when online, the layer is hidden. The click listener is set again
			// on every event.
			no_network_rl.setVisibility(netState? View.GONE: View.VISIBLE);
			no_network_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NetUtils.startToSettings(TaoBaoWebActivity.this);
				}
			});
		}
	}

	private void initReceive() {
		mReceiver = new NetReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
		mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {

			@Override
			public void onNetConnect() {
				// netDisConnect is never cleared, so after the first disconnect every later
				// connect reloads the page.
				if(netDisConnect){
					webView.reload();
				}
			}

			@Override
			public void onNetDisConnect() {
				netDisConnect=true;
			}
		});
	}

	/**
	 * 判断是否安装淘宝应用
	 * 
	 * @return 是否已安装淘宝应用
	 */
	private boolean isPkgInstalled() {
		PackageInfo packageInfo=null;
		String pkgName="com.taobao.taobao";
		try {
			// A NameNotFoundException means the package is not installed, which leaves packageInfo
			// null and the result false.
			packageInfo = getPackageManager().getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		return packageInfo != null;
	}

	private void getZmCredit() {
		OkGo.<String>get(WebApi.USER_INFO_CHECK_SCORE_VIP)
				.tag(this)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						LogUtils.e(s);
						OneResponse<Integer> zmResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<Integer>>() {
						}.getType());
						// Result 0 means credit is granted, and any other result clears it. A
						// non-10200 code or an error leaves isCredit unchanged (false unless set
						// earlier), and initDatas still runs.
						if (zmResponse.code == 10200) {
							if (zmResponse.result==0){
								isCredit=true;
							}else {
								isCredit=false;
							}
						}
						initDatas();
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						LogUtils.e(e.toString());
						initDatas();
					}
				});
	}

	private void isTaoCredit(String url){
		// Example: the first store URL A is stored as firstPageUrl. The first time A comes
		// through, the credit path runs. Any later A, or any other store URL B, goes straight to
		// insTaobao.
		if (url.equals(firstPageUrl)){//判断是首页,相同地址
			if (isFirstCredit){
				if (isCredit){
					login();
				}else {
					// is_credit defaults to true, so the dialog keeps appearing until the user
					// picks the continue-browsing button. That button stores false, which skips
					// the dialog on later visits.
					if (SharedPreferencesUtil.getData(this,"is_credit",true)){
						creditDialog=new CreditDialog(this);
						creditDialog.setRightBtnListener("去授权", new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent=new Intent(TaoBaoWebActivity.this,MyWebViewActivity.class);
								intent.putExtra("url", "https://m.rebate.example/ZhiMa/CreditPrivileges?u=" + Util.getUserName(TaoBaoWebActivity.this));
								intent.putExtra("name", "信用特权");
								// Request code 1 comes back in onActivityResult, which calls login
								// only on RESULT_OK. Any other result leaves the flow stopped at
								// this point.
								startActivityForResult(intent,1);
							}
						});
						creditDialog.setLeftBtnListener("继续浏览", new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								SharedPreferencesUtil.saveData(TaoBaoWebActivity.this,"is_credit",false);
								login();
							}
						});
						creditDialog.show();
					}else {
						login();
					}
				}
				isFirstCredit=false;
			}else {
				insTaobao();
			}
		}else {
			insTaobao();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==1&&resultCode==RESULT_OK){
			login();
		}
	}
}
