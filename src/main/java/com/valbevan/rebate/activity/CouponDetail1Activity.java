/*
 * Shows a coupon's page in a WebView and lets the user open the coupon's buy link in another
 * screen. initDatas reads the intent extras and fills a {userId} placeholder in the link with
 * either an encrypted user name or the stored user id. It loads the result and keeps it in redict,
 * and isValidate then enables or disables the use-now button from the validity date. The back key
 * and onPageStarted work together through isLoadUrl and loadUrl: a key press marks the next page
 * start to be recorded, and if that page is redict the activity finishes with RESULT_OK. A
 * connectivity receiver and an EventBus subscription, set up in onCreate and released in
 * onDestroy, toggle an offline banner and reload redict after a reconnect.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pelnelix.RepeatClick.OnClickFastListener;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.DensityUtils;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebViewListener;
import com.valbevan.rebate.view.ViewProgressWebView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponDetail1Activity extends BaseStatusBarActivity {
    private ImageTitleBar mTitle;
    private ViewProgressWebView webView;
    private Button btnUseNow;
    private String name;//商家名称
    private String id;//商家id
    private String webId;//tuiguangId
    private String date;
    private String MaxRebate;//返利比例
    private String appBuyUrl;
    /**
     * The link as first loaded, after unescaping and placeholder replacement; onPageStarted and
     * onKeyDown compare loadUrl with it, and a reconnect reloads it.
     */
    private String redict;
    private String loadUrl; //服务器重定向之后的url
    /**
     * Set by every key press in onKeyDown and cleared by the next onPageStarted, which copies that
     * page's url into loadUrl. loadUrl starts null, so it cannot match redict until one page has
     * been recorded.
     */
    private boolean isLoadUrl = false;
    private RelativeLayout no_network_rl;
    private PopupWindow popu;
    private View popu_view;
    private ImageView coupon_home;
    private ImageView coupon_mine;
    private ImageView coupon_search;
    private String newUrl;
    private NetReceiver mReceiver;
    /**
     * Set true on the first disconnect and not cleared in this class, so each later reconnect
     * reloads redict.
     */
    private boolean netDisConnect = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the views exist; its reconnect callback touches
        // webView only after a disconnect has been seen.
        initReceive();
        // Registration makes onEventMainThread receive NetEvent posts; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initView();
        initDatas();
        setListner();

    }

    private void initView() {
        setContentView(R.layout.activity_coupon_detail1);
        mTitle = (ImageTitleBar)findViewById(R.id.coupons_title);
        btnUseNow = (Button)findViewById(R.id.btn_use_now);
        webView = (ViewProgressWebView)findViewById(R.id.web_view);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
        popu = new PopupWindow();
        popu_view = LayoutInflater.from(this).inflate(R.layout.coupon_seller_popu,null);
        coupon_home = (ImageView) popu_view.findViewById(R.id.coupon_seller_home);
        coupon_mine = (ImageView) popu_view.findViewById(R.id.coupon_seller_mine);
        coupon_search = (ImageView) popu_view.findViewById(R.id.coupon_seller_search);
        popu.setContentView(popu_view);
        popu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popu.setBackgroundDrawable(dw);
    }

    private void initDatas() {

        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        MaxRebate = getIntent().getStringExtra("MaxRebate");
        webId = getIntent().getStringExtra("webId");
        // Missing extras become empty strings, so getCoupon passes "" rather than null for them.
        if(name == null){
            name = "";
        }
        if(id == null){
            id = "";
        }
        if(webId == null ){
            webId = "";
        }
        if(MaxRebate == null){
            MaxRebate = "";
        }
        date = "";
        Intent intent = getIntent();
        String merchantName = intent.getStringExtra("name");
        appBuyUrl = intent.getStringExtra("appBuyUrl");
        if (appBuyUrl == null) {
            appBuyUrl = "";
        }
        // The title is set only from a non-empty name; otherwise onPageFinished fills it from the
        // page title.
        if (merchantName != null && !"".equals(merchantName)){
            mTitle.setTitle(merchantName);
        }
        String getUrl = intent.getStringExtra("getUrl");
        if (getUrl != null && !"".equals(getUrl)){
            mTitle.setTitle(merchantName);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT > 21){   //解决http和https资源同时加载问题
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Network images stay blocked until the WebViewListener's onShow callback lifts the block.
        webView.getSettings().setBlockNetworkImage(true);
        LogUtils.e("url:"+appBuyUrl);
        LogUtils.e("userId:"+SharedPreferencesUtil.getData(this,"userId",""));
        // The link arrives HTML-escaped; "&amp;" is turned back into "&" before use.
        String lastUrl= appBuyUrl.replaceAll("&amp;", "&");
        String newLastUrl = null;
        // Three cases: a "u={userId}" parameter gets the user name plus "|" encrypted; any other
        // {userId} gets the stored userId as is; without a placeholder the link is used unchanged.
        // If the encryption throws, the trace is printed and newLastUrl keeps its initial null.
        if(lastUrl.contains("u={userId}")){
            String userName = SharedPreferencesUtil.getData(this,"username","");
            String s = userName + "|";
            try {
                String enrypt = HttpUtil.EncryptAsDoNet(s, "YOUR_KEY");
                // The braces are escaped because replaceAll takes a regular expression, in which {
                // is special; a link ending "&u={userId}" ends "&u=" followed by the encrypted
                // text.
                newUrl = lastUrl.replaceAll("\\{userId\\}", enrypt);
                newLastUrl = newUrl;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(lastUrl.contains("{userId}")) {
            newLastUrl = lastUrl.replaceAll("\\{userId\\}", SharedPreferencesUtil.getData(this,"userId",""));
        }else{
            newLastUrl = lastUrl;
        }
        LogUtils.e("newUrl:"+newLastUrl);
        redict =  newLastUrl;
        webView.loadUrl(newLastUrl);
        isValidate();
    }


    private void isValidate() {
        /**
         * 判断日期是否有效
         */
        date  = getIntent().getStringExtra("validDate");
        int validDate = -1;
        // Only a value of at least ten characters is parsed: hyphens are removed and the first
        // eight characters kept, so "yyyy-MM-dd..." becomes the integer yyyyMMdd. Shorter values
        // leave -1 and count as expired.
        if (date.length()>=10) {
            validDate = Integer.parseInt(date.replace("-","").substring(0,8));
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Today in the same yyyyMMdd form, so comparing the integers compares the dates.
        int currentDate = Integer.parseInt(sdf.format(new Date()));
        // The coupon must be valid strictly after today: a date equal to today disables the button
        // and labels it expired.
        if (validDate != -1 && validDate > currentDate ){
            btnUseNow.setEnabled(true);
        }else{
            btnUseNow.setText("已过期");
            btnUseNow.setEnabled(false);
        }
    }

    private void setListner() {
        btnUseNow.setOnClickListener(onClickFastListener);
        coupon_home.setOnClickListener(onClickFastListener);
        coupon_mine.setOnClickListener(onClickFastListener);
        coupon_search.setOnClickListener(onClickFastListener);
        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        mTitle.setOnRightClickListener(new ImageTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Drops the popup below the title bar's right image, 100 pixels to the right and
                // raised by 11 dp converted to pixels.
                popu.showAsDropDown(mTitle.getRightImage(), 100, DensityUtils.dp2px(CouponDetail1Activity.this,-11));
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load instead of going on.
                handler.cancel();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                /**
                 * (粗略区分)url包含http[http|https]，在此WebView中继续加载
                 * url未包含http 跳转到通过第三方打开
                 */
                if(!url.startsWith("http") && !url.startsWith("https")){
                    try{
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    return true;
                }
                else{
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A key press set isLoadUrl, so the first page started after it is recorded as
                // loadUrl.
                if(isLoadUrl){
                    loadUrl = url;
                    isLoadUrl = false;
                }
                // When the recorded page is the first-loaded link, the activity closes with
                // RESULT_OK instead of showing it again.
                if (!"".equals(redict) && !"".equals(loadUrl) && redict.equals(loadUrl)){
                    Intent back = new Intent();
                    setResult(RESULT_OK, back);
                    finish();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Falls back to the page title only when no title was set from the intent.
                if(mTitle.getTitle().toString().trim().length() == 0)
                    mTitle.setTitle(webView.getTitle());
            }
        });

        webView.setCallBack(new WebViewListener() {
            @Override
            public void onShow() {
                // Lifts the image block set in initDatas.
                webView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onNotShow() {

            }
        });
    }

    private void getCoupon(){
        // Passes the unescaped appBuyUrl without the {userId} replacement that the WebView's link
        // received, along with webId, name and MaxRebate.
        String buyUrl=appBuyUrl.replaceAll("&amp;", "&");
        Intent intent = new Intent(CouponDetail1Activity.this,TaoBaoWebActivity.class);
        intent.putExtra("url",buyUrl);
        intent.putExtra("webId",webId);
        LogUtils.e("webId="+webId);
        intent.putExtra("name", name);
        intent.putExtra("fan", MaxRebate);
        startActivity(intent);
    }

    private OnClickFastListener onClickFastListener = new OnClickFastListener() {
        @Override
        public void onFastClick(View v) {
            switch (v.getId()){
                case R.id.btn_use_now:
                    getCoupon();
                    break;
                case R.id.coupon_seller_home:
                    // Home closes the popup and returns RESULT_OK to the caller; mine and search
                    // open other screens and keep this one, search with type 1.
                    popu.dismiss();
                    setResult(RESULT_OK);
                    finish();
                    break;
                case R.id.coupon_seller_mine:
                    popu.dismiss();
                    Intent intent1 = new Intent();
                    intent1.setClass(CouponDetail1Activity.this,CouponMyActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.coupon_seller_search:
                    popu.dismiss();
                    Intent intent2 = new Intent();
                    intent2.putExtra("type",1);
                    intent2.setClass(CouponDetail1Activity.this,SearchActivity.class);
                    startActivity(intent2);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press, not only back, arms the capture of the next page start's url.
        isLoadUrl = true;
        LogUtils.e("redict:"+redict);
        LogUtils.e("loadUrl:"+loadUrl);
        LogUtils.e("canGoBack():"+ (keyCode == KeyEvent.KEYCODE_BACK && !"".equals(redict) && !"".equals(loadUrl) && redict.equals(loadUrl)));
        // Back finishes with RESULT_OK when the recorded page is the first-loaded link. Otherwise
        // it steps back through the WebView history and finishes with RESULT_OK once there is
        // none.
        if (keyCode == KeyEvent.KEYCODE_BACK && !"".equals(redict) && !"".equals(loadUrl) && redict.equals(loadUrl)) {
            Intent back = new Intent();
            setResult(RESULT_OK, back);
            finish();
        }else if(keyCode == KeyEvent.KEYCODE_BACK){
            LogUtils.e("webView.canGoBack():"+webView.canGoBack());
            if(webView.canGoBack()){
                webView.goBack();
            }else{
                Intent back = new Intent();
                setResult(RESULT_OK, back);
                finish();
            }

        }else{
            // Other keys get the default handling; every back path returns true, so the press is
            // consumed.
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the receiver registered in initReceive and the EventBus registration in
        // onCreate.
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(NetEvent event){
        setNetState(event.isNet());
    }

    public void setNetState(boolean netState){
        if(no_network_rl != null){
            // Shows the no-network banner when offline and hides it when online; tapping it opens
            // the system settings through NetUtils.
            no_network_rl.setVisibility(netState?View.GONE:View.VISIBLE);
            no_network_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetUtils.startToSettings(CouponDetail1Activity.this);
                }
            });
        }
    }


    private void  initReceive(){
        mReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        // NetReceiver is registered for the platform's connectivity-change broadcast, and its
        // callbacks below drive the reload of redict.
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver,mFilter);
        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
            @Override
            public void onNetConnect() {
                if(netDisConnect){
                    // Reloads the first-loaded link only if a disconnect was seen before.
                    webView.loadUrl(redict);
                }
            }
            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
            }
        });
    }
}
