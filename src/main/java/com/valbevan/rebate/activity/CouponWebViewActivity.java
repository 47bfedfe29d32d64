/*
 * Hosts a WebView for a coupon link and, on older Android versions, also hands the same link to
 * the Alibc trade SDK. onCreate registers a connectivity receiver and the EventBus and builds the
 * views. initDatas then loads the URL, keeps it in redict, and starts a chain of calls: login,
 * taoBaoLogin, Handler message 3 after 2.5 s, initAli, then message 4 after 1 s, which closes the
 * activity. onKeyDown and onPageStarted share redict, loadUrl and isLoadUrl, so returning to the
 * entry page closes the screen with RESULT_OK. Network events show or hide an offline overlay and
 * reload redict after a reconnect.
 */
package com.valbevan.rebate.activity;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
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
import com.pelnelix.RepeatClick.OnClickFastListener;
import com.pelnelix.StatusBar.StatusBarCompat;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebViewListener;
import com.valbevan.rebate.view.NestedWebView;
import com.valbevan.rebate.view.ViewDialogTBDirect;

import de.greenrobot.event.EventBus;

public class CouponWebViewActivity extends AppCompatActivity{


    private String url;
    private String name;
    private boolean insTaoBao;//判断手机是否有淘宝客户端

    private NestedWebView webView;
    private TextView tvTitle;
    private ImageView ivRefresh;
    private ImageView ivClose;
    private ImageView ivBack;
    private RelativeLayout no_network_rl;

