/*
 * Hosts a merchant's shopping page in a WebView and adds the rebate features around it. A
 * drop-down popup shows the merchant's notes, no-rebate cases, category ratios and promotions,
 * plus a favourite toggle, and the page can be handed off to a native shopping app through the
 * Alibc and Kepler SDKs. Startup runs through mHandler: the login check posts what code 2, which
 * runs initDatas and then setListner, and these start chained OkGo requests whose callbacks fill
 * the popup and choose the hand-off path. State shared by the handler, the WebViewClient,
 * onKeyDown and the network callbacks lives in fields such as redict, loadUrl, isNotify,
 * webAccList, fan and logo. initView must run before the handler's case 2, because both later
 * steps use the views it binds.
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
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RecyclerView.adapter.WebAcceAdapter;
import com.pelnelix.RepeatClick.OnClickFastListener;
import com.pelnelix.StatusBar.StatusBarCompat;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.myutils.date.DateUtil;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.FanliModel;
import com.valbevan.rebate.model.FanliNoneModel;
import com.valbevan.rebate.model.ProductCateModel;
import com.valbevan.rebate.model.SearchResultModel;
import com.valbevan.rebate.model.WebAcceModel;
import com.valbevan.rebate.model.WebActivityModel;
import com.valbevan.rebate.model.WebMaxRebateModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.DensityUtils;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.Util;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.utils.WebViewListener;
import com.valbevan.rebate.view.CreditDialog;
import com.valbevan.rebate.view.NestedWebView;
import com.valbevan.rebate.view.ViewDialogDirect;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Expects the intent extras url, name, webId and reTitle. url must be present, because isTaoShop,
 * initDatas and handler case 1 call methods on it without a null check.
 */
public class WebViewActivity extends AppCompatActivity {
    private NestedWebView webView;
    private WebViewClient webViewClient;
    private TextView tvTitle;
    private WebView wv;
    private ImageView ivRefresh;
    private ImageView ivClose; //关闭按钮
    private ImageView ivBack; //返回按钮
    private RadioButton rbRebate; //最高获中民积分
    private TextView tvTitlePopu;
    private ImageView ivBackPopu;
    private ImageView ivDialogLogo; //logo
    private TextView tvGotoBuy; //去购物，获积分
    /**
     * Raw merchant address from the intent. It may contain HTML-escaped ampersands and a {userId}
     * placeholder, which initDatas resolves into redict.
     */
    private String url; //商家地址
    private String name; //商家名称
    private String logo; //商家logo
    /**
     * The resolved start URL that initDatas loads. It is compared with loadUrl to finish the
     * activity when back navigation returns to the start page, reloaded on reconnect, and passed
     * to initAli. It starts empty so that the non-empty checks fail before initDatas runs.
     */
    private String redict = ""; //获取最终页面
    private String webId; //商家id
    /**
     * Maximum rebate text set by getWebRebate. rbRebate shows it, and the redirect dialogs read it
     * when they are built, which happens only after getWebRebate has stored it.
     */
    private String fan; //最高返利
    /**
     * URL of the first page that starts after a back press, captured in onPageStarted while
     * isLoadUrl is set. When it equals redict, history has come back to the start page and the
     * activity finishes.
     */
    private String loadUrl = ""; //加载链接
    private ViewDialogDirect dialog;
    private CreditDialog creditDialog; //信用特权
    private boolean isCollected = false; //是否收藏该商户
    private boolean reTitle; //是否刷新title
    /**
     * Set by isPkgInstalled in initDatas and forced false by isTaoShop on API 26 and above.
     * taoBaoLogin reads it to choose message 3 (popup plus trade page) or message 4 (only close
     * the dialog).
     */
    private boolean insTaoBao; //淘宝是否已安装
    private RadioGroup mRadioGroup;
    private RadioButton mRbWrite;
    private RadioButton mRbPicture;
    private View mViewWrite;
    private View mViewPicture;
    private RecyclerView mRecyclerViewOne;
    private WebAcceAdapter adapter;
    private PopupWindow popu;
    private View popu_view;
    /**
     * One-shot flag raised by onKeyDown and cleared by the next onPageStarted after it records
     * that page's URL.
     */
    private boolean isLoadUrl = false;
    /**
     * True while popu is showing. The show paths set it and only the popup's dismiss listener
     * clears it, so onKeyDown and the rb_rebate toggle can use it to choose between dismissing and
     * showing.
     */
    private boolean isNotify = false;
    private ImageView ivFavorite; //收藏
    private TextView tvFavorite;
    private LinearLayout llFavorite; //收藏按钮
    private TextView tvJfDes; //商户积分说明
    /**
     * Derived from the merchant's order-submit value, where 0 means false and any other value
     * means true. It switches tvGotoBuy between opening CommitActivity and sending a back key.
     */
    private boolean orderSubmit = false; // 是否提交订单
    private NetReceiver mReceiver;
    private RelativeLayout no_network_rl;
    /**
     * Both lists start empty so loadData can still build the notes page when a request fails. The
     * callbacks replace the lists rather than append to them.
     */
    private List<FanliNoneModel> fanliNoneList = new ArrayList<>();
    private List<FanliModel> fanliList = new ArrayList<>();

    //网址优惠
    private TextView tvNoAcce; //无优惠
    private LinearLayout llAccContent; //最新消息
    private TextView tvAccContent;
    private TextView tvAccTime; //优惠时间内容
    private TextView tvAccMax; //最高返利比例
    private TextView tvAccMin; //原有比例
    private RadioButton rbQueryPre; //查看往期
    /**
     * Once the past-entries button is pressed this stays true, so later taps on the second tab
     * list every entry after index 0 without checking dates again.
     */
    private boolean isQueryPre; //是否查看了
    /**
     * Index 0 holds the category-ratio entry that getWebCate appends first; getActDetail appends
     * the promotion entries after it. The two tab handlers slice the list on this order.
     */
    private List<WebAcceModel> webAccList = new ArrayList<>();

