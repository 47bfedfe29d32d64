/*
 * Shows an invite-for-rewards web page in a WebView and lets the user share an invite link through
 * a share popup. onCreate registers a connectivity receiver and EventBus, registers with the
 * WeChat API, builds the views, then calls initData. initData fetches invite records and, on
 * success, calls getShareUrl, which loads the invite page and stores its URL in redict. The
 * WebView client and onKeyDown share redict, loadUrl and isLoadUrl to decide when a back press or
 * navigation closes the activity with RESULT_OK. Connectivity changes toggle a no-network overlay,
 * and a reconnect after a loss re-runs initData.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.SharePopupWindow;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.mob.tools.utils.UIHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.InvateModel;
import com.valbevan.rebate.model.ShareModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.utils.WebViewListener;
import com.valbevan.rebate.view.ViewProgressDialog;
import com.valbevan.rebate.view.ViewProgressWebView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShareActivity extends BaseStatusBarActivity {

    /**
     * Last toast from setToast, kept so onPause and a cancelled share can hide it.
     */
    private Toast mToast;
    /**
     * The one progress dialog; showProgress cancels any earlier one before replacing it, and the
     * request callbacks dismiss it.
     */
    private ViewProgressDialog pd;
    private TextView myrebate_title;
    private ImageView myrebate_back_btn;
    private ImageView myrebate_share_btn;
    private ViewProgressWebView webView;
    private RelativeLayout no_network_rl;
    /**
     * Starts empty, so showShare builds no sharemodel until a non-empty result arrives; only the
     * first element is ever read.
     */
    private List<InvateModel> invateModel = new ArrayList<>();
    private NetReceiver mReceiver;
    /**
     * Null until a share runs with a loaded invite record; after that it keeps the last model
     * built.
     */
    private ShareModel sharemodel;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * WeChat handle created in regToWx and handed to each SharePopupWindow.
     */
    public IWXAPI api;

    /**
     * Run by UIHandler for share results; replaced each time showShare runs.
     */
    private Handler.Callback cb;
    /**
     * Invite page URL set by getShareUrl; while it is empty, neither onPageStarted nor onKeyDown
     * closes on a match.
     */
    private String redict = "";
    /**
     * Recorded only on the first page start after a back press, as gated by isLoadUrl.
     */
    private String loadUrl = "";//加载的页面
    /**
     * Set by onKeyDown and cleared by the next onPageStarted.
     */
    private boolean isLoadUrl = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initReceive();
        EventBus.getDefault().register(this);
        // Runs before initView, so api already exists when the share button can be tapped.
        regToWx();
        initView();
        // Runs last because its success path loads into webView, which initView creates.
        initData();
    }

    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    private void initView() {
        setContentView(R.layout.activity_share);
        myrebate_back_btn = (ImageView) findViewById(R.id.myrebate_back_btn);
        myrebate_back_btn.setOnClickListener(shareClickListener);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);

        myrebate_share_btn = (ImageView) findViewById(R.id.myrebate_share_btn);
        // Both toolbar buttons are routed through shareClickListener, which switches on the view
        // id.
        myrebate_share_btn.setVisibility(View.VISIBLE);
        myrebate_share_btn.setOnClickListener(shareClickListener);

        myrebate_title = (TextView) findViewById(R.id.myrebate_title);
        myrebate_title.setText("邀请有奖");

        webView = (ViewProgressWebView) findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // Set only above API 21, so API 21 itself keeps the WebView's default mixed-content mode.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setBlockNetworkImage(false);
        String ua = webView.getSettings().getUserAgentString();
        // Every occurrence is replaced, so "Linux; Android 9" becomes "Linux; zm123AppAndroid 9".
        webView.getSettings().setUserAgentString(
                ua.replace("Android", "zm123AppAndroid"));
        // Both callbacks are empty, so the progress web view's show and hide notices do nothing
        // here.
        webView.setCallBack(new WebViewListener() {

            @Override
            public void onShow() {

            }

            @Override
            public void onNotShow() {

            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Defers to the default, so links load inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.e("onPageStarted" + url);
                // Only the first page start after a back press is recorded, then the flag clears.
                if (isLoadUrl) {
                    loadUrl = url;
                    isLoadUrl = false;
                }
                if (!"".equals(redict) && !"".equals(loadUrl) && redict.equals(loadUrl)) {
                    Intent back = new Intent();
                    setResult(RESULT_OK, back);
                    finish();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.e("onPageFinished" + url);
                // Defines myFunction, which with jQuery shows #liAppWxpay, hides the navbar,
                // header and footer, passes the first .headerTitle text to window.demo.getTitle,
                // and routes #lbtnBuy and link clicks to window.demo; showTips and showWxpay are
                // defined for the page to call.
                view.loadUrl("javascript:function myFunction(){$(\"#liAppWxpay\").show();$(\".navbar\").hide();$(\".header\").hide();" +
                        "$(\"#zmbxfoot\").hide();window.demo.getTitle($(\".headerTitle:first\").text());" +
                        "$(\"#lbtnBuy\").click(function () {window.demo.toHome()});" +
                        "$(\"a\").click(function () {window.demo.targetClick()});" +
                        "$(\"a\").css('textDecoration','none');} " +
                        "function showTips() {gotoBuy();}" +
                        "function showWxpay() {$(\"#zmbxfoot\").hide();}");//填充的JavaScript代码
                // Called after every finished page, since each new page starts without the
                // injected definitions.
                view.loadUrl("javascript:myFunction()");
            }
        });

    }
    /**
     * Set on the first reported loss and never cleared, so every later reconnect re-runs initData.
     */
    private boolean netDisConnect = false;

    public void initData() {
        showProgress(R.string.progressdialog_loading,
                true);
        OkGo.get(WebApi.SHARE_INVITE)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        LogUtils.e(s);
                        LzyResponse<InvateModel> lzyResponse = WebApiUtils.getGson().fromJson(s,
                                new TypeToken<LzyResponse<InvateModel>>() {
                                }.getType());
                        // Only code 10200 with at least one record proceeds; any other response
                        // leaves invateModel and the page unchanged and shows nothing.
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            invateModel = lzyResponse.result;
                            // The page is requested only after invite data is stored, so sharing
                            // data exists by the time the page loads.
                            getShareUrl();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (pd != null) {
                            pd.dismiss();
                        }
                        LogUtils.e(e.toString());
                    }
                });

    }

    /**
     * 弹出等待提示框
     *
     * @param text 等待提示文字
     */
    public void showProgress(int text, boolean canBack) {
        // Cancelling first keeps a single dialog on screen when requests overlap, as with a
        // reconnect during loading.
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(this, getResources().getString(text));
        pd.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // A back press arms the next onPageStarted to record its URL in loadUrl.
        // This is how a later navigation is compared against redict.
        isLoadUrl = true;
        LogUtils.e("redict:" + redict);
        LogUtils.e("loadUrl:" + loadUrl);
        LogUtils.e("canGoBack():" + (keyCode == KeyEvent.KEYCODE_BACK && !"".equals(redict) && !"".equals(loadUrl) && redict.equals(loadUrl)));
        // Leaving when the recorded page equals redict keeps back from stepping into the page's
        // own history. Every finish from this method reports RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK && !"".equals(redict) && !"".equals(loadUrl) && redict.equals(loadUrl)) {
            Intent back = new Intent();
            setResult(RESULT_OK, back);
            finish();
        } else {
            LogUtils.e("webView.canGoBack():" + webView.canGoBack());
            // Otherwise back steps through the WebView's history and leaves only when none is
            // left.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                Intent back = new Intent();
                setResult(RESULT_OK, back);
                finish();
            }
        }
        // Returning true consumes back, so the system never handles back here itself.
        return true;
    }

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.myrebate_back_btn:
                    // Finishes without calling setResult here, unlike the hardware back key.
                    finish();
                    break;

                case R.id.myrebate_share_btn:
                    showShare();
                    break;
            }
        }
    };

    private void showShare() {
        String address;
        ShareSDK.initSDK(this);
        final SharePopupWindow sharePopup = new SharePopupWindow(this, api);
        if (invateModel != null && invateModel.size() > 0) {
            String url = invateModel.get(0).getUrl();
            if (url.contains("?source=")) {
                address = url;
            } else {
                address = url + "?source=0";
            }
            if (invateModel.get(0).getPic() != null) {
                // Type "1" and "titleDes" are fixed; summary, picture, address and title come from
                // the first record.
                sharemodel = new ShareModel("1", invateModel.get(0).getSummary(), invateModel.get(0).getPic(),
                        address, invateModel.get(0).getTitle(), "titleDes");
            } else {
                sharemodel = new ShareModel("1", invateModel.get(0).getSummary(), null,
                        address, invateModel.get(0).getTitle(), "titleDes");
            }
        }
        cb = new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Only onError sets what to 1; onComplete and onCancel leave it at 0, so only
                // failures toast, while every result dismisses the popup.
                if (msg.what == 1) {
                    Toast.makeText(ShareActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
                return false;
            }

        };


        sharePopup.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                Message msg = new Message();
                msg.what = 1;
                // Results go through UIHandler with cb instead of touching views inside the
                // listener.
                UIHandler.sendMessage(msg, cb);
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                Message msg = new Message();
                // Platform and action code travel in arg2 and obj, but cb reads neither.
                msg.arg1 = 1;
                msg.arg2 = arg1;
                msg.obj = arg0;
                UIHandler.sendMessage(msg, cb);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                Message msg = new Message();
                msg.what = 0;
                UIHandler.sendMessage(msg, cb);
                // 取消
                if (mToast != null) {
                    // Hides any toast still showing from setToast.
                    mToast.cancel();
                }
            }
        });
        // If no invite record has loaded, this passes the previous model or null.
        sharePopup.initShareParams(sharemodel);
        sharePopup.showShareWindow();
        // The popup is anchored at the bottom centre of the activity_share_weixin view.
        sharePopup.showAtLocation((View) this.findViewById(R.id.activity_share_weixin), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 获取分享连接
     */
    public void getShareUrl() {
        showProgress(R.string.progressdialog_loading,
                true);
        OkGo.get(WebApi.INDEX_SHARE_URL) // 请求方式和请求url
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        pd.dismiss();
                        LogUtils.e(s);
                        OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s,
                                new TypeToken<OneResponse<String>>() {
                                }.getType());
                        // Any code other than 10200 leaves the WebView blank and redict empty.
                        if (oneResponse.code == 10200) {
                            // Turns HTML-escaped separators into plain ones, so "a=1&amp;b=2"
                            // becomes "a=1&b=2".
                            String url = oneResponse.result.replaceAll("&amp;", "&");
                            if (url.contains("?u=")) {
                                webView.loadUrl(url);
                                LogUtils.e("邀请好友url:" + url);
                                // redict holds the URL as returned by the server, after the &amp;
                                // replacement.
                                redict = url;
                            } else {
                                webView.loadUrl(url + "?u=" + Util.getUserName(ShareActivity.this));
                                // redict keeps the URL without the appended "?u=" part.
                                redict = url;
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        pd.dismiss();
                        LogUtils.e(e.toString());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate so neither the receiver nor EventBus keeps
        // delivering to a destroyed activity.
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 一个方法参数类型为NetEvent的的方法，当网络变化时会收到NetEvent事件
     */
    public void onEventMainThread(NetEvent event) {
        // EventBus delivers to this method on the main thread because of its onEventMainThread
        // name.
        setNetState(event.isNet());
    }


    public void setNetState(boolean netState) {
        // 当前网络是否可用，做你想做的事儿吧
        if (no_network_rl != null) {
            // The overlay is hidden when connected and shown when not.
            no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
            // Re-set on each event; tapping the overlay opens the system settings.
            no_network_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetUtils.startToSettings(ShareActivity.this);
                }
            });
        }
    }

    /**
     * 初始化广播接收者
     */
    private void initReceive() {
        mReceiver = new NetReceiver();
        // 网络状态改变的广播接收器
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Unregistered in onDestroy.
        registerReceiver(mReceiver, mFilter);
        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
                                      @Override
                                      public void onNetConnect() {
                                          // A connect report with no earlier loss does not repeat
                                          // the request already made in onCreate.
                                          if (netDisConnect) {
                                          initData();
                                          }
                                      }

                                      @Override
                                      public void onNetDisConnect() {
                                          netDisConnect = true;
                                      }
                                  }

        );
    }

    public void setToast(String content) {
        // Stored so onPause and a cancelled share can hide it early.
        mToast = Toast.makeText(this, content, Toast.LENGTH_LONG);
        mToast.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides a pending toast when the activity leaves the foreground.
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
