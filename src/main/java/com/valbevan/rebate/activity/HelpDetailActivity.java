/*
 * Shows the questions and answers of one FAQ category as a single HTML page in a WebView. initData
 * reads the category id and name from the launching intent, configures the WebView and fetches the
 * items by id. It then builds one li row per question, each followed by a hidden answer div that
 * the show() script in header opens and closes. Links tapped inside the page pass through
 * shouldOverrideUrlLoading. For a logged-in user, loadUrl fills in the {userId} placeholders and
 * http(s) links load in the same WebView; otherwise LoginActivity is opened. Connectivity is
 * handled as on the list screen: a receiver plus an EventBus-driven no-network overlay.
 */
package com.valbevan.rebate.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.FAQModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.utils.WebViewListener;
import com.valbevan.rebate.view.ViewProgressWebView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HelpDetailActivity extends Base1Activity {
    private ViewProgressWebView webView;
    private String bigFaqId;
    private NetReceiver mReceiver;

    private ImageTitleBar mTitle;
    private RelativeLayout no_network_rl;
    /**
     * Replaced by the server's result list on a successful response.
     */
    private List<FAQModel> faqModel = new ArrayList<>();
    private String bigFaqName;
    /**
     * The page prefix: base styles plus show(i), which hides every androidDiv except the one
     * passed in and toggles that one between block and none. The rows call show(a0), show(a1), and
     * so on, relying on the browser exposing element ids as global variables.
     */
    private String header = "<html  style=\"font-size:20px\">"
            + "<head><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\"><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">"
            + "<style type=\"text/css\">"
            + "* { margin:0; padding:0;}body {font:85% Verdana, Arial, Helvetica, sans-serif;width:100%;}"
            + ".androidLi{padding:12px 5px 12px 5px;display:block;color:#343434;font-family: Arial, Helvetica, sans-serif;background:#FFFFFF;font-size:80%;}"
            + ".androidDiv { background:#FFFFFF; position:relative;color:#343434;line-height:24px;padding:10px;display: none;background:#F5F5F5;font-size:80%;}"
            + "hr{border:none;border-top:1px solid #D6D6D6;}"
            + "</style>"
            + "<script language=\"JavaScript\">\n"
            + "function show(i){var div=document.getElementsByClassName(\"androidDiv\");    for(var j=0,l=div.length;j<l;j++){if(i!=div[j])       div[j].style.display=\"none\";else{if(div[j].style.display == \"none\")div[j].style.display = \"block\";else div[j].style.display = \"none\"}    }}</script>"
            + "</head>"
            + "<body  style=\"font-size:0.9rem\">";
    private String end = "</body></html>";
    /**
     * Filled once in the request callback and wrapped between header and end when the page is
     * loaded.
     */
    private StringBuilder body = new StringBuilder();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initReceive();
        EventBus.getDefault().register(this);
        initView();
        initData();
        setListner();
    }

    private void initView() {
        setContentView(R.layout.activity_course_detail);
        webView = (ViewProgressWebView) findViewById(R.id.web_view);
        mTitle = (ImageTitleBar) findViewById(R.id.webview_title);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
    }

    private void initData() {
        bigFaqId = getIntent().getStringExtra("bigFaqId");
        bigFaqName = getIntent().getStringExtra("bigFaqName");
        // A missing name extra becomes an empty title rather than null.
        if(bigFaqName==null){
            bigFaqName = "";
        }
        mTitle.setTitle(bigFaqName);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Strictly greater than 21, so this runs only from API 22 up.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setBlockNetworkImage(false);
        String ua = webView.getSettings().getUserAgentString();
        // Every "Android" in the default user agent is replaced with "rebateAppAndroid".
        webView.getSettings().setUserAgentString(ua.replace("Android", "rebateAppAndroid"));

        OkGo.get(WebApi.SHARE_FAQ_BY_ID)//
                .tag(this)//
                .params("_ClassId", bigFaqId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<FAQModel> lzyResponse = WebApiUtils.getGson().fromJson(s,
                                new TypeToken<LzyResponse<FAQModel>>() {}.getType());
                        // On any other code or an empty result nothing is loaded, and the WebView
                        // stays blank.
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            faqModel = lzyResponse.result;
                            for(int i=0;i<faqModel.size();i++){
                                FAQModel model = faqModel.get(i);
                                // Numbers are padded to two digits: for i=0, "1、" has length 2 and
                                // becomes "01、"; for i=9, "10、" has length 3 and is left as is.
                                String num = Integer.toString(i+1)+"、";
                                if(num.length()==2){
                                    num = "0"+num;
                                }
                                // The row's onClick passes element aN to show(); the matching div
                                // below carries id aN, so the question and answer are paired by
                                // index i.
                                body.append("<li class=\"androidLi\" onClick=\"show(a")
                                        .append(i)
                                        .append(")\"><span>")
                                        .append(num)
                                        .append(model.getQuestion())
                                        .append("</span><img src=\"http://images.rebate.example/rebate/images/app/i_go.png\" " +
                                                "style=\"width:7px;height:10px;\" align=\"right\"></img></li>\n<hr>")
                                        .append("<div id=\"a")
                                        .append(i)
                                        .append("\" class=\"androidDiv\">").append(model.getAnswer().
                                        replace("&lt;","<").
                                        replace("&gt;",">").
                                        replace("href=\\\"","href=\"").
                                        replace("&amp;ldquo;","“").
                                        replace("&amp;rdquo;", "”").
                                        replace("&amp;nbsp;"," ").
                                        replace("&amp;","&")
                                ).append("</div>");
                            }
                            // Loaded with a null base URL as UTF-8 HTML.
                            webView.loadDataWithBaseURL(null, header+body.toString()+end, "text/html", "utf-8", null);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    //在所有的链接跳转之前调用此方法
    private String loadUrl(String lastUrl) {
        // Fills in the user placeholder before navigation. If encryption throws, newUrl stays null
        // and null is returned.
        String newUrl = null;
        // Checked first because "u={userId}" also contains "{userId}"; if the order were swapped,
        // the encrypted branch would never be reached.
        if (lastUrl.contains("u={userId}")) {
            String userName = SharedPreferencesUtil.getData(this, "username", "");
            String s = userName + "|";
            try {
                String enrypt = HttpUtil.EncryptAsDoNet(s, "YOUR_KEY");
                // Every {userId} occurrence is replaced with the encrypted form of "username|",
                // the name read from preferences.
                newUrl = lastUrl.replaceAll("\\{userId\\}", enrypt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (lastUrl.contains("{userId}")) {
            // Other URLs get the plain stored userId, or an empty string if none is stored.
            newUrl = lastUrl.replaceAll("\\{userId\\}", SharedPreferencesUtil.getData(this, "userId", ""));
        } else {
            newUrl = lastUrl;
        }
        return newUrl;
    }

    private void setListner() {
        webView.setWebViewClient(new WebViewClient() {
            // 证书有误时不继续加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Users who are not logged in (the flag defaults to false) are sent to
                // LoginActivity with flag 7, and the link is not followed.
                if (SharedPreferencesUtil.getData(HelpDetailActivity.this, "islogin", false)) {
                    String newUrl = loadUrl(url);
                    // Links that are not http or https are neither loaded nor handed elsewhere;
                    // they are only logged.
                    if (openWithWevView(newUrl)) {
                        view.loadUrl(newUrl);
                    }
                    LogUtils.e("Loading:" + newUrl);
                } else {
                    Intent login = new Intent();
                    login.putExtra("flag", 7);
                    login.setClass(HelpDetailActivity.this, LoginActivity.class);
                    startActivity(login);
                }

                // Returning true for every URL means the WebView never navigates on its own; all
                // loading goes through the branch above.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.setCallBack(new WebViewListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onNotShow() {
            }
        });
        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

    }

    // 判断是否用WebView打开
    protected boolean openWithWevView(String url) {
        return url.startsWith("http:") || url.startsWith("https:");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread under greenrobot EventBus naming, and updates the overlay to match
     * the connection state.
     */
    public void onEventMainThread(NetEvent event) {
        setNetState(event.isNet());
    }

    /**
     * The overlay is shown when there is no network, and tapping it opens the system network
     * settings.
     */
    public void setNetState(boolean netState) {
        if (no_network_rl != null) {
            no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
            no_network_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 进入设置中设置网络
                    NetUtils.startToSettings(HelpDetailActivity.this);
                }
            });
        }
    }

    private boolean netDisConnect = false;

    /**
     * Registered from onCreate before the layout is set, and unregistered in onDestroy.
     */
    private void initReceive() {
        mReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
            @Override
            public void onNetConnect() {
                if (netDisConnect) {
                }
            }

            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
            }
        });
    }


}
