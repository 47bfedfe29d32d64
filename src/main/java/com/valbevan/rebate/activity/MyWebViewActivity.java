/*
 * Shows a web page passed in the launching Intent, or hands it to the Alibc trade SDK or the
 * Kepler web-view service depending on the URL. onCreate registers a connectivity receiver and
 * EventBus, builds the views, and then passes handler with code 2 to AppUtils.isLogin. Message 2
 * runs isTaoShop, then initData, then setListener; that order matters because initData builds the
 * WebViewClient that setListener installs. The loaded page reports share fields back through
 * JsObject, and showShare opens a share popup from those fields. Most exits call
 * setResult(RESULT_OK) before finish so the caller can react.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.SharePopupWindow;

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
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.mob.tools.utils.UIHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.ShareModel;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebViewListener;
import com.valbevan.rebate.view.ViewDialogTBDirect;
import com.valbevan.rebate.view.ViewProgressWebView;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import sun.misc.BASE64Encoder;

/**
 * 功能：跳转淘宝或者查看网页
 */
public class MyWebViewActivity extends Base1Activity {
    /**
     * Passed unchanged to openAppWebViewPage; no field of it is set in this class.
     */
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    /**
     * Shown for the 2500 ms that isTaoShop waits before posting message 1, which dismisses it.
     */
    private ViewDialogTBDirect taoDialog;
    /**
     * Holds the Intent URL at first; initData replaces it with the URL after {userId}
     * substitution, and that is the value later read by login and message 12.
     */
    private String WebUrl;
    private ImageTitleBar mTitle;
    private ViewProgressWebView mWebView;
    /**
     * Built by setWebView inside initData and installed by setListener; it is also handed to
     * AlibcTrade.show so trade pages get the same URL routing.
     */
    private WebViewClient webViewClient;
    private Toast mToast;
    private String name;
    /**
     * Message codes: 1 dismisses the wait dialog and logs in; 2, from AppUtils.isLogin, starts
     * loading; 3, posted 1000 ms after initAli, closes the screen; 12 opens LoginActivity with
     * flag 22 plus this url and name, then closes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (taoDialog != null && taoDialog.isShowing()) {
                        taoDialog.dismiss();
                    }
                    login();
                    break;
                case 2:
                    isTaoShop();
                    initData();
                    setListener();
                    break;
                case 3:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 12:
                    Intent loginIntent = new Intent();
                    loginIntent.putExtra("flag", 22);
                    loginIntent.setClass(MyWebViewActivity.this, LoginActivity.class);
                    loginIntent.putExtra("url", WebUrl);
                    loginIntent.putExtra("name", name);
                    startActivity(loginIntent);
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Result of isPkgInstalled, assigned in initData; isTaoShop and login read it to choose
     * between the native trade page and doing nothing.
     */
    private boolean insTaoBao;
    private RelativeLayout no_network_rl;
    private NetReceiver mReceiver;
    /**
     * Set on the first disconnect and never cleared here, so every later connect event reruns
     * initData and reloads the page.
     */
    private boolean netDisConnect = false;
    /* 分享所需的参数 */
    public String shareTitle;
    /**
     * These four share fields are written only by JsObject from page script and read by showShare;
     * they stay null until the page reports them.
     */
    public String shareImg;
    public String shareDes;
    public String shareUrl;
    private IWXAPI api;
    private SharePopupWindow sharePopup;
    /**
     * Rebuilt on every showShare call and passed to UIHandler by the PlatformActionListener
     * callbacks.
     */
    private Handler.Callback cb;
    /**
     * True only when the URL contains both "m.shop.example" and "zmhealthproplan"; it switches
     * onPageFinished to the script that reads hidden share inputs.
     */
    private boolean isZMPlan;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receiver and EventBus are registered before setContentView, so a NetEvent can arrive
        // while no_network_rl is still null, which setNetState guards against.
        initReceive();
        EventBus.getDefault().register(this);
        initView();
        // Must follow initView: message 2 reads WebUrl and mWebView, which initView sets.
        AppUtils.isLogin(this, handler, 2, false);
    }

    private void initView() {
        setContentView(R.layout.activity_my_web_view);
        mTitle = (ImageTitleBar) findViewById(R.id.webview_title);
        mTitle.getRightImage().setVisibility(View.INVISIBLE); //将右边分享按钮隐藏
        mWebView = (ViewProgressWebView) findViewById(R.id.wv_compare_price);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
        // The Intent must carry "url"; the contains check below would throw NullPointerException
        // on null.
        WebUrl = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("name");
        mTitle.setTitle(name);
        if (WebUrl.contains("m.shop.example") && (WebUrl.contains("zmhealthproplan"))) { //如果是健康专案，隐藏掉title 不出现进度条
            mTitle.setVisibility(View.GONE);
            mWebView.noProgressBar();
            isZMPlan = true;
        }
    }

    /**
     * Registers the WeChat API used later by the share popup, builds the WebViewClient,
     * substitutes the user id, loads the URL, then applies settings and exposes JsObject to script
     * as window.Android.
     */
    private void initData() {
        /* 微信SDK*/
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");

        insTaoBao = isPkgInstalled();
        LogUtils.e("insTaoBao:" + insTaoBao);
        setWebView();

        //处理共享链接，替换其中的用户标识
        String lastUrl = WebUrl.replaceAll("&amp;", "&");
        // The "&amp;" entities are unescaped first, so "x?a=1&amp;u={userId}" becomes
        // "x?a=1&u={userId}" before the placeholder checks below.
        LogUtils.e("newUrl:" + lastUrl);
        String newUrl = null;
        // Three cases: "u={userId}" gets the encrypted username, any other "{userId}" gets the
        // stored userId as plain text, and everything else loads unchanged.
        if (lastUrl.contains("u={userId}")) {
            //此类链接需要传入加密后的用户名
            String userName = SharedPreferencesUtil.getData(this, "username", "");
            // The plaintext is the stored username followed by "|"; with no stored name it is just
            // "|".
            String plain = userName + "|";
            try {
                String encrypted = HttpUtil.EncryptAsDoNet(plain, "ENCRYPT_KEY_PLACEHOLDER");
                // The braces are escaped because replaceAll takes a regular expression; every
                // occurrence is replaced, not just the first.
                newUrl = lastUrl.replaceAll("\\{userId\\}", encrypted);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (lastUrl.contains("{userId}")) {
            newUrl = lastUrl.replaceAll("\\{userId\\}", SharedPreferencesUtil.getData(this, "userId", ""));
        } else {
            newUrl = lastUrl;
        }
        LogUtils.e("newUrl:" + newUrl);
        mWebView.loadUrl(newUrl);
        // Stored back so later reads of WebUrl (message 12, login) use the substituted URL.
        WebUrl = newUrl;

        // These settings are applied after loadUrl has been queued, on the same WebView.
        mWebView.getSettings().setUseWideViewPort(true); // 让 ViewPort 支持
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        //设置使用缓存
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置自动加载图片
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        //解决http与https混用的问题
        if (Build.VERSION.SDK_INT > 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Network images stay blocked until the onShow callback set in setListener unblocks them.
        mWebView.getSettings().setBlockNetworkImage(true);
        //兼容意外险页面，修改 UA 标识
        String ua = mWebView.getSettings().getUserAgentString();
        // Example: a UA containing "Linux; Android 10" becomes "Linux; zm123AppAndroid 10"; every
        // occurrence of "Android" is replaced.
        mWebView.getSettings().setUserAgentString(ua.replace("Android", "zm123AppAndroid"));

        //对JS开放接口
        mWebView.addJavascriptInterface(new JsObject(), "Android");
    }

    /**
     * message 2 calls this before initData, so WebUrl here is still the unsubstituted Intent URL.
     */
    private void isTaoShop() {
        // The "taobao.com" route is taken only below API 26; at 26 and above such URLs are only
        // shown in the WebView.
        if (WebUrl.contains("taobao.com") && Build.VERSION.SDK_INT < 26) {
            if (insTaoBao) {//若安装了淘宝
                taoDialog = new ViewDialogTBDirect(this);
                taoDialog.show();
                // Gives the dialog 2500 ms on screen before message 1 dismisses it and calls
                // login.
                handler.sendEmptyMessageDelayed(1, 2500);
            } else {
                login();
            }
        } else if (WebUrl.contains("jd.com")) {
            // A URL containing both strings takes the first branch only when the API check passes;
            // otherwise it falls through to this check.
            jingdong();
        }
    }

    private void jingdong() {
        //如果调用成功，系统会判断用户是否安装京东APP。
        //如果安装京东APP，会自动打开召回给京东APP，并传入category参数
        //如果没有安装京东APP,则使用webview展示传入的url
        //注册监听事件：查询是否安装了京东APP、以及相关状态
        OpenAppAction mOpenAppAction = new OpenAppAction() {
            @Override
            public void onStatus(final int status, String url) {
                // Status callbacks are moved onto the main thread through handler; only status 3
                // does anything, and it only writes a log line.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 1) {
                            // 不执行操作
                        }
                        if (status == 3) {
                            LogUtils.e("未安装京东");
                        } else if (status == 4) { //开普勒站内唤京东，变成站内流转

                        } else if (status == 2) { //开普勒站内唤京东失败
                        } else if (status == 0) {
                            // 开普勒站内唤京东成功 不执行操作
                        } else if (status == -1100) {
                            //URL格式校验失败

                        }
                    }
                });
            }
        };

        KeplerApiManager.getWebViewService().openAppWebViewPage(MyWebViewActivity.this, WebUrl, mKeplerAttachParameter, mOpenAppAction);
    }

    /**
     * However login ends (already logged in, success or failure), the trade page opens only when
     * insTaoBao is true; the success toast is the only difference between the callbacks.
     */
    public void login() {
        final AlibcLogin alibcLogin = AlibcLogin.getInstance();
        LogUtils.e("taobaologin" + alibcLogin.isLogin());
        if (alibcLogin.isLogin()) {
            if (insTaoBao) {
                initAli(WebUrl);
            }
        } else {
            alibcLogin.showLogin(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i) {
                    if (insTaoBao) {
                        initAli(WebUrl);
                    }
                    ToastUtil.showShort(MyWebViewActivity.this, "已授权登录");
                }

                @Override
                public void onFailure(int i, String s) {
                    // A failed login still opens the trade page, so the trade step runs without a
                    // logged-in session.
                    if (insTaoBao) {
                        initAli(WebUrl);
                    }
                }
            });
        }
    }

    //阿里
    private void initAli(String url) {
        //通过url打开竞拍页面或者商品详情页
        AlibcBasePage alibcBasePage = new AlibcPage(url);
        //设置页面打开方式
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);
        //淘客参数
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
        //为你的淘客id
        alibcTaokeParams.setPid("TAOKE_PID_PLACEHOLDER");
        //打开详情
        AlibcTrade.show(MyWebViewActivity.this, mWebView, webViewClient, null, alibcBasePage, alibcShowParams, alibcTaokeParams, null, new AlibcTradeCallback() {
            // Both trade callbacks are empty; the outcome of the trade never changes what this
            // screen does.
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
        // Closes the screen 1000 ms after the trade page is requested, whatever the trade result.
        handler.sendEmptyMessageDelayed(3, 1000);
    }

    //判断淘宝是否安装
    private boolean isPkgInstalled() {
        // getPackageInfo throws NameNotFoundException when the package is absent, leaving
        // packageInfo null, so the result is false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo("com.taobao.taobao", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Only builds the client; it takes effect when setListener calls setWebViewClient.
     */
    private void setWebView() {
        //设置webViewClient
        webViewClient = new WebViewClient() {
            // Any certificate error cancels the load; no SSL error is ever let through.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书有误时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself. Order: sites
                // listed in the "web_source" preference are swallowed, share links open the popup,
                // policy links go to the bundled PDF viewer, http(s) loads normally, and any other
                // scheme goes to an external app.
                LogUtils.e("Loading" + url);
                boolean isMine = AppUtils.isContainsWebUrl(url, SharedPreferencesUtil.getData(MyWebViewActivity.this, "web_source", ""));
                if (isMine) {
                    //属于配置的站点时拦截，不做处理
                } else {
                    if (url.contains("/wap/sharebyapp")) { //获取分享的内容
                        showShare(); //弹出分享框
                    } else {
                        // The URL's UTF-8 bytes are Base64-encoded and passed as the file query
                        // parameter of the pdf.js viewer in the assets.
                        if (url.contains("http://policy.shop.example")) { //保单打开时采取PDF展示
                            byte[] data = null;
                            try {
                                data = url.getBytes("UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (data != null) {
                                url = new BASE64Encoder().encode(data);//编码
                            }
                            mWebView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + url);
                            return true;
                        }
                        // The default WebViewClient returns false here, so the WebView loads http
                        // and https links itself.
                        if (url.startsWith("http") || url.startsWith("https")) {//对于网页页面使用默认打开方式，对于其他链接进行特殊处理
                            return super.shouldOverrideUrlLoading(view, url);
                        } else {
                            // Other schemes go to ACTION_VIEW; if no activity handles them,
                            // startActivity throws, and the catch falls back to default loading.
                            Intent intent;
                            try {
                                intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        }
                    }
                }
                // Reached for configured sites, share links and launched intents, all of which the
                // WebView must not load.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (url.contains("/wap/valbevanApp/goback") || url.equals("https://m.mall.example/")) {
                    setResult(RESULT_OK);//返回activity显示B2C首页
                    finish();
                }
                LogUtils.e("onPageStarted" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reads the hidden inputs #hdnImg, #hdnTitle, #hdnDes and #hdnUrl with jQuery's $
                // and passes them to JsObject, so the page must define $.
                if (isZMPlan) {//健康计划 隐藏title 获取分享内容
                    view.loadUrl("javascript:" + "window.Android.getImg($(\"#hdnImg\").val());" + "window.Android.getTitle($(\"#hdnTitle\").val());" + "window.Android.getDes($(\"#hdnDes\").val());" + "window.Android.getUrl($(\"#hdnUrl\").val());");
                } else {
                    // The first loadUrl only defines myFunction, showTips and showWxpay in the
                    // page; the second call runs myFunction, which hides page chrome, shows
                    // #liAppWxpay and hooks #lbtnBuy and all links.
                    view.loadUrl("javascript:function myFunction()" + "{" + "$(\"#liAppWxpay\").show();" + "$(\".navbar\").hide();" + "$(\".header\").hide();" + "$(\".headbar\").hide();" + "$(\"#zmbxfoot\").hide();" +//若是保险则显示购买并 隐藏弹框
                            "window.demo.getTitle($(\".headerTitle:first\").text());" +//获取标题 保险页面与一般页面稍有区别
                            "$(\"#lbtnBuy\").click(function () {" + "window.demo.toHome()});" +//处理购买按钮
                            "$(\"a\").click(function () {" + "window.demo.targetClick()});" +
                            "$(\"a\").css('textDecoration','none');} " + "function showTips() {" + "gotoBuy();}" + "function showWxpay() {" + "$(\"#zmbxfoot\").hide();}");
                    view.loadUrl("javascript:myFunction()");
                }
                //若传过来是"" 则获取title
                if ("".equals(name) || name == null) {
                    // Used when the Intent gave no name or an empty one; the page's own title
                    // replaces it.
                    mTitle.setTitle(view.getTitle());
                }
                LogUtils.e("onPageFinished" + url);
            }
        };
    }

    /**
     * Runs last in message 2, after initData has built webViewClient; called earlier, it would
     * install null.
     */
    private void setListener() {
        //标题栏点击监听
        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                setResult(RESULT_OK);
                finish();
            }
        });

        mWebView.setWebViewClient(webViewClient);

        //页面显示后再加载网络图片
        mWebView.setCallBack(new WebViewListener() {
            @Override
            public void onShow() {
                // Undoes the setBlockNetworkImage(true) set in initData once the page is reported
                // shown.
                mWebView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onNotShow() {
            }
        });

    }

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; only on the first page does it end the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebView.canGoBack()) { //点击返回时，返回到上一页
                mWebView.goBack();
                return false;
            }
            // 不做处理，回到App首页或者购买页
            setResult(RESULT_OK);
            // Finishes and then still falls through to super.onKeyDown.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Each release pairs with setup in onCreate: the receiver from initReceive and the
        // EventBus registration; the trade SDK is shut down as well.
        super.onDestroy();
        AlibcTradeSDK.destory();
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 监听网络变化事件
     */
    public void onEventMainThread(NetEvent event) {
        // greenrobot EventBus calls methods named onEventMainThread on the main thread, so the
        // view changes in setNetState are made on the UI thread.
        setNetState(event.isNet());
    }

    /**
     * 设置当前显示的网络状态
     *
     * @param netState 是否连接网络
     */
    public void setNetState(boolean netState) {
        // Null until initView runs, which happens after the receiver and EventBus are registered.
        if (null != no_network_rl) {
            no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
            // Tapping the no-network banner opens the system network settings.
            no_network_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetUtils.startToSettings(MyWebViewActivity.this);
                }
            });
        }
    }

    private void initReceive() {
        // 注册广播接收者
        mReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered dynamically here; onDestroy unregisters the same mReceiver.
        registerReceiver(mReceiver, mFilter);

        // 网络状态改变监听
        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
            @Override
            public void onNetConnect() {
                // Reloads only after at least one disconnect, so the connect event on first
                // registration does not load the page twice.
                if (netDisConnect) {
                    initData();
                }
            }

            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
            }
        });
    }

    /**
     * 分享
     */
    private void showShare() {
        // Each call builds a new callback and popup from the share fields the page last reported.
        ShareSDK.initSDK(this);
        cb = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only onError sets what to 1, so only errors show the failure toast; every
                // message, including completion and cancel, dismisses the popup.
                if (msg.what == 1) {
                    Toast.makeText(MyWebViewActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
                if (null != sharePopup) {
                    sharePopup.dismiss();
                }
                return false;
            }
        };

        //连接调用打开分享菜单
        sharePopup = new SharePopupWindow(this, api);
        // The share SDK may call these listeners off the UI thread, so each one posts a Message to
        // cb through UIHandler instead of touching views directly.
        sharePopup.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Message msg = new Message();
                msg.what = 1;
                UIHandler.sendMessage(msg, cb);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Message msg = new Message();
                // Completion leaves what at 0 and puts its details in arg1, arg2 and obj, which cb
                // does not read.
                msg.arg1 = 1;
                msg.arg2 = i;
                msg.obj = platform;
                UIHandler.sendMessage(msg, cb);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message msg = new Message();
                msg.what = 0;
                UIHandler.sendMessage(msg, cb);

            }
        });
        // The first and last ShareModel arguments are empty strings; the rest come from JsObject
        // and may be null if the page never called it.
        ShareModel shareModel = new ShareModel("", shareDes, shareImg, shareUrl, shareTitle, "");
        sharePopup.initShareParams(shareModel);
        // The popup is anchored to mTitle at the bottom centre.
        sharePopup.showShareWindow();
        //显示分享菜单
        sharePopup.showAtLocation(mTitle, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void setToast(String content) {
        // Kept so that onPause can cancel a long toast that is still showing.
        mToast = Toast.makeText(this, content, Toast.LENGTH_LONG);
        mToast.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * JS调用android的方法
     *
     */
    public class JsObject {
        //分享内容
        @JavascriptInterface
        public void getImg(String img) {
            // WebView calls these methods on its own JavaScript thread, not the UI thread; they
            // only store strings that showShare reads later.
            shareImg = img;
        }

        @JavascriptInterface
        public void getTitle(String title) {
            // The isZMPlan script in onPageFinished reaches this method as
            // window.Android.getTitle.
            shareTitle = title;
        }

        @JavascriptInterface
        public void getDes(String des) {
            shareDes = des;
        }

        @JavascriptInterface
        public void getUrl(String url) {
            shareUrl = url;
        }
    }

}