    /**
     * Shared by the refresh and close icons. Close returns -1, the value of RESULT_OK, with an
     * empty Intent.
     */
    private OnClickFastListener onClickFastListener = new OnClickFastListener() {
        @Override
        public void onFastClick(View v) {
            switch (v.getId()){
                case R.id.iv_refresh:
                    webView.reload();
                    break;
                case R.id.iv_close:
                    Intent back = new Intent();
                    setResult(-1,back);
                    finish();
                    break;
            }
        }
    };
    private NetReceiver mReceiver;
    private boolean netDisConnect = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver and the EventBus are registered here and released in onDestroy. initView
        // must come before initDatas and setListner, since both use webView and the other views it
        // looks up.
        initReceive();
        EventBus.getDefault().register(this);
        initView();
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#2793eb"));
        initDatas();
        setListner();
    }

    private void initView(){
        setContentView(R.layout.activity_coupon_webview);
        webView = (NestedWebView) findViewById(R.id.web_view);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        name = intent.getStringExtra("name");
        // A null name leaves the title empty, because TextView shows null text as "".
        tvTitle.setText(name);
    }

    private void initDatas(){
        // The installed-package check decides whether taoBaoLogin shows the redirect dialog. On
        // API 26 and above it is overwritten with false below.
        insTaoBao = isPkgInstalled();
        LogUtils.e("insTaoBao:" + insTaoBao);
        setWebView();

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        if(Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Images stay blocked until the onShow callback set in setListner unblocks them.
        webSettings.setBlockNetworkImage(true);
        LogUtils.e("url:" + url);
        // The pattern has no regex metacharacters, so it acts as a plain replace: "a?x=1&amp;y=2"
        // becomes "a?x=1&y=2". The result also serves as redict for reconnects and Baichuan.
        String lastUrl = url.replaceAll("&amp;","&");
        redict = lastUrl;
        webView.loadUrl(lastUrl);
        // Below API 26, login() runs first. From 26 on, insTaoBao is forced to false, so
        // taoBaoLogin returns without showing a dialog or posting a message, and the page just
        // stays in the WebView.
        if(Build.VERSION.SDK_INT < 26){
            login();
        }else{
            insTaoBao = false;
            taoBaoLogin();
        }
    }

    /**
     * With an existing session the redirect starts at once. Otherwise the login UI is shown, and
     * its success and failure callbacks both continue to taoBaoLogin, so a failed login does not
     * stop the redirect.
     */
    public void login(){
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        LogUtils.e("taobaologin" + alibcLogin.isLogin());
        if(alibcLogin.isLogin()){
            taoBaoLogin();
        }else{
            alibcLogin.showLogin(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i) {
                    taoBaoLogin();
                    ToastUtil.showShort(CouponWebViewActivity.this, "已授权登录");
                }

                @Override
                public void onFailure(int i, String s) {
                    taoBaoLogin();
                }
            });
        }
    }

    private void taoBaoLogin() {
        // The dialog is created once and reused on later calls. In both branches it gets an empty
        // title and content and noText before it is shown.
        if (insTaoBao) {//判断手机上是否有淘宝客户端的,如果有的话就提示跳转到淘宝
            if (dialog != null) {
                dialog.setTitleContent("", "");
                dialog.noText();
                dialog.show();
            } else {
                dialog = new ViewDialogTBDirect(CouponWebViewActivity.this);
                dialog.setTitleContent("", "");
                dialog.noText();
                dialog.show();
            }
            // The 2500 ms delay keeps the dialog on screen before message 3 opens redict through
            // initAli.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(3),2500);
        }
    }


    private ViewDialogTBDirect dialog;
    /**
     * what 3 opens redict through the SDK. what 4, posted by initAli, dismisses the dialog if it
     * is showing, then finishes with RESULT_OK. Returning false passes the message on to the
     * Handler's own handleMessage, which does nothing for a plain Handler.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3://通过阿里百川打开页面
                    initAli(redict);
                    break;
                case 4:
                    if (dialog!= null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
            return false;
        }
    });

    private WebViewClient webViewClient;
    private void initAli(String url){
        AlibcBasePage page = new AlibcPage(url);
        // The activity's webView and webViewClient are passed to AlibcTrade.show together with the
        // page and the taoke params. Both trade callbacks are empty, so the result of the trade is
        // not handled here.
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native,false);
        AlibcTaokeParams taokeParams = new AlibcTaokeParams();
        taokeParams.setPid("YOUR_TAOKE_PID");
        AlibcTrade.show(this, webView, webViewClient, null, page, showParams, taokeParams, null, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
        // The close is scheduled 1 s after the show call whatever the callbacks report, so this
        // activity finishes even if the trade page fails.
        mHandler.sendEmptyMessageDelayed(4, 1000);
    }
    private void setWebView() {
        // Built here, then attached in setListner and also passed to initAli, so it must exist
        // before either runs.
        webViewClient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // 证书有误时不加载页面
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("webView" + url);
                // Payment-scheme links go to whatever app handles them. When none does, the
                // exception is only logged and the URL is still consumed, so the WebView never
                // tries to load these schemes itself.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi/startApp?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.e("webView" + e.toString());
                    }
                    return true;
                }else if (AppUtils.isContainsWebUrl(url, SharedPreferencesUtil.getData(CouponWebViewActivity.this,"web_source",""))){
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.e("onPageStarted" + url);
                // loadUrl holds the first page started after a Back press; if it equals redict the
                // user has come back to the entry page, so the activity closes with -1
                // (RESULT_OK).
                if(isLoadUrl){
                    loadUrl = url;
                    isLoadUrl = false;
                }
                // Both values must be non-empty, so nothing closes here until a Back press has
                // recorded a URL.
                if(!"".equals(redict) && !"".equals(loadUrl) && redict.equals(loadUrl)){
                    Intent back = new Intent();
                    setResult(-1, back);
                    finish();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.e("onPageFinished" + url);
            }
        };
    }

    private void setListner(){
        webView.setWebViewClient(webViewClient);
        webView.setCallBack(new WebViewListener() {
            @Override
            public void onShow() {
                // Turns on the image loading that initDatas blocked.
                webView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onNotShow() {

            }
        });
        ivClose.setOnClickListener(onClickFastListener);
        ivRefresh.setOnClickListener(onClickFastListener);
        // The toolbar back arrow does not navigate directly; it goes through downBack, so it
        // follows the same rules as the hardware key.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downBack();
            }
        });
    }

    /**
     * Sends a real Back key event, so the arrow takes the same path through onKeyDown as the
     * hardware key. It runs on a new thread because Instrumentation's synchronous key sending
     * cannot run on the main thread. Failures are only logged.
     */
    private void downBack(){
        new Thread(){
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    LogUtils.e("aaaaaaaaaaa" + e.toString());
                }
            }
        }.start();
    }

    /**
     * redict is the entry URL after the &amp; cleanup, set in initDatas. loadUrl and isLoadUrl are
     * the Back-tracking pair that onPageStarted fills in.
     */
    private String redict = "";
    private String loadUrl = "";
    private boolean isLoadUrl = false;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Set on Back; the next onPageStarted records its URL into loadUrl.
        isLoadUrl = true;
        // Back on the entry page closes the activity instead of stepping further back; otherwise
        // history is walked, and with no history it also closes. Back is always consumed.
        if((keyCode == KeyEvent.KEYCODE_BACK) && !"".equals(redict) && !"".equals(loadUrl) && redict.equals(loadUrl)){
            setResult(-1);
            finish();
        }else if(webView.canGoBack()){
            webView.goBack();
        }else{
            setResult(-1);
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK and undoes both registrations made in onCreate.
        AlibcTradeSDK.destory();
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * By EventBus's onEventMainThread naming convention, NetEvent arrives here on the main thread,
     * so the overlay can be changed directly.
     */
    public void onEventMainThread(NetEvent event){
        setNetState(event.isNet());
    }

    public void setNetState(boolean netState){
        if(no_network_rl != null){
            // The overlay shows while offline and hides once online. Clicking it opens the system
            // network settings through NetUtils. The listener is set again on every event.
            no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
            no_network_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetUtils.startToSettings(CouponWebViewActivity.this);
                }
            });

        }

    }

    private void initReceive(){
        mReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        // Listens for the system connectivity broadcast. This is registered before the layout
        // exists, so webView is assigned only later in onCreate.
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);

        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
            @Override
            public void onNetConnect() {
                // netDisConnect is never reset, so after the first disconnect every later connect
                // event reloads redict, the entry URL, not the page the user was on.
                if(netDisConnect){
                    webView.loadUrl(redict);
                }
            }

            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
            }
        });
    }

    private boolean isPkgInstalled() {
        PackageInfo packageInfo = null;
        try {
            // A NameNotFoundException means the package is absent, and the method then returns
            // false.
            packageInfo = CouponWebViewActivity.this.getPackageManager().getPackageInfo("com.taobao.taobao", 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    private String loadUrl(String lastUrl){
        String newUrl = null;
        if(lastUrl.contains("u={userId}")){
            String userName = SharedPreferencesUtil.getData(this, "username", "");
            String userInfo = userName + "|";
            try {
                String encryptedInfo = HttpUtil.EncryptAsDoNet(userInfo, "YOUR_ENCRYPT_KEY");
                newUrl = lastUrl.replaceAll("\\{userId\\}", encryptedInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(lastUrl.contains("{userId}")){
            newUrl = lastUrl.replaceAll("\\{userId\\}", SharedPreferencesUtil.getData(this,"userId",""));
        }else{
            newUrl =  lastUrl;
        }
        return newUrl;
    }


}
