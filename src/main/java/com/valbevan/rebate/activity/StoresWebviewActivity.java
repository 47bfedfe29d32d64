/*
 * Shows one store's page in a WebView, taking url, webId, name, logo and description from the
 * launching Intent, and sends each link the page opens to a native screen, another installed app,
 * a trade SDK, or back to the WebView. onCreate must run initView (extras plus the bottom-sheet
 * detail dialog), then initDatas (main WebViewClient, cookies, first load), then setListner, and
 * finally GetShopData, whose response fills the dialog. The fields redict and loadUrl are written
 * by the page callbacks and read by onKeyDown to choose between leaving the screen and stepping
 * back in history. IsGoTAO ties ALiBaichuan to onResume, and sticky EventBus network events reload
 * redict after a reconnect.
 */
package com.valbevan.rebate.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.kaola.api.KaolaLaunchHelper;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.integal.ShopCouponActivity;
import com.valbevan.rebate.activity.webview.WebviewActivity;
import com.valbevan.rebate.adapter.other.WebSiteAdapter;
import com.valbevan.rebate.base.Consts;
import com.valbevan.rebate.base.SPData;
import com.valbevan.rebate.custom.listener.NoDoubleClickListener;
import com.valbevan.rebate.helper.SPUtils;
import com.valbevan.rebate.javabean.shop.ZmRebatecaseById;
import com.valbevan.rebate.javabean.shop.ZmRebatenoneById;
import com.valbevan.rebate.javabean.shop.ZmRebatenoteById;
import com.valbevan.rebate.util.BitmapUtils;
import com.valbevan.rebate.util.PopWindowUtils;
import com.valbevan.rebate.util.ZMUtils;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.valbevan.rebate.view.CreditDialog;
import com.valbevan.rebate.view.NestedWebView;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoresWebviewActivity extends AppCompatActivity {
    private NestedWebView webView;
    private WebViewClient webViewClient;
    private TextView tvTitle, tv_shop_detail_card;
    private ImageView ivClose, ivRefresh, ivBack;
    private Activity mActivity;
    private RelativeLayout no_network_rl;
    /**
     * Values copied from the launching Intent in initView; webId becomes the id parameter of the
     * details request, and url and name are both dereferenced in initDatas, so the caller must
     * supply them.
     */
    private String rebateDescribe, mlistlogo, url, webId, name;
    /**
     * Starts as the rewritten start address, is overwritten once by the first URL seen in
     * onPageStarted, and is then compared with loadUrl in onKeyDown and reloaded on network
     * recovery; while it is empty the Back shortcut in onKeyDown cannot trigger.
     */
    private String redict = "";
    /**
     * Address of the most recent onPageStarted call, so it tracks the page currently loading in
     * the main WebView.
     */
    private String loadUrl = "";
    private String card_Url = "";
    /**
     * isFirstPage gates the single overwrite of redict in onPageStarted; after the first page
     * start it stays false.
     */
    private boolean isFirstPage = true,isFirstPageUrl=true,isFirstCredit = true;
    private CreditDialog creditDialog;
    private boolean isCredit;
    //详情dialog
    private Dialog mDialogDetail;
    private View mViewDetail;
    private CheckBox mCbManage, mCbDetail, mCbNone, mCbAtten;
    private RecyclerView mRvManage;
    private WebView mWvNone, mWvAtten;
    private ImageView mIvLogo;
    private TextView mTvDesc, mTvClose;
    private WebSiteAdapter mAdapterWeb;
    private LinearLayout mLlManage, mLlDetail, mLlNone, mLlAtten;
    /**
     * Wrappers around the ordered lists that GetShopData builds and loads into the two dialog
     * WebViews.
     */
    private String htmlHeader = "<html><body>", htmlEnd = "</body></html>";
    /**
     * Begins empty so the adapter built in initDatas has a list; GetShopData replaces this and the
     * next two lists with parsed server data.
     */
    private List<ZmRebatecaseById> zmRebatecaseByIds = new ArrayList<>();
    private List<ZmRebatenoneById> zmRebatenoneByIds = new ArrayList<>();
    private List<ZmRebatenoteById> zmRebatenoteByIds = new ArrayList<>();
    /**
     * Computed once in initDatas, so an app installed or removed while this screen is open is not
     * noticed until it is recreated.
     */
    private boolean insTaoBao,insPingDuoDuo;
    /**
     * Set by ALiBaichuan and consumed by onResume, which then steps the main WebView back one
     * page.
     */
    private boolean IsGoTAO = false;
    /**
     * Client for the notes WebView in the detail dialog: every link is intercepted and returns
     * true, so that WebView never navigates itself. A logged-in user gets the link in
     * WebviewActivity; otherwise LoginActivity opens with flag 7 only while Consts.SIM_ISOK is
     * false, and the tap is simply consumed.
     */
    private WebViewClient getWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (SPUtils.getBooleanData("islogin")) {
                Intent intent = new Intent(mActivity, WebviewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("name", "");
                startActivity(intent);
            } else if (!Consts.SIM_ISOK) {
                Intent intent = new Intent();
                intent.putExtra("flag", 7);
                intent.setClass(mActivity, LoginActivity.class);
                startActivity(intent);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            super.onPageStarted(view, url, facIcon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    /**
     * One listener for the dialog rows, the dialog close text and the toolbar close icon,
     * dispatched by view identity; the NoDoubleClickListener base filters rapid repeat taps before
     * onNoDoubleClick runs.
     */
    private final NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if(v == mLlManage){
                Intent intent = new Intent(getBaseContext(), WebviewActivity.class);
                intent.putExtra("url", "https://m.rebate-shop.example/CMBC/Index?pid=382&sid=ZY-CLZM2");
                startActivity(intent);
            }else   if(v == mLlDetail){
                // The checkbox is the only state for each section: it is flipped first and then
                // read, so the section's visibility always follows it.
                mCbDetail.setChecked(!mCbDetail.isChecked());
                mRvManage.setVisibility(mCbDetail.isChecked() ? View.VISIBLE : View.GONE);
            }else   if(v == mLlNone){
                mCbNone.setChecked(!mCbNone.isChecked());
                mWvNone.setVisibility(mCbNone.isChecked() ? View.VISIBLE : View.GONE);
            }else   if(v == mLlAtten){
                mCbAtten.setChecked(!mCbAtten.isChecked());
                mWvAtten.setVisibility(mCbAtten.isChecked() ? View.VISIBLE : View.GONE);
            }else   if(v == mTvClose){
                // hide rather than dismiss keeps the same Dialog instance, so showDialog can show
                // it again without rebuilding it through initDialog.
                mDialogDetail.hide();
            }else   if(v == ivClose){
                Intent intent = new Intent();
                // Closing through this icon always reports RESULT_OK to the caller, whereas the
                // history-exhausted Back path in onKeyDown finishes without setting a result.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };
    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity and runs its callbacks there. It is handed to AppUtils.isLogin and used by jingdong
     * to get back onto that thread. Returning false lets Handler.handleMessage run after this
     * callback as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Opens login with flag 7, but only while Consts.SIM_ISOK is false; otherwise the
                // message is ignored.
                case 16:
                    if (!Consts.SIM_ISOK) {
                        Intent in2 = new Intent();
                        in2.putExtra("flag", 7);
                        in2.setClass(StoresWebviewActivity.this, LoginActivity.class);
                        startActivity(in2);
                    }
                    break;
                case 3:
                    // Re-queues the request as message 5, so the dialog appears on a later pass of
                    // the message loop rather than inside this callback.
                    mHandler.sendMessage(mHandler.obtainMessage(5));
                    break;
                case 5://显示详情弹框
                    showDialog();
                    break;
                case 7:
                    setResult(RESULT_OK);
                    finish();
                    break;
                // Passes this store's url, name and webId to LoginActivity with flag 26 and closes
                // this screen, so the login screen holds everything needed to reopen the same
                // store.
                case 100:
                    Intent intent = new Intent();
                    intent.putExtra("flag", 26);
                    intent.putExtra("url", url);
                    intent.putExtra("name", name);
                    intent.putExtra("webId", webId);
                    intent.setClass(StoresWebviewActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
            return false;
        }
    });
    /**
     * Default attach parameters handed to the Kepler WebView service in jingdong; nothing in this
     * class sets fields on it.
     */
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    /**
     * The sticky network event is delivered as soon as onCreate registers, right after initDatas
     * has started the first load; this flag makes that first connected event skip the reload.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivity = this;
        // Order matters: initView creates the dialog WebViews that setWebView configures,
        // initDatas creates webViewClient, and setListner attaches that client to the main
        // WebView, so swapping these calls leaves nulls behind.
        initView();
        initDatas();
        setListner();
        EventBus.getDefault().register(this);
        // From API 23 the layout extends under the status bar and the status bar uses dark icons.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        AppUtils.isLogin(this, mHandler, 2, true);
        // Runs last, and its response arrives asynchronously, so mAdapterWeb and the dialog
        // WebViews exist by the time the callback touches them.
        GetShopData(webId);
    }

    private void initView() {
        setContentView(R.layout.activity_taobao_new);
        webView = (NestedWebView) findViewById(R.id.web_view);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
        Intent intent = getIntent();
        webId = intent.getStringExtra("webId");
        mlistlogo = intent.getStringExtra("mlistlogo");
        rebateDescribe = intent.getStringExtra("rebateDescribe");
        url = intent.getStringExtra("url");
        name  = intent.getStringExtra("name");
        // Gives the toolbar a provisional title; onReceivedTitle replaces it with the page's own
        // title once one arrives.
        tvTitle.setText(getIntent().getStringExtra("name"));
        // Building the dialog here, before initDatas, is what makes mWvNone non-null when
        // setWebView attaches its client.
        initDialog();
    }

    /**
     * Called only after a successful details response. It shows rebateDescribe in a popup anchored
     * to ivRefresh, with a trailing space added unless the url matches one of the three listed
     * markers, and from then on makes ivRefresh open the detail dialog; before that response the
     * icon has no click listener set in this class.
     */
    private void initDialogTop() {
        StringBuilder sb = new StringBuilder();

        if(ZMUtils.judgeContains(url,"jd.com") || ZMUtils.judgeContains(url,"rebate-shop.example/api/comm/ToGoPingDuoDuo") || ZMUtils.judgeContains(url,"rebate-shop.example/Rebate/TaobaoSearch")){
            sb.append(rebateDescribe);
        }else{
            sb.append(rebateDescribe);
            sb.append(" ");
        }
        PopWindowUtils.showWebDesPopWindow(this, ivRefresh, sb.toString());

        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /**
     * Builds the bottom-sheet dialog once and wires its rows. The notes WebView gets
     * getWebViewClient here, while mWvNone receives its own client later in setWebView. The window
     * is given full width, wrap-content height and bottom gravity so it slides up as a sheet.
     */
    private void initDialog() {
        mDialogDetail = new Dialog(this, R.style.ActionSheetDialogStyle);
        mViewDetail = LayoutInflater.from(this).inflate(R.layout.dialog_rebate_detail, null);
        mCbManage = mViewDetail.findViewById(R.id.cb_dialog_manage);
        mCbDetail = mViewDetail.findViewById(R.id.cb_dialog_detail);
        mCbNone = mViewDetail.findViewById(R.id.cb_dialog_none);
        mCbAtten = mViewDetail.findViewById(R.id.cb_dialog_atten);

        mRvManage = mViewDetail.findViewById(R.id.rv_dialog_manage);
        mLlManage = mViewDetail.findViewById(R.id.ll_dialog_manage);
        mLlDetail = mViewDetail.findViewById(R.id.ll_dialog_detail);
        mLlNone = mViewDetail.findViewById(R.id.ll_dialog_none);
        mLlAtten = mViewDetail.findViewById(R.id.ll_dialog_atten);
        mWvNone = mViewDetail.findViewById(R.id.wv_dialog_none);
        mWvAtten = mViewDetail.findViewById(R.id.wv_dialog_atten);

        mIvLogo = mViewDetail.findViewById(R.id.iv_dialog_logo);
        mTvDesc = mViewDetail.findViewById(R.id.tv_dialog_desc);
        mTvClose = mViewDetail.findViewById(R.id.tv_dialog_close);
        tv_shop_detail_card = mViewDetail.findViewById(R.id.tv_shop_detail_card);

        //设置点击事件
        mLlManage.setOnClickListener(noDoubleClickListener);
        mLlDetail.setOnClickListener(noDoubleClickListener);
        mLlNone.setOnClickListener(noDoubleClickListener);
        mLlAtten.setOnClickListener(noDoubleClickListener);
        mWvAtten.setWebViewClient(getWebViewClient);
        mTvClose.setOnClickListener(noDoubleClickListener);

        mDialogDetail.setContentView(mViewDetail);
        mDialogDetail.setCanceledOnTouchOutside(true);

        mRvManage.setLayoutManager(new LinearLayoutManager(this));

        Window dialogWindow = mDialogDetail.getWindow();
        // Clears the decor view's default padding so the sheet reaches both screen edges even with
        // MATCH_PARENT width.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (lp != null) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }

        mTvDesc.setText(rebateDescribe);
        // Glide is given the application context, so the logo load is not tied to this activity's
        // lifecycle.
        Glide.with(getApplicationContext()).load(mlistlogo).into(mIvLogo);
    }

    /**
     * Reads installed-app flags, builds the WebView clients, configures settings, rewrites url and
     * starts the first load, then attaches the dialog adapter and the image long-press handler.
     */
    private void initDatas() {
        insTaoBao = isPkgInstalled();
        insPingDuoDuo = AppUtils.checkHasInstalledApp(this,"com.xunmeng.pinduoduo");
        setWebView();
        WebSettings ws = webView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);//开启 DOM storage API 功能
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The user-agent suffix is added only when the lower-cased url contains either marker, so
        // mixed-case links also match.
        if(url.toLowerCase().contains(".taobao.com") || url.toLowerCase().contains("tmall")){
            //自定义浏览器User-agent
            ws.setUserAgentString(ws.getUserAgentString()+" rebateShopAppAndroid");
        }
        //混合内容采用兼容模式
        if (Build.VERSION.SDK_INT > 21) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Unescapes HTML-encoded ampersands passed in the extra; for example "a=1&amp;b=2" becomes
        // "a=1&b=2".
        String newUrl = url.replaceAll("&amp;", "&");
        String newUrl2 = null;
        try {
            // ZMUtils.setUserId produces the address that is actually loaded, logged, stored in
            // redict and used for cookies.
            newUrl2 = ZMUtils.setUserId(mActivity, newUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtils.e("newUrl:" + newUrl2);

        // Seeds redict before any page starts; the first onPageStarted call replaces it with the
        // URL the WebView really begins with.
        redict = newUrl2;

        // Both conditions are needed: the rewritten url must contain jd.com and name must contain
        // the marker text. Then redict is also handed to the Kepler SDK, and the WebView still
        // loads the same address below.
        if(newUrl2.contains("jd.com") && name.contains("京东")){
            jingdong();
        }

        // Cookies are written before loadUrl so that the very first request to the site's host
        // already carries them.
        syncCookie(getApplicationContext(), newUrl2);
        webView.loadUrl(newUrl2);

        // Starts with the empty list; GetShopData later calls setNewData with the parsed cases.
        mAdapterWeb = new WebSiteAdapter(zmRebatecaseByIds);
        mRvManage.setAdapter(mAdapterWeb);
        // Returning false for any non-image hit leaves long-press behaviour to the WebView. Only
        // data: URIs are saved: for "data:image/png;base64,AAAA" the text after the comma, "AAAA",
        // is Base64-decoded into bytes and then into a Bitmap passed to BitmapUtils.saveImage, and
        // true consumes the press.
        webView.setOnLongClickListener(v -> {
            WebView.HitTestResult result = webView.getHitTestResult();
            int type = result.getType();
            if (type != WebView.HitTestResult.IMAGE_TYPE && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                return false;
            }
            // 保存图片（仅处理 data URI 形式的图片）
            String url = result.getExtra();
            if (url == null || !url.startsWith("data:") || !url.contains(",")) {
                return false;
            }
            url = url.split(",")[1];
            byte[] decode = Base64.decode(url, Base64.DEFAULT);
            // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image,
            // and that null is what reaches saveImage.
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            BitmapUtils.saveImage(bitmap, StoresWebviewActivity.this);
            return true;
        });
    }

    /**
     * Builds the main WebView's client, whose shouldOverrideUrlLoading tests each URL in a fixed
     * order, plus the client for the exclusions WebView in the dialog.
     */
    private void setWebView() {
        webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                LogUtils.e("webView" + url);
                // java.net.URL throws for schemes it has no handler for, so custom app links leave
                // host empty and OpenTB sees an empty host, which contains none of the listed
                // entries.
                String host = "";
                try {
                    URL myURL = new URL(url);
                    host = myURL.getHost();
                } catch (MalformedURLException e) {
                }
                boolean isTaoUrl = false;
                try {
                    isTaoUrl = OpenTB(host);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // For hosts OpenTB accepts: if AlibcLogin is already logged in, the link goes to
                // ALiBaichuan only when isPkgInstalled found the app, otherwise false lets the
                // WebView load it itself. If not logged in, the SDK login is shown and true keeps
                // the page where it is; success then opens the link and failure only logs.
                if (isTaoUrl) {
                    //淘宝联盟方案
                    AlibcLogin alibcLogin = AlibcLogin.getInstance();
                    if(alibcLogin.isLogin()){
                        Log.e("onSuccess", "获取淘宝用户信息");
                        if(insTaoBao){
                            ALiBaichuan(url);
                            return true;
                        }else{
                            return false;
                        }
                    }
                    alibcLogin.showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int i, String s, String s1) {
                            Log.e("onSuccess", "获取淘宝用户信息");
                            ALiBaichuan(url);
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            Log.e("onFailure", "获取淘宝用户信息: " + url+i+s);
                        }
                    });
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")
                        || url.startsWith("alipays://platformapi/startApp?")) {
                    // The two payment schemes are handed to the system; a missing handler app is
                    // caught, and true stops the WebView from trying to load a scheme it cannot
                    // handle.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith("kaola://cps.kaola.com/cps/") && iskaolaInstalled()) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.contains(".apk")) {
                    // Any URL containing ".apk" anywhere, including in a query string, is handed
                    // to the system viewer, and this startActivity call has no catch.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("pinduoduo://com.xunmeng.pinduoduo/")) {//拼多多
                    LogUtils.e(insPingDuoDuo + "insPingDuoDuo");
                    // When the app is not installed this branch does nothing and the link
                    // continues into the checks below, normally ending in the generic non-http
                    // branch.
                    if (insPingDuoDuo && url.contains("/")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                }
                if (url.startsWith("https://m.rebate-shop.example/login?redirect=")) {//登陆并跳转至指定链接
                    String redirectUrl = url.replace("https://m.rebate-shop.example/login?redirect=", "");
                    if (redirectUrl.startsWith("/")) {
                        redirectUrl = "https://m.rebate-shop.example" + redirectUrl;
                    }
                    // LoginActivity opens with flag 30 and the target only while Consts.SIM_ISOK
                    // is false; either way true keeps the WebView on the current page.
                    if (!Consts.SIM_ISOK) {
                        Intent in1 = new Intent();
                        in1.putExtra("flag", 30);
                        in1.setClass(StoresWebviewActivity.this, LoginActivity.class);
                        in1.putExtra("url", redirectUrl);
                        startActivity(in1);
                        setResult(RESULT_OK);
                    }
                    return true;
                } else if (url.startsWith("https://m.rebate-shop.example/coupon")) {//领券页面拦截为原生界面
                    // Coupon pages on the site are replaced by the native ShopCouponActivity, and
                    // the WebView does not follow them.
                    Intent intent = new Intent();
                    intent.setClass(StoresWebviewActivity.this, ShopCouponActivity.class);
                    startActivity(intent);
                    return true;
                }else if(!url.startsWith("http") && !url.startsWith("https") && url.contains("nuomi")){
                    // Non-http links containing nuomi are swallowed: true is returned and nothing
                    // is opened.
                    return true;
                } else if (!url.startsWith("http") && !url.startsWith("https") && !url.contains("openapp.jdmobile")) {//调起其他app
                    // Remaining non-http links, except those containing openapp.jdmobile, open in
                    // whichever app resolves them; with no resolver nothing happens but true is
                    // still returned. An exception falls back to the default handling, and
                    // openapp.jdmobile links reach the final branch.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri otherUri = Uri.parse(url);
                        intent.setData(otherUri);
                        ComponentName componentName = intent.resolveActivity(getPackageManager());
                        if(componentName != null) {
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    return true;
                } else {
                    // Ordinary http(s) links that matched nothing above get the default
                    // WebViewClient handling, which lets the WebView load them.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap facIcon) {
                super.onPageStarted(view, url, facIcon);
                LogUtils.e("onPageFinished" + url);
                // Pages on cps.kaola.com are also handed to KaolaLaunchHelper each time such a
                // page starts, as long as the app is installed.
                if (url.contains("cps.kaola.com") && iskaolaInstalled()) {//处理考拉
                    KaolaLaunchHelper.launchKaola(getApplicationContext(), url);
                }

                if(isFirstPage){
                    redict = url;
                    isFirstPage = false;

                }
                loadUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Injects four scripts in order: define addLister, run it to attach a scroll
                // listener, define hideDownload, run it once. The listener only calls hideDownload
                // when a scroll happens, by which time the third script has defined it.
                // hideDownload relies on the page providing a $ function, and this runs after
                // every finished page.
                super.onPageFinished(view, url);
                LogUtils.e("onPageFinished" + url);
                /**
                 * 隐藏下载按钮
                 */
                view.loadUrl("javascript:function addLister(){window.addEventListener(\"scroll\", function() {\n" +
                        "            hideDownload();\n" +
                        "        });}");
                view.loadUrl("javascript:addLister()");
                view.loadUrl("javascript:function hideDownload(){ $('#pannel-seat,#download_banner').hide();$('#fixedtop').css('top','0px');}");
                view.loadUrl("javascript:hideDownload()");
            }
        };

        // Same rule as getWebViewClient: every link in the exclusions list is intercepted, opening
        // WebviewActivity when logged in, or login with flag 7 while Consts.SIM_ISOK is false.
        mWvNone.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (SPUtils.getBooleanData("islogin")) {
                    Intent intent = new Intent(StoresWebviewActivity.this, WebviewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("name", "");
                    startActivity(intent);
                } else if (!Consts.SIM_ISOK) {
                    Intent intent = new Intent();
                    intent.putExtra("flag", 7);
                    intent.setClass(StoresWebviewActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap facIcon) {
                super.onPageStarted(view, url, facIcon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    //给webview同步cookie
    private void syncCookie(Context context, String url) {
        // Writes the stored session cookie and a "ud=" user-id cookie for the site's host, each
        // only when its stored value is non-empty. With a stored cookie "k=v" the call sets "k=v;
        // domain=m.rebate-shop.example; path=/;". From Lollipop, flush persists the cookies; older
        // releases use CookieSyncManager.sync. Any exception is logged and the page simply loads
        // without them.
        try {
            CookieManager cookieManager = CookieManager.getInstance();//创建cookie管理
            cookieManager.setAcceptCookie(true);//允许接受 cookie
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.e("Build.BRAND", Build.BRAND + "`````band``````or``");
                if (!TextUtils.isEmpty(SPData.getCookie(context)))
                    cookieManager.setCookie("https://m.rebate-shop.example", SPData.getCookie(context) + "; " + "domain=m.rebate-shop.example; path=/;");//设置cookie
                if (!TextUtils.isEmpty(SPData.getUserID(getApplicationContext())))
                    cookieManager.setCookie("https://m.rebate-shop.example", "ud=" + SPData.getUserID(getApplicationContext()) + "; " + "domain=m.rebate-shop.example; path=/;");//设置cookie

                cookieManager.flush();

                Log.e("cookie_sync_ok", "```cookie``````or``");
            } else {
                CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
                if (!TextUtils.isEmpty(SPData.getCookie(context)))
                    cookieManager.setCookie("https://m.rebate-shop.example", SPData.getCookie(context) + "; " + "domain=m.rebate-shop.example; path=/;");//设置cookie
                if (!TextUtils.isEmpty(SPData.getUserID(getApplicationContext())))
                    cookieManager.setCookie("https://m.rebate-shop.example", "ud=" + SPData.getUserID(getApplicationContext()) + "; " + "domain=m.rebate-shop.example; path=/;");//设置cookie

                cookieSyncManager.sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets IsGoTAO first, so that onResume steps the main WebView back after the user returns from
     * the trade flow. The taoke pid is chosen by whether the URL is a search URL; the link opens
     * through AlibcTrade with OpenType.Auto and the main WebView passed in. A failure with code -1
     * shows the SDK message as a toast; other failures are only logged.
     */
    private void ALiBaichuan(String url){
        IsGoTAO=true;
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setOpenType(OpenType.Auto);
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setBackUrl("alisdk://");
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        if (url.contains("ai.m.taobao.com/search.html?q=")) {
            alibcTaokeParams.setPid("YOUR_TAOKE_PID_SEARCH");
        } else {//淘宝其他url
            alibcTaokeParams.setPid("YOUR_TAOKE_PID_DEFAULT");
        }
        HashMap<String, String> trackParams = new HashMap<>();
        AlibcTrade.openByUrl(this, "", url, webView, new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, trackParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        AlibcLogger.i("TaoBaoNewActivity", "request success");
                        Log.e("isgotao", "---->ok");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        AlibcLogger.e("TaoBaoNewActivity", "code=" + code + ", msg=" + msg);
                        if (code == -1) {
                            Toast.makeText(StoresWebviewActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Must run after setWebView, since webViewClient is only assigned there. The toolbar title
     * follows each page title, and the back icon replays a hardware Back so that it follows the
     * same rules as onKeyDown.
     */
    private void setListner() {
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(title);
            }
        });
        ivClose.setOnClickListener(noDoubleClickListener);
        ivBack.setOnClickListener(v -> downBack());
    }

    private void downBack() {
        // Instrumentation.sendKeyDownUpSync may not be called on the main thread, so the Back key
        // is injected from a worker thread; the event then reaches onKeyDown like a real key
        // press, and any exception is only logged.
        new Thread() {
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

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(paramInt, paramKeyEvent);
        }
        if (paramInt == KeyEvent.KEYCODE_BACK && !"".equals(redict) && !"".equals(loadUrl) && redict.equals(loadUrl)) {//当paramInt为4，点击的是返回键,如果重定向地址和当前地址相同，直接回上一个界面
            setResult(RESULT_OK);
            finish();
        } else {
            LogUtils.e("webView.canGoBack():" + webView.canGoBack());
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }

        return true;
    }

    /**
     * Opens redict through the Kepler WebView service. The SDK's status callback is posted through
     * mHandler so its work runs on the handler's thread, and status 3 only produces a log line.
     */
    private void jingdong(){
        OpenAppAction openAppAction = new OpenAppAction() {
            @Override
            public void onStatus(final int status, String s) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 3) {
                            //没有安装京东
                            LogUtils.e("未安装京东");
                        }
                    }
                });
            }
        };
        KeplerApiManager.getWebViewService().openAppWebViewPage(StoresWebviewActivity.this, redict, mKeplerAttachParameter, openAppAction);
    }

    //显示详情
    public void showDialog() {
        // Rebuilds the dialog only if it was never created; called by handler message 5 and, after
        // a successful details response, by ivRefresh.
        if (mDialogDetail == null) {
            initDialog();
        }
        mDialogDetail.show();
    }

    //点击详情后的店铺详情
    private void GetShopData(String webId) {
        // POSTs the store id with a fixed User-Agent header and fills the detail dialog from the
        // response. Nothing else runs unless code is "200"; getString also turns a numeric 200
        // into "200". Each section present under data is applied independently, and any parsing
        // exception is logged, leaving the sections filled before it in place.
        OkGo.<String>post("https://m.rebate-shop.example/api/businessescontextMobile")
                .params("id", webId)
                .headers("User-Agent", " rebateShopAppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("BUSINESSES", response.body().toString());
                        try {
                            JSONObject jb = new JSONObject(response.body());
                            if (jb.getString("code").equals("200")) {
                                initDialogTop();
                                JSONObject jsonObject = jb.getJSONObject("data");
                                if (jsonObject.has("zmRebatecaseById")) {
                                    // Replaces the field with the parsed cases, adds a header view
                                    // to the adapter and hands it the new list, so the cases
                                    // section shows the header above the items.
                                    zmRebatecaseByIds = JSON.parseArray(jsonObject.getString("zmRebatecaseById"), ZmRebatecaseById.class);
                                    View viewHeader = View.inflate(StoresWebviewActivity.this, R.layout.header_pop_website, null);
                                    mAdapterWeb.addHeaderView(viewHeader);
                                    mAdapterWeb.setNewData(zmRebatecaseByIds);
                                }
                                if (jsonObject.has("ZMAdimg")) {
                                    // Shows the card description in the dialog and stores its
                                    // andurl both in card_Url and under the zx_card_address
                                    // preference.
                                    JSONObject zmADInfo = jsonObject.getJSONObject("ZMAdimg");
                                    tv_shop_detail_card.setText(zmADInfo.getString("description"));
                                    card_Url = zmADInfo.getString("andurl");
                                    SPUtils.saveData("zx_card_address",card_Url);
                                }
                                if (jsonObject.has("zmRebatenoneById")) {
                                    zmRebatenoneByIds = JSON.parseArray(jsonObject.getString("zmRebatenoneById"), ZmRebatenoneById.class);
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(htmlHeader);
                                    // The exclusions HTML is loaded even when the list is empty,
                                    // giving an empty page; the <ol> is left out only when parsing
                                    // returned null.
                                    if (zmRebatenoneByIds != null) {
                                        sb.append("<ol>");
                                        for (int i = 0; i < zmRebatenoneByIds.size(); i++) {
                                            sb.append("<li font-size:15px;>");
                                            sb.append(zmRebatenoneByIds.get(i).getNorebatecase());
                                            sb.append("</li>");
                                        }
                                        sb.append("</ol>");
                                    }
                                    sb.append(htmlEnd);
                                    mWvNone.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
                                }
                                if (jsonObject.has("zmRebatenoteById")) {
                                    zmRebatenoteByIds = JSON.parseArray(jsonObject.getString("zmRebatenoteById"), ZmRebatenoteById.class);
                                    // Unlike the exclusions section, the notes WebView is left
                                    // untouched when the parsed list is empty.
                                    if (zmRebatenoteByIds.size() > 0) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(htmlHeader);
                                        sb.append("<ol>");
                                        for (int i = 0; i < zmRebatenoteByIds.size(); i++) {
                                            sb.append("<li font-size:15px;>");
                                            // Unescapes each note in a fixed order: the quoted and
                                            // non-breaking-space forms are replaced before the
                                            // plain "&amp;", so "&amp;nbsp;" becomes a space
                                            // instead of first turning into "&nbsp;".
                                            sb.append(zmRebatenoteByIds.get(i).getNote()
                                                    .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;ldquo;", "“")
                                                    .replace("&amp;rdquo;", "”").replace("&amp;nbsp;", " ").replace("&amp;", "&"));
                                            sb.append("</li>");
                                        }
                                        sb.append("</ol>");
                                        sb.append(htmlEnd);
                                        mWvAtten.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Destroys and drops the main WebView, unregisters from EventBus, and dismisses
        // creditDialog only when it is still showing.
        webView.destroy();
        webView = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (creditDialog != null && creditDialog.isShowing()) {
            creditDialog.dismiss();
            creditDialog = null;
        }
    }

    /**
     * Sticky and delivered on the main thread, so the most recent network state arrives
     * immediately on register. Connected events after the first one reload redict, which is the
     * first page started rather than the current one: after browsing from A to C, a reconnect
     * reloads A.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setNetEventState(NetEvent netEvent) {
        if (netEvent.isNet()) {
            if (!isFirst) {
                webView.loadUrl(redict);
            } else {
                isFirst = false;
            }
        }

        setNetState(netEvent.isNet());
    }

    /**
     * The no-network overlay is shown only while offline, and tapping it opens the system network
     * settings; its listener is set again on every call.
     */
    public void setNetState(boolean isNet) {
        if (no_network_rl != null) {
            no_network_rl.setVisibility(isNet ? View.GONE : View.VISIBLE);
            no_network_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetUtils.startToSettings(StoresWebviewActivity.this);
                }
            });
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent; that leaves
     * taobaoInfo null, so the method returns false.
     */
    private boolean isPkgInstalled() {
        PackageInfo taobaoInfo = null;
        try {
            taobaoInfo = getPackageManager().getPackageInfo("com.taobao.taobao", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (taobaoInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same check as isPkgInstalled, applied to the com.kaola package.
     */
    private boolean iskaolaInstalled() {
        PackageInfo taobaoInfo = null;
        try {
            taobaoInfo = getPackageManager().getPackageInfo("com.kaola", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (taobaoInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Matches by substring against a JSON array of host fragments, taken from the get_wakeup_urls
     * preference when it is non-empty and otherwise from the two defaults. With the defaults, a
     * host such as "shop.taobao.com" contains "taobao.com" and returns true. A stored value that
     * is not a JSON array throws JSONException, which the caller catches and treats as false.
     */
    private boolean OpenTB(String host) throws JSONException {
        String hosts = "[\"taobao.com\",\"tb.ele.me\"]";
        if (!TextUtils.isEmpty(SPUtils.getStringData("get_wakeup_urls"))) {
            hosts = SPUtils.getStringData("get_wakeup_urls");
        }
        JSONArray mJsonStartargs = new JSONArray(hosts);
        boolean isTaoHost = false;
        for (int i = 0; i < mJsonStartargs.length(); i++) {
            if (host.contains(mJsonStartargs.get(i).toString())) {
                isTaoHost = true;
                break;
            }
        }
        return isTaoHost;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to the auth library's CallbackContext after the
        // normal handling.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onresume", "sss------>");
        // After a trade flow started by ALiBaichuan, the first resume clears the flag and steps
        // the main WebView back one page; later resumes do nothing.
        if (IsGoTAO) {
            IsGoTAO = false;
            webView.goBack();
        }
    }
}