    /**
     * Fixed HTML head with styles for the .title badges, list items and ordered lists. loadData
     * joins header, body, the t2 and t3 section titles, the list markup and end into one document
     * for the popup WebView.
     */
    private String header = "<html><head><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\"><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"><style type=\"text/css\">.title{border-radius: 5px; background-color: #E1E1E1;" +
            "display:inline-block;" +
            "padding:5px 15px 5px 15px;" +
            "}" +
            "li{" +
            "font-size:15px;" +
            "}" +
            "ol{ " +
            "margin-left:0; " +
            "padding-left:18px;" +
            "}" +
            "</style></head>";

    private String body = "<body style=\"margin:10px;\">";

    private String t2 = "<span class=\"title\">无积分情况说明</span>";

    private String t3 = "<span class=\"title\">注意事项</span>";

    private String end = "</body></html>";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The connectivity receiver and EventBus subscription registered here are released in
        // onDestroy.
        initReceive();
        EventBus.getDefault().register(this);
        initView();
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#2793eb"));
        // The page load is deferred. AppUtils.isLogin receives mHandler and what code 2, and only
        // the handler's case 2 runs initDatas and setListner.
        AppUtils.isLogin(this, mHandler, 2, true);
    }

    /**
     * Binds the toolbar views, reads the intent extras and builds popu from dialog_web_notify.
     * Every popup child view is looked up on popu_view, not on the activity layout, because that
     * layout is not attached to the activity.
     */
    private void initView() {
        setContentView(R.layout.activity_webview);
        webView = (NestedWebView) findViewById(R.id.web_view);
        rbRebate = (RadioButton) findViewById(R.id.rb_rebate);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
        Intent intent = getIntent();
        webId = intent.getStringExtra("webId");
        LogUtils.e("webId   " + webId);
        url = intent.getStringExtra("url");
        name = intent.getStringExtra("name");
        tvTitle.setText(name);
        reTitle = intent.getBooleanExtra("reTitle", false);
        // The popup is built once here and reused. Showing it later only calls showAsDropDown; its
        // content is never rebuilt.
        popu = new PopupWindow();
        popu_view = LayoutInflater.from(this).inflate(R.layout.dialog_web_notify, null);
        tvTitlePopu = popu_view.findViewById(R.id.tv_title_popu);
        tvTitlePopu.setText(name);
        ivBackPopu = popu_view.findViewById(R.id.iv_back_popu);
        ivDialogLogo = popu_view.findViewById(R.id.dialog_iv_logo);
        tvGotoBuy = popu_view.findViewById(R.id.tv_goto_buy);
        llFavorite = popu_view.findViewById(R.id.ll_favorite);
        ivFavorite = popu_view.findViewById(R.id.iv_favorite);
        tvFavorite = popu_view.findViewById(R.id.tv_favorite);
        tvNoAcce = popu_view.findViewById(R.id.tv_no_acce);
        llAccContent = popu_view.findViewById(R.id.ll_acc_content);
        tvAccContent = popu_view.findViewById(R.id.tv_acc_content);
        tvAccTime = popu_view.findViewById(R.id.tv_acc_time);
        tvAccMax = popu_view.findViewById(R.id.tv_acc_max);
        tvAccMin = popu_view.findViewById(R.id.tv_acc_min);
        tvJfDes = popu_view.findViewById(R.id.tv_jf_des);
        rbQueryPre = popu_view.findViewById(R.id.rb_query_pre);
        wv = popu_view.findViewById(R.id.webView1);
        mRadioGroup = popu_view.findViewById(R.id.radio_group);
        mRbWrite = popu_view.findViewById(R.id.rb_write);
        mRbPicture = popu_view.findViewById(R.id.rb_picture);
        mViewWrite = popu_view.findViewById(R.id.view_write);
        mViewPicture = popu_view.findViewById(R.id.view_picture);
        mRecyclerViewOne = popu_view.findViewById(R.id.recy_view_one);
        popu.setContentView(popu_view);
        popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        DisplayMetrics metrics = AppUtils.getDisplayMetrics(this);
        // The height is the screen height minus 45dp and the status bar. For example, with a
        // 1920px screen, dp2px returning 135 and a 72px status bar, the height is 1920 − 135 − 72
        // = 1713px.
        popu.setHeight(metrics.heightPixels - DensityUtils.dp2px(this, 45) - AppUtils.getStatusBarHeight(this));
        // A focusable popup takes key input while it is open. Together with the background
        // drawable set below, this lets back presses and touches outside it dismiss it, and the
        // dismiss listener in setListner then runs.
        popu.setFocusable(true);
        popu.setAnimationStyle(R.style.Animation_Bottom_Web);
        // -0x1 is 0xFFFFFFFF as an ARGB colour, that is, opaque white.
        ColorDrawable dw = new ColorDrawable(-0x1);
        popu.setBackgroundDrawable(dw);
    }

    /**
     * Dispatcher for every deferred or cross-thread step, keyed by what. It is created during
     * construction on the UI thread, so messages run on the main looper. Returning false lets the
     * Handler's own handleMessage also run, and that does nothing here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //非淘宝商家

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Case 1 arrives 2.5s after isTaoShop shows the redirect dialog for a
                    // non-taobao.com merchant. Only jd.com addresses are handed to jingdong; any
                    // other merchant simply stays in the WebView.
                    if (url.contains("jd.com")) {
                        jingdong();
                    }
                    break;
                case 2:

                    // Case 2 starts the page. initDatas installs settings and calls loadUrl, then
                    // setListner attaches the WebViewClient and the click listeners in the same
                    // message.
                    initDatas();
                    setListner();
                    break;
                case 3:

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // Case 3 queues message 5 to open the popup, then opens redict through
                    // initAli. Message 5 runs after this case returns, and initAli schedules case
                    // 7 to finish the activity.
                    mHandler.sendMessage(mHandler.obtainMessage(5));
                    initAli(redict);
                    break;
                case 4:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case 5:
                    // The guard prevents a second showAsDropDown while the popup is open. The
                    // -45dp y-offset moves it up from the bottom of tvTitle, matching the 45dp
                    // taken off its height in initView.
                    if (!isNotify) {
                        Drawable drawableLeft = getResources().getDrawable(R.mipmap.web_arr_bottom);
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                        rbRebate.setCompoundDrawables(null, null, drawableLeft, null);
                        popu.showAsDropDown(tvTitle, 0, -DensityUtils.dp2px(WebViewActivity.this, 45));
                        isNotify = true;
                    }
                    break;
                case 6:
                    // Case 6 comes from the favourite tap through AppUtils.isLogin. The toggle
                    // direction trusts isCollected, which is only as current as the last
                    // GetWebCollected or toggle response.
                    if (isCollected) {
                        deleteCollectedWeb();
                    } else {
                        favoriteWeb();
                    }
                    break;
                case 7:
                    // Case 7 is scheduled 1s after initAli and returns RESULT_OK whatever the
                    // trade callback reports.
                    WebViewActivity.this.setResult(RESULT_OK);
                    WebViewActivity.this.finish();
                    break;
                //未登陆用户跳转登陆界面
                case 16:
                    // Opens the login screen with flag 7 and keeps this activity open beneath it.
                    Intent login16 = new Intent();
                    login16.putExtra("flag", 7);
                    login16.setClass(WebViewActivity.this, LoginActivity.class);
                    startActivity(login16);
                    break;

                case 100:
                    // Passes this page's url, name, webId and reTitle extras to the login screen
                    // with flag 26, then closes this activity.
                    Intent login = new Intent();
                    login.putExtra("flag", 26);
                    login.putExtra("url", url);
                    login.putExtra("name", name);
                    login.putExtra("webId", webId);
                    login.putExtra("reTitle", reTitle);
                    login.setClass(WebViewActivity.this, LoginActivity.class);
                    startActivity(login);
                    WebViewActivity.this.finish();
                    break;
                case 101:
                    // Case 101 is posted when getFanli, getFanliNone or getWebDetail finishes or
                    // fails. Each run rebuilds the whole notes page from the current lists, so
                    // repeated messages reload wv with the same or newer content.
                    loadData();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    //获取商户最高积分
    public void getWebRebate(final boolean isCredit) {
        LogUtils.e("id:" + webId);
        OkGo.<LzyResponse<WebMaxRebateModel>>get(WebApi.WEB_DETAIL_BY_AID)
                .tag(this)
                .params("siteid", webId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<WebMaxRebateModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<WebMaxRebateModel>>() {
                        }.getType());
                        if (lzyResponse.code == 10200) {
                            if (lzyResponse.result.size() > 0) {
                                logo = lzyResponse.result.get(0).getLogoUrl();
                                fan = lzyResponse.result.get(0).getMaxRebate();
                                rbRebate.setText("最高获中民积分" + fan);
                                if (isCredit) {
                                    isTaoShop();
                                } else {
                                    if (SharedPreferencesUtil.getData(WebViewActivity.this, "is_credit", true)) {
                                        creditDialog = new CreditDialog(WebViewActivity.this);
                                        creditDialog.setRightBtnListener("去授权", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The authorize button opens MyWebViewActivity with
                                                // request code 1. onActivityResult resumes isTaoShop
                                                // only on RESULT_OK, so if the user backs out of
                                                // that page no redirect dialog appears.
                                                Intent intent = new Intent(WebViewActivity.this, MyWebViewActivity.class);
                                                intent.putExtra("url", "https://m.rebate-site.example/ZhiMa/CreditPrivileges?u=" + Util.getUserName(WebViewActivity.this));
                                                intent.putExtra("name", "信用特权");
                                                startActivityForResult(intent, 1);
                                            }
                                        });
                                        creditDialog.setLeftBtnListener("继续浏览", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Storing false stops the credit dialog from
                                                // appearing on later visits. This visit then
                                                // continues to the redirect flow.
                                                SharedPreferencesUtil.saveData(WebViewActivity.this, "is_credit", false);
                                                isTaoShop();

                                            }
                                        });
                                        creditDialog.show();
                                    } else {
                                        isTaoShop();
                                    }

                                }
                                ImageLoader.getInstance().displayImage(logo, ivDialogLogo, WebApiUtils.getLoadImg(), null, null);
                                // For example, an order-submit value of 0 gives false and the
                                // label "去购物,获积分"; a value of 1 or 2 gives true and "提交订单".
                                orderSubmit = lzyResponse.result.get(0).getOrderSubmit() == 0 ? false : true;
                                tvGotoBuy.setText(orderSubmit ? "提交订单" : "去购物,获积分");
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Chooses the redirect path by URL substring. taobao.com merchants go through the Alibc login
     * or straight to taoBaoLogin. Every other merchant gets the generic redirect dialog, and
     * message 1 closes it after 2.5s.
     */
    private void isTaoShop() {
        if (url.contains("taobao.com")) {
            // Below API 26 the Alibc login runs first. On API 26 and above insTaoBao is forced
            // false, so taoBaoLogin schedules message 4, which only closes the dialog and leaves
            // the page in the WebView.
            if (Build.VERSION.SDK_INT < 26) {
                login();
            } else {
                insTaoBao = false;
                taoBaoLogin();
            }
        } else {
            // The dialog text depends on whether the URL contains jd.com, and the same test in
            // handler case 1 decides whether jingdong runs after the delay.
            dialog = new ViewDialogDirect(this, fan);
            dialog.setLogoUrl(logo);
            dialog.setContent(url.contains("jd.com") ? "购买京东商品，获中民积分" : "*使用商家客户端(APP)购买,无中民积分");
            dialog.show();

            mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 2500);
        }
    }

    /**
     * Prepares the main WebView and loads the resolved merchant URL. It then sets up the
     * promotions list and starts four independent request chains:
     * getWebDetail→getWebCate→getActDetail, getFanli→getFanliNone→message 101, getWebActivity, and
     * getZmCredit→getWebRebate→redirect.
     */
    private void initDatas() {
        // The package check runs here, before any redirect decision reads insTaoBao.
        insTaoBao = isPkgInstalled();
        LogUtils.e("insTaoBao:" + insTaoBao);
        setWebView();
        // The favourite check is skipped when there is no webId, leaving the favourite button in
        // its layout state.
        if (webId != null && !"".equals(webId)) {
            GetWebCollected();
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        // The comparison is strictly greater than 21, so this applies from API 22 up.
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); //设置支持从https网站加载http内容
        }
        // Network images stay blocked until the NestedWebView callback's onShow, set in
        // setListner, unblocks them.
        webSettings.setBlockNetworkImage(true);
        String newUrl = null;
        LogUtils.e("url:" + url);
        LogUtils.e("userId:" + SharedPreferencesUtil.getData(this, "userId", ""));
        // Turns HTML-escaped ampersands into real separators; for example "a=1&amp;b=2" becomes
        // "a=1&b=2".
        String lastUrl = url.replaceAll("&amp;", "&");
        // A "u={userId}" parameter gets the username plus "|", encrypted by
        // HttpUtil.EncryptAsDoNet. Any other {userId} gets the stored userId preference, or an
        // empty string if none is stored. replaceAll replaces every occurrence. loadUrl(String)
        // below repeats this logic for popup links without the &amp; step, so keep the two in
        // step.
        if (lastUrl.contains("u={userId}")) {
            String userName = SharedPreferencesUtil.getData(this, "username", "");
            String s = userName + "|";
            try {
                String enrypt = HttpUtil.EncryptAsDoNet(s, "ENCRYPT_KEY_PLACEHOLDER");
                newUrl = lastUrl.replaceAll("\\{userId\\}", enrypt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (lastUrl.contains("{userId}")) {
            newUrl = lastUrl.replaceAll("\\{userId\\}", SharedPreferencesUtil.getData(this, "userId", ""));
        } else {
            newUrl = lastUrl;
        }
        LogUtils.e("newUrl:" + newUrl);
        // redict is set before the load starts, so onPageStarted and onKeyDown compare against the
        // resolved URL and not the raw intent value.
        redict = newUrl;
        webView.loadUrl(newUrl);
        // RadioGroup.check changes only the checked state and does not fire the button's
        // OnClickListener. The tab content keeps its layout state until a tab is tapped.
        mRadioGroup.check(R.id.rb_write);
        //获得特权商家信用列表
        mRecyclerViewOne.setHasFixedSize(true);
        LinearLayoutManager layoutManagerOne = new LinearLayoutManager(this);
        layoutManagerOne.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerViewOne.setLayoutManager(layoutManagerOne);
        adapter = new WebAcceAdapter(this);
        adapter.setHasMoreDataAndFooter(false, false);
        mRecyclerViewOne.setNestedScrollingEnabled(false);
        mRecyclerViewOne.setAdapter(adapter);
        // The four requests run in parallel and only meet through shared fields and mHandler
        // messages, so their callbacks may complete in any order.
        getWebDetail();
        getFanli();
        getWebActivity();
        getZmCredit();
    }

    //商户优惠
    public void getWebActivity() {
        LogUtils.e("id:" + webId);
        OkGo.<LzyResponse<WebActivityModel>>get(WebApi.WEB_ACTIVITY_BY_ID)
                .tag(this)
                .params("siteid", webId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<WebActivityModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<WebActivityModel>>() {
                        }.getType());
                        if (lzyResponse.code == 10200) {
                            if (lzyResponse.result.size() > 0) {
                                llAccContent.setVisibility(View.VISIBLE);
                                tvAccContent.setText(lzyResponse.result.get(0).getDescription());
                                Calendar Start = DateUtil.getCalendarByFormat(lzyResponse.result.get(0).getBeginTime(), "yyyy-MM-dd HH:mm:ss");
                                Calendar end = DateUtil.getCalendarByFormat(lzyResponse.result.get(0).getEndTime(), "yyyy-MM-dd HH:mm:ss");
                                // Calendar.MONTH is zero-based, so one is added to get the
                                // calendar month number.
                                int startMonth = Start.get(Calendar.MONTH) + 1;
                                int endMonth = end.get(Calendar.MONTH) + 1;
                                StringBuilder builder = new StringBuilder();
                                // Each month and day is zero-padded to two digits, so a month of 3
                                // becomes "03" while a day of 11 stays "11". The range text is
                                // "MM/dd - MM/dd".
                                builder.append("<font color='#333333'>加速有效期: </font>").append("<font color='#999999'>").append(startMonth > 9 ? startMonth : ("0" + startMonth)).append("/").append(Start.get(Calendar.DATE) > 9 ? Start.get(Calendar.DATE) : ("0" + Start.get(Calendar.DATE)))
                                        .append(" - ").append(endMonth > 9 ? endMonth : ("0" + endMonth)).append("/").append(end.get(Calendar.DATE) > 9 ? end.get(Calendar.DATE) : ("0" + end.get(Calendar.DATE)))
                                        .append("</font>");
                                tvAccTime.setText(Html.fromHtml(builder.toString()));
                                tvAccMax.setText(lzyResponse.result.get(0).getMaxRebate());
                                tvAccMin.setText(lzyResponse.result.get(0).getOldMaxRebate());
                                // setFlags replaces every paint flag with strike-through alone,
                                // which is why anti-aliasing is switched back on in the next line.
                                tvAccMin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
                                tvAccMin.getPaint().setAntiAlias(true);//去除锯齿
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Either outcome of the Alibc login leads to taoBaoLogin, so a failed or cancelled login still
     * shows the redirect dialog. Only a successful login shows the toast.
     */
    public void login() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        LogUtils.e("taobaologin" + alibcLogin.isLogin());
        if (alibcLogin.isLogin()) {
            taoBaoLogin();
        } else {
            alibcLogin.showLogin(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i) {
                    taoBaoLogin();
                    ToastUtil.showShort(WebViewActivity.this, "已授权登录");
                }

                @Override
                public void onFailure(int i, String s) {
                    taoBaoLogin();
                }
            });
        }
    }

    /**
     * Shows the redirect dialog, whose text formats name and fan into "购买%s商品，获%s积分". After 2.5s,
     * message 3 opens the popup and the trade page if insTaoBao is true; otherwise message 4 only
     * closes the dialog.
     */
    private void taoBaoLogin() {
        dialog = new ViewDialogDirect(this, fan);
        dialog.setLogoUrl(logo);
        dialog.setContent(String.format("购买%s商品，获%s积分", name, fan));
        dialog.show();
        if (insTaoBao) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(3), 2500);
        } else {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(4), 2500);
        }
    }

    /**
     * Opens url through AlibcTrade.show as a native page, passing the activity's webView and
     * webViewClient, with a taoke pid attached. The trade callbacks are empty, so the outcome is
     * ignored and case 7 closes the activity 1s later in every case.
     */
    private void initAli(String url) {
        AlibcBasePage page = new AlibcPage(url);
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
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
        mHandler.sendEmptyMessageDelayed(7, 1000);
    }

    //检测是否收藏
    private void GetWebCollected() {
        OkGo.<OneResponse<String>>get(WebApi.COLLECT_CHECK_COLLECTED)
                .tag(this)
                .params("Id", webId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        if (code == 1) {
                            OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                            }.getType());
                            if ("1".equals(oneResponse.result)) {//已收藏
                                ivFavorite.setImageResource(R.mipmap.taobao_favorite_press);
                                tvFavorite.setText("已收藏");
                                isCollected = true;
                            } else {//未收藏
                                ivFavorite.setImageResource(R.mipmap.taobao_favorite_normal);
                                tvFavorite.setText("收藏");
                                isCollected = false;
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Builds the main page's client, which setListner attaches later, and attaches the popup notes
     * client to wv straight away.
     */
    private void setWebView() {
        webViewClient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of proceeding, so pages with SSL
                // errors are not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean needOverrideUrl = true;
                LogUtils.e("webView" + url);
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi/startApp?")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.e(e.toString());
                    }
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    needOverrideUrl = super.shouldOverrideUrlLoading(view, url);
                }

                return needOverrideUrl;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.e("onPageStarted" + url);
                if (isLoadUrl) {
                    loadUrl = url;
                    isLoadUrl = false;
                }
                if (!"".equals(redict) && !"".equals(loadUrl)) {
                    if (redict.equals(loadUrl)) {
                        Intent back = new Intent();
                        WebViewActivity.this.setResult(RESULT_OK, back);
                        WebViewActivity.this.finish();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.e("onPageFinished" + url);
                if (reTitle && tvTitle.getText().toString().trim().length() == 0) {
                    tvTitle.setText(webView.getTitle());
                }
                // Defines addLister, which registers a scroll handler that calls hideDownload, and
                // then runs it. hideDownload is defined afterwards but is only looked up when a
                // scroll happens. It then runs once at once. The script uses the page's own $,
                // hiding #pannel-seat and #download_banner and resetting #fixedtop's top.
                view.loadUrl("javascript:function addLister(){window.addEventListener(\"scroll\", function() {\n" +
                        "            hideDownload();\n" +
                        "        });}");
                view.loadUrl("javascript:addLister()");
                view.loadUrl("javascript:function hideDownload(){ $('#pannel-seat,#download_banner').hide();$('#fixedtop').css('top','0px');}");
                view.loadUrl("javascript:hideDownload()");
            }
        };

        // Every link tapped in the popup notes is intercepted, and returning true keeps wv on the
        // generated HTML. When the islogin preference is set the link opens in MyWebViewActivity
        // with {userId} resolved; otherwise the login screen opens.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (SharedPreferencesUtil.getData(WebViewActivity.this, "islogin", false)) {
                    Intent myWebview = new Intent(WebViewActivity.this, MyWebViewActivity.class);
                    myWebview.putExtra("url", loadUrl(url));
                    myWebview.putExtra("name", "");
                    startActivity(myWebview);
                } else {
                    Intent login = new Intent();
                    login.putExtra("flag", 7);
                    login.setClass(WebViewActivity.this, LoginActivity.class);
                    startActivity(login);
                }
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
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (isNotify) {
            popu.dismiss();
        } else {
            // Setting the flag before navigating lets onPageStarted record the page that the
            // goBack below starts.
            isLoadUrl = true;
            // Finishes at once if the previous back press already landed on the start page, so the
            // user leaves without going back through pages from before the start URL.
            if (keyCode == KeyEvent.KEYCODE_BACK && !"".equals(redict) && !"".equals(loadUrl)) {
                if (redict.equals(loadUrl)) {
                    WebViewActivity.this.setResult(RESULT_OK);
                    WebViewActivity.this.finish();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    WebViewActivity.this.setResult(RESULT_OK);
                    WebViewActivity.this.finish();
                }
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    WebViewActivity.this.setResult(RESULT_OK);
                    WebViewActivity.this.finish();
                }
            }
        }
        // Returning true consumes the back key in every branch, so the default finish never runs
        // here.
        return true;
    }

    /**
     * Runs right after initDatas in the same handler message. It attaches the main WebViewClient
     * and wires the toolbar, popup and tab controls.
     */
    private void setListner() {
        webView.setWebViewClient(webViewClient);
        webView.setCallBack(new WebViewListener() {
            @Override
            public void onShow() {
                // Network images blocked in initDatas are allowed again once the NestedWebView
                // callback reports onShow.
                webView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onNotShow() {
            }
        });
        // These controls share the debounced listener below, so a fast double tap performs the
        // action only once.
        ivClose.setOnClickListener(onClickFastListener);
        llFavorite.setOnClickListener(onClickFastListener);
        ivRefresh.setOnClickListener(onClickFastListener);
        rbRebate.setOnClickListener(onClickFastListener);
        tvGotoBuy.setOnClickListener(onClickFastListener);
        rbQueryPre.setOnClickListener(onClickFastListener);
        // Both back arrows inject a real back key, so they follow exactly the onKeyDown rules for
        // the popup and web history.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downBack();
            }
        });
        ivBackPopu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downBack();

            }
        });
        // The only place isNotify is cleared. It also flips the arrow icon back to the closed
        // state, whichever way the popup was dismissed.
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Drawable drawableLeft = getResources().getDrawable(R.mipmap.web_arr_top);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                rbRebate.setCompoundDrawables(null, null, drawableLeft, null);
                isNotify = false;

            }
        });

        // The first tab shows only entry 0, the category ratios. Math.min(1, size) turns an empty
        // list into subList(0, 0) instead of failing.
        mRbWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRadioGroup.check(R.id.rb_write);
                mViewWrite.setVisibility(View.VISIBLE);
                mViewPicture.setVisibility(View.INVISIBLE);
                tvJfDes.setVisibility(View.VISIBLE);
                tvNoAcce.setVisibility(View.GONE);
                adapter.setDataList(webAccList.subList(0, Math.min(1, webAccList.size())));
                mRecyclerViewOne.setVisibility(View.VISIBLE);
                rbQueryPre.setVisibility(View.GONE);
            }
        });

        // The second tab shows promotions from index 1 on. Before "view past" is pressed, it shows
        // entry 1 only when the current time lies between that entry's begin and end times,
        // inclusively in milliseconds; otherwise it shows the no-promotion text.
        mRbPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRadioGroup.check(R.id.rb_picture);
                mViewWrite.setVisibility(View.INVISIBLE);
                mViewPicture.setVisibility(View.VISIBLE);
                tvJfDes.setVisibility(View.GONE);
                if (webAccList.size() > 1) {
                    if (isQueryPre) {
                        adapter.setDataList(webAccList.subList(1, webAccList.size()));
                        rbQueryPre.setVisibility(View.GONE);
                        mRecyclerViewOne.setVisibility(View.VISIBLE);
                        tvNoAcce.setVisibility(View.GONE);
                    } else {
                        WebAcceModel model = webAccList.get(1);
                        long Start = DateUtil.getTimeByStringTime(model.getBeginTime(), "yyyy/MM/dd");
                        long current = System.currentTimeMillis();
                        long end = DateUtil.getTimeByStringTime(model.getEndTime(), "yyyy/MM/dd");
                        LogUtils.e("start:" + Start + "__current:" + current + "__end:" + end);
                        if (current <= end && current >= Start) {
                            adapter.setDataList(webAccList.subList(1, 2));
                            mRecyclerViewOne.setVisibility(View.VISIBLE);
                            tvNoAcce.setVisibility(View.GONE);
                        } else {
                            mRecyclerViewOne.setVisibility(View.GONE);
                            tvNoAcce.setVisibility(View.VISIBLE);
                        }

                        // The past button appears only when there are entries beyond index 1. For
                        // example, with 2 entries it is hidden, and with 4 entries it is shown so
                        // that entries 1 to 3 can be listed.
                        rbQueryPre.setVisibility(webAccList.size() != 2 ? View.VISIBLE : View.GONE);
                    }

                } else {
                    tvNoAcce.setVisibility(View.VISIBLE);
                    mRecyclerViewOne.setVisibility(View.GONE);
                    rbQueryPre.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Instrumentation.sendKeyDownUpSync may not be called on the main thread, so the back key is
     * sent from a new thread. The key goes to the focused window: the popup if it is open,
     * otherwise this activity's onKeyDown. Failures are only logged.
     */
    private void downBack() {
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

    /**
     * 一次监听类，用于优化点击事件，使得短时间内无法重复点击
     */
    private OnClickFastListener onClickFastListener = new OnClickFastListener() {
        @Override
        public void onFastClick(View view) {
            Intent back;
            // Dispatches on the clicked view's id, which must be one of the views registered in
            // setListner.
            switch (view.getId()) {
                case R.id.iv_close: //关闭按钮
                    back = new Intent();
                    WebViewActivity.this.setResult(RESULT_OK, back);
                    WebViewActivity.this.finish();
                    break;
                case R.id.iv_refresh: //刷新按钮
                    webView.reload();
                    break;
                case R.id.tv_goto_buy: //去购物，获积分
                    // When the merchant needs an order submission, CommitActivity opens. Otherwise
                    // a back key is sent, which closes the popup so the user returns to the shop
                    // page.
                    if (orderSubmit) {
                        startActivity(new Intent(WebViewActivity.this, CommitActivity.class));
                    } else {
                        downBack();
                    }
                    break;
                case R.id.rb_rebate:
                    LogUtils.e("isNotify:" + isNotify);
                    // Toggles the popup. Showing it repeats handler case 5, flipping the arrow,
                    // anchoring 45dp higher and setting isNotify.
                    if (isNotify) {
                        popu.dismiss();
                    } else {
                        Drawable drawableLeft = getResources().getDrawable(R.mipmap.web_arr_bottom);
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                        rbRebate.setCompoundDrawables(null, null, drawableLeft, null);
                        popu.showAsDropDown(tvTitle, 0, -DensityUtils.dp2px(WebViewActivity.this, 45));
                        isNotify = true;
                    }
                    break;
                case R.id.ll_favorite: //收藏
                    // The favourite toggle goes through the login check with what code 6, so
                    // handler case 6 runs the add or delete.
                    AppUtils.isLogin(WebViewActivity.this, mHandler, 6, false);
                    break;
                case R.id.rb_query_pre: //查看往期
                    // Shows every entry after index 0 and latches isQueryPre. The second tab shows
                    // this button only when webAccList has at least three entries.
                    isQueryPre = true;
                    rbQueryPre.setVisibility(View.GONE);
                    adapter.setDataList(webAccList.subList(1, webAccList.size()));
                    mRecyclerViewOne.setVisibility(View.VISIBLE);
                    tvNoAcce.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    //收藏指定网站
    private void favoriteWeb() {
        if (!"".equals(webId)) {
            OkGo.<OneResponse<String>>post(WebApi.COLLECT_WEB_COLLECT)
                    .tag(this)
                    .params("websiteId", webId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtils.e(s);
                            int code = WebApiUtils.getCode(s);
                            if (code == 1) {
                                ToastUtil.showShort(WebViewActivity.this, "已添加至我的收藏列表");
                                ivFavorite.setImageResource(R.mipmap.taobao_favorite_press);
                                tvFavorite.setText("已收藏");
                                isCollected = true;
                            }

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            LogUtils.e(e.toString());
                        }
                    });


        }
    }

    //删除指定收藏网站
    private void deleteCollectedWeb() {
        if (!"".equals(webId)) {
            OkGo.<OneResponse<String>>post(WebApi.COLLECT_DELETE_COLLECT)
                    .tag(this)
                    .params("websiteId", webId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtils.e(s);
                            int code = WebApiUtils.getCode(s);
                            if (code == 1) {
                                OneResponse<String> oneRes = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                                }.getType());
                                if ("1".equals(oneRes.result)) {
                                    ToastUtil.showShort(WebViewActivity.this, "已从我的收藏列表删除");
                                    ivFavorite.setImageResource(R.mipmap.taobao_favorite_normal);
                                    tvFavorite.setText("收藏");
                                    isCollected = false;
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            ToastUtil.showShort(WebViewActivity.this, "收藏失败");
                            LogUtils.e(e.toString());
                        }
                    });
        }
    }

    /**
     * Opens url through the Kepler web-view service with the shared default attach parameters. The
     * status callback posts to mHandler, and only status 3 does anything, which is to log.
     */
    private void jingdong() {
        OpenAppAction mOpenAppAction = new OpenAppAction() {
            @Override
            public void onStatus(int status, String url) {

                //下载回调不在主线程，更新UI请在主线程进行
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 1) {
                        }
                        //状态関系常量请查看OpenAppAction类
                        if (status == 3) {
                            LogUtils.e("未安装京东");
                        } else if (status == 4) {
                        } else if (status == 2) {

                        } else if (status == 0) {

                        } else if (status == -1100) {
                        } else {
                            //其他问题
                        }
                    }
                });
            }
        };

        //进入APP
        KeplerApiManager.getWebViewService().openAppWebViewPage(this, url, mKeplerAttachParameter, mOpenAppAction);
    }

    /**
     * Default-constructed parameters reused for every Kepler call.
     */
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AlibcTradeSDK.destory();
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (creditDialog != null && creditDialog.isShowing()) {
            creditDialog.dismiss();
        }
    }


    /**
     * Latches true on the first disconnect and is never reset. From then on, every reconnect
     * reloads the page and every loadData also reloads wv.
     */
    private boolean netDisConnect = false;

    /**
     * Under greenrobot EventBus naming, this receives NetEvent posts on the main thread.
     */
    public void onEventMainThread(NetEvent event) {
        setNetState(event.isNet());
    }

    /**
     * Shows the no-network overlay while offline and hides it when online. Each call sets a new
     * click listener that opens the system settings.
     */
    public void setNetState(boolean netState) {
        if (no_network_rl != null) {
            no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
            no_network_rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    NetUtils.startToSettings(WebViewActivity.this);

                }
            });
        }
    }

    /**
     * Listens for connectivity broadcasts. netDisConnect starts false, so a connected notice that
     * arrives right after registration does nothing. Only a reconnect after a recorded disconnect
     * refreshes the favourite state and reloads redict.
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
                    if (webId != null && !"".equals(webId)) {
                        GetWebCollected();
                    }
                    webView.loadUrl(redict);
                }
            }

            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent. That path leaves
     * packageInfo null and returns false.
     */
    private boolean isPkgInstalled() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo("com.taobao.taobao", 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    //替换链接中的{userId}
    private String loadUrl(String lastUrl) {
        String newUrl = null;
        if (lastUrl.contains("u={userId}")) {
            String userName = SharedPreferencesUtil.getData(this, "username", "");
            String s = userName + "|";
            try {
                String enrypt = HttpUtil.EncryptAsDoNet(s, "ENCRYPT_KEY_PLACEHOLDER");
                newUrl = lastUrl.replaceAll("\\{userId\\}", enrypt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (lastUrl.contains("{userId}")) {
            newUrl = lastUrl.replaceAll("\\{userId\\}", SharedPreferencesUtil.getData(this, "userId", ""));
        } else {
            newUrl = lastUrl;
        }
        return newUrl;
    }

    //获取注意事项
    public void getFanli() {
        OkGo.<LzyResponse<FanliModel>>get(WebApi.WEB_WEBSITE_NOTE)
                .tag(this)
                .params("_id", webId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<FanliModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<FanliModel>>() {
                        }.getType());
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            fanliList = lzyResponse.result;
                            getFanliNone();
                        } else {
                            getFanliNone();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On error, 101 is sent here and getFanliNone sends its own later, so
                        // loadData can run twice. Each run rebuilds the page in full.
                        mHandler.sendMessage(mHandler.obtainMessage(101));
                        getFanliNone();
                        LogUtils.e(e.toString());
                    }
                });
    }

    //不计积分
    public void getFanliNone() {
        OkGo.<LzyResponse<FanliNoneModel>>get(WebApi.WEB_WEBSITE_NONE)
                .tag(this)
                .params("_id", webId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<FanliNoneModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<FanliNoneModel>>() {
                        }.getType());
                        if (lzyResponse.code == 10200) {
                            if (lzyResponse.result.size() > 0) {
                                fanliNoneList = lzyResponse.result;
                            }
                            mHandler.sendMessage(mHandler.obtainMessage(101));

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mHandler.sendMessage(mHandler.obtainMessage(101));
                        LogUtils.e(e.toString());
                    }
                });
    }

    //获取商户信息
    public void getWebDetail() {
        LogUtils.e("id:" + webId);
        OkGo.<LzyResponse<SearchResultModel>>get(WebApi.WEB_WEBSITE_BY_ID)
                .tag(this)
                .params("_id", webId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<SearchResultModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<SearchResultModel>>() {
                        }.getType());
                        if (lzyResponse.code == 10200) {
                            if (lzyResponse.result.size() > 0) {
                                tvJfDes.setText(lzyResponse.result.get(0).getRebateOverview());
                                getWebCate();
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mHandler.sendMessage(mHandler.obtainMessage(101));
                        LogUtils.e(e.toString());
                        getWebCate();
                    }
                });
    }


    /**
     * Builds the popup notes document from the fixed HTML parts: header, body, the t2 title, an
     * <ol> of no-rebate cases, the t3 title, an <ol> of notes, and end. It loads the document into
     * wv, replacing any earlier content.
     */
    private void loadData() {
        String data = "";
        data += header;
        data += body;
        data += t2;
        // Both lists start non-null and are only replaced by parsed results, so an empty list
        // gives an empty <ol> under its title.
        if (fanliNoneList != null) {
            data += "<ol>";
            for (int i = 0; i < fanliNoneList.size(); i++) {
                FanliNoneModel fnm = fanliNoneList.get(i);
                String s = "<li>";
                s += fnm.getNoRebateCase();
                s += "</li>";
                data += s;
            }
            data += "</ol>";
        }
        data += t3;
        if (fanliList != null) {
            data += "<ol>";
            for (int i = 0; i < fanliList.size(); i++) {
                FanliModel fnm = fanliList.get(i);
                String s = "<li>";
                // Unescapes the note text so its HTML renders. The double-escaped quote and space
                // entities are replaced before the bare &amp;, so "&amp;ldquo;" becomes “ instead
                // of "&ldquo;". For example, "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>".
                s += fnm.getNote().replace("&lt;", "<").replace("&gt;", ">").replace("&amp;ldquo;", "“").replace("&amp;rdquo;", "”").replace("&amp;nbsp;", " ").replace("&amp;", "&");
                LogUtils.e("注意事项:" + fnm.getNote());
                s += "</li>";
                data += s;
            }
            data += "</ol>";
        }
        data += end;
        // With a null base URL the page has no origin of its own. Any link in it goes through wv's
        // client, which always intercepts.
        wv.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        // After any recorded disconnect, wv is also reloaded.
        if (netDisConnect) {
            wv.reload();
        }
    }

    /**
     * 特权商家信用优惠
     */
    public void getWebCate() {
        OkGo.<LzyResponse<ProductCateModel>>get(WebApi.WEB_WEBSITE_RATIO)
                .tag(this)
                .params("_id", webId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<ProductCateModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ProductCateModel>>() {
                        }.getType());
                        if (lzyResponse.code == 10200) {
                            ArrayList<WebAcceModel.WebAcceTwoModel> datas = new ArrayList<>();
                            for (ProductCateModel model : lzyResponse.result) {
                                datas.add(new WebAcceModel.WebAcceTwoModel(model.getCategory(), model.getRebateCase()));
                            }
                            webAccList.add(new WebAcceModel("", "", datas));
                            adapter.setDataList(webAccList);
                            getActDetail();
                        }
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * 查询特权商户活动明细
     */
    public void getActDetail() {
        OkGo.<LzyResponse<WebAcceModel>>get(WebApi.WEB_ACT_DETAIL_BY_SITEID)
                .tag(this)
                .params("siteid", webId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<WebAcceModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<WebAcceModel>>() {
                        }.getType());
                        if (lzyResponse.code == 10200) {
                            if (lzyResponse.result.size() > 0) {
                                webAccList.addAll(lzyResponse.result);
                            }
                        }
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * 查询用户是否是vip
     */
    private void getZmCredit() {
        OkGo.<OneResponse<Integer>>get(WebApi.USER_INFO_CHECK_SCORE_VIP)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        OneResponse<Integer> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<Integer>>() {
                        }.getType());
                        if (oneResponse.code == 10200) {
                            if (oneResponse.result == 0) {
                                getWebRebate(true);
                            } else {
                                getWebRebate(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from the credit dialog's authorize button. Returning with
        // RESULT_OK continues to the redirect flow that the dialog put on hold.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            isTaoShop();
        }
    }
}
