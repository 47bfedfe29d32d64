/*
 * Shows the rebate notes for one site, whose id, title, logo and other values arrive as intent
 * extras. initDatas fills the header and fetches a scale text for tvFan, then starts a chain of
 * GET requests: getWebDetail, then getWebCate, getFanli and getFanliNone. Each request stores its
 * rows in a list field before starting the next one. closeProgress posts message 101 to mHandler,
 * and loadData then builds one HTML page from the fixed fragments plus those lists and hands it to
 * the WebView. A NetReceiver and EventBus NetEvents toggle a no-network overlay, and a reconnect
 * after any disconnect starts the chain again from getWebDetail.
 */
package com.valbevan.rebate.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.FanliModel;
import com.valbevan.rebate.model.FanliNoneModel;
import com.valbevan.rebate.model.ProductCateModel;
import com.valbevan.rebate.model.SearchResultModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 返利须知界面
 */
public class NotifyActivity extends BaseStatusBarActivity {

    private ImageButton btnback;
    private TextView tvtitle;
    private TextView tvFan;
    private ImageView ivLogo;
    private Button btnGo;
    private WebView wv;
    private String url;
    private String name;
    private String logo;
    private String fl;
    private String id;

    private List<SearchResultModel> resultList = new ArrayList<>();
    private List<ProductCateModel> cateList = new ArrayList<>();
    private List<FanliNoneModel> fanliNoneList= new ArrayList<>();
    private List<FanliModel> fanliList = new ArrayList<>();

    /**
     * Opening HTML up to the closing head tag, with the CSS classes that loadData's fragments
     * refer to (title, cate, header_key, header_val, desc and the ol/li styles).
     */
    private String header = "<html><head><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\"><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">"
            + "<style type=\"text/css\">"
            + ".title{color:#2793ea;font-weight:bold;display:inline-block;margin-top:10px;}"
            + ".header_cate{background:#f5f5f5;font-size:16px;height:40px;font-weight:1px;width:70%;text-align:center;border:1px solid #d6d6d6;}"
            + ".header_det{background:#f5f5f5;font-size:16px;height:40px;font-weight:1px;width:30%;text-align:center;border:1px solid #d6d6d6;}"
            + ".content{background:#ffffff;font-size:14px;height:40px;font-weight:1px;text-align:center;}"
            + ".line{height:0px;font-size:0px;border-top:1px solid #d6d6d6;}"
            + ".cate{border-collapse: collapse;border-spacing: 10px; border:1px solid #d6d6d6;margin-top:10px;width:100%;}"
            + ".header_key{font-size:16px;height:40px;font-weight:1px;width:70%;text-align:center;border:1px solid #d6d6d6;}"
            + ".header_val{font-size:16px;height:40px;font-weight:1px;width:30%;text-align:center;border:1px solid #d6d6d6;}"
            + ".desc{font-size:15px;margin-top:10px;display:inline-block}"
            + "li{font-size:15px;}"
            + "ol{ margin-left:0; padding-left:18px;}"
            + "</style></head>";

    /**
     * The body tag opened here is closed only by end, so loadData must always append end last.
     */
    private String body = "<body style=\"margin:10px;\">";
            //说明 标题
    private String t1 = "\t<span class=\"title\">积分详情</span><table border=\"0\" cellspacing=\"0\" cellpadding =\"0\" style=\"width:100%;margin-top:5px;\"><tr><td><hr style=\"width:73px;height:0px;font-size:0px;border-top:1px solid #2793ea;\"></hr></td><td style=\"width:100%;\"><hr class=\"line\"/></td></tr></table>";
            //商品分类及积分比例
    private String tCateHeader = "<table class=\"cate\" ><tr><td  class=\"header_cate\">商品分类</td><td  class=\"header_det\">积分情况</td></tr>";
    /**
     * Closes the table opened by tCateHeader, and loadData appends it even when cateList is empty,
     * which leaves just the header row.
     */
    private String tCateFooder = "</table>";

            //标题
    private String t2 =  "<span class=\"title\">无积分情况说明</span><table border=\"0\" cellspacing=\"0\" cellpadding =\"0\" style=\"width:100%;margin-top:5px;\"><tr><td><hr style=\"width:100px;height:0px;font-size:0px;border-top:1px solid #2793ea;\"></hr></td><td style=\"width:100%;\"><hr class=\"line\"/></td></tr></table>";
            //注意事项
    private String t3 = "<span class=\"title\">注意事项</span><table border=\"0\" cellspacing=\"0\" cellpadding =\"0\" style=\"width:100%;margin-top:5px;\"><tr><td><hr style=\"width:57px;height:0px;font-size:0px;border-top:1px solid #2793ea;\"></hr></td><td style=\"width:100%;\"><hr class=\"line\"/></td></tr></table>";
    /**
     * Closes both the body from body and the html from header.
     */
    private String end = "</body></html>";

    /**
     * The single progress dialog, replaced by showProgress and dismissed or cancelled by each
     * request callback and by closeProgress.
     */
    private ViewProgressDialog pd;

    /**
     * Created with the activity on the main thread, so loadData, posted through message 101,
     * touches the WebView on the UI thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 101 is the only message code used; closeProgress sends it to request a render of
                // the page.
                case 101:
                    loadData();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views exist; setNetState checks no_network_rl for null, so an
        // early NetEvent does nothing.
        initReceive();
        EventBus.getDefault().register(this);
        /**声明view*/
        initView();
        // Must run after initView, because it writes to tvtitle and ivLogo and configures wv.
        initDatas();
        setListner();
    }

    private void initView() {
        setContentView(R.layout.activity_notice);
        btnback = (ImageButton) findViewById(R.id.notice_back_btn);
        tvtitle = (TextView) findViewById(R.id.notice_title);
        tvFan = (TextView) findViewById(R.id.textView2);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        btnGo = (Button) findViewById(R.id.imageButton1);
        wv = (WebView) findViewById(R.id.webView1);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
    }

    private void initDatas() {
        this.url = this.getIntent().getStringExtra("url");
        this.name = this.getIntent().getStringExtra("name");
        this.logo = this.getIntent().getStringExtra("logo");
        this.fl = this.getIntent().getStringExtra("fan");
        this.id = this.getIntent().getStringExtra("id");
        // Missing extras become empty strings so setText, displayImage and the id request
        // parameters never get null.
        if (this.url == null)
            this.url = "";
        if (this.name == null)
            this.name = "";
        if (this.logo == null)
            this.logo = "";
        if (this.fl == null)
            this.fl = "";
        if(this.id==null)
            this.id="";

        tvtitle.setText(name);
        ImageLoader.getInstance().displayImage(logo,ivLogo,WebApiUtils.getLoadImg(),null,null);

        //积分比例
        OkGo.<String>get(WebApi.USER_INFO_SCALE_BY_ID)
                .tag(this)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        OneResponse<String> res = WebApiUtils.getGson()
                                .fromJson(s, new TypeToken<OneResponse<String>>() {
                                }.getType());
                        // Only code 10200 counts as success; any other code leaves tvFan with its
                        // layout text.
                        if (res.code == 10200) {
                            tvFan.setText(res.result);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        wv.setWebViewClient(new WebViewClient());
        getWebDetail();

    }

    private void setListner() {
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnGo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /***
     * 获取商品综合说明,获取返利规则
     */
    public void getWebDetail(){
        // The dialog shown here is only closed by a later callback in the chain or by
        // closeProgress.
        showProgress(R.string.progressdialog_loading);
        LogUtils.e("id:"+this.id);
        OkGo.<String>get(WebApi.WEB_WEBSITE_BY_ID)
                .tag(this)
                .params("_id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (pd != null) {
                            pd.dismiss();
                        }

                        LogUtils.e(s);
                        LzyResponse<SearchResultModel> res = WebApiUtils.getGson()
                                .fromJson(s, new TypeToken<LzyResponse<SearchResultModel>>() {
                                }.getType());
                        // The chain continues to getWebCate only when the code is 10200 and at
                        // least one row came back; loadData later uses only the first row's
                        // overview.
                        if (res.code == 10200) {
                            if (res.result.size() > 0) {
                                resultList = res.result;
                                getWebCate();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failure here still posts a render through closeProgress, so the page
                        // appears with whatever the lists already hold.
                        closeProgress();
                        LogUtils.e(e.toString());
                    }
                });
    }


    /**
     *显示加载效果
     */
    public void showProgress(int resID) {
        // Cancels any dialog already showing before creating a new one, so at most one is on
        // screen.
        if (pd != null)
            pd.cancel();
        pd = new ViewProgressDialog(this, getResources().getString(resID));
        pd.show();
    }

    /***
     * 获取商品分类积分比例
     */
    public void getWebCate(){
        OkGo.<String>get(WebApi.WEB_WEBSITE_RATIO)
                .tag(this)
                .params("_id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (pd != null) {
                            pd.dismiss();
                        }

                        LogUtils.e(s);
                        LzyResponse<ProductCateModel> res = WebApiUtils.getGson()
                                .fromJson(s, new TypeToken<LzyResponse<ProductCateModel>>() {
                                }.getType());
                        // Every outcome moves on to getFanli; cateList is replaced only by a
                        // non-empty 10200 result and otherwise keeps its earlier contents.
                        if(res.code==10200){
                            if(res.result.size()>0){
                                cateList = res.result;
                                getFanli();
                            }else
                                getFanli();
                        }else
                            getFanli();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // closeProgress posts a render here and getFanli continues the chain, so
                        // loadData can run more than once for one load, each time with the lists
                        // gathered so far.
                        closeProgress();
                        LogUtils.e(e.toString());
                        getFanli();
                    }
                });
    }

    /***
     * 获取返利须知
     */
    public void getFanli(){
        OkGo.<String>get(WebApi.WEB_WEBSITE_NOTE)
                .tag(this)
                .params("_id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (pd != null) {
                            pd.dismiss();
                        }

                        LogUtils.e(s);
                        LzyResponse<FanliModel> res = WebApiUtils.getGson()
                                .fromJson(s, new TypeToken<LzyResponse<FanliModel>>() {
                                }.getType());
                        // As in getWebCate, every outcome moves on to getFanliNone, and fanliList
                        // is replaced only by a non-empty 10200 result.
                        if(res.code==10200){
                            if(res.result.size()>0){
                                fanliList = res.result;
                                getFanliNone();
                            }else
                                getFanliNone();
                        }else
                            getFanliNone();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        closeProgress();
                        getFanliNone();
                        LogUtils.e(e.toString());
                    }
                });
    }

    /***
     * 获取无积分情况
     */
    public void getFanliNone(){
        OkGo.<String>get(WebApi.WEB_WEBSITE_NONE)
                .tag(this)
                .params("_id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (pd != null) {
                            pd.dismiss();
                        }

                        LogUtils.e(s);
                        LzyResponse<FanliNoneModel> res = WebApiUtils.getGson()
                                .fromJson(s, new TypeToken<LzyResponse<FanliNoneModel>>() {
                                }.getType());

                        // Last step of the chain: every branch ends in closeProgress, which posts
                        // the render.
                        if(res.code==10200){
                            if(res.result.size()>0){
                                fanliNoneList = res.result;
                                closeProgress();
                            }else
                                closeProgress();
                        }else
                            closeProgress();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        closeProgress();
                        LogUtils.e(e.toString());
                    }
                });
    }

    /***
     * 关闭加载进度
     */
    private void closeProgress() {
        // Cancelling the dialog and posting message 101 go together, so a call here both hides the
        // spinner and queues a rebuild of the page through loadData.
        if (pd != null)
            pd.cancel();
        mHandler.sendMessage(mHandler.obtainMessage(101));
    }

    /***
     * 加载模板
     */
    private void loadData() {
        // Assembly order is header, body, the details title, an optional overview, the category
        // table, the no-rebate list, the notes list and end; changing it would break the tag
        // nesting.
        String data = this.header + this.body + this.t1;
        //说明
        if(this.resultList!=null&&this.resultList.size()>0) {
            String c = "<span class=\"desc\">";
            c = c + resultList.get(0).getRebateOverview();
            c = c + "<span/>";
            data = data + c;
        }

        //商品分类及积分比例
        data = data + this.tCateHeader;
        // Each category becomes one row of the table opened by tCateHeader; with two rows the
        // table has a header row plus two data rows.
        if(this.cateList!=null){
            for (int i = 0;i < this.cateList.size();i++){
                ProductCateModel pcm=this.cateList.get(i);
                String s = "<tr><td  class=\"header_key\">";
                s = s+pcm.getCategory();
                s = s+"</td><td  class=\"header_val\">"+pcm.getRebateCase();
                LogUtils.e("maxrebate= "+pcm.getRebateCase());
                s = s+"</td></tr>";
                data = data + s;
            }
        }
        data = data + this.tCateFooder;

        //无积分情况
        data = data + this.t2;
        // The list fields start as empty ArrayLists and are only ever set to non-empty results, so
        // this branch always runs; an empty list gives an empty ol after the t2 title.
        if(this.fanliNoneList!=null){
            data = data + "<ol>";
            for (int i = 0;i<this.fanliNoneList.size();i++){
                FanliNoneModel fnm=this.fanliNoneList.get(i);
                String s = "<li>";
                // No-rebate text is inserted as received, without the entity decoding applied to
                // notes.
                s = s+fnm.getNoRebateCase();
                s = s+"</li>";
                data = data + s;
            }
            data = data + "</ol>";
        }

        //注意事项
        data = data + this.t3;
        if(this.fanliList!=null){
            data = data + "<ol>";
            for (int i = 0;i<this.fanliList.size();i++){
                FanliModel fnm=this.fanliList.get(i);
                String s = "<li>";
                // Only the notes are entity-decoded, so markup sent in their escaped form renders
                // as real HTML in the list item.
                s = s+fnm.getNote();
                // Order matters. The specific "&amp;ldquo;", "&amp;rdquo;" and "&amp;nbsp;" forms
                // must be replaced before the generic "&amp;". Otherwise "&amp;ldquo;" would
                // become "&ldquo;" and escape the quote replacement. Example: "&lt;b&gt;" becomes
                // "<b>", and "&amp;ldquo;x&amp;rdquo;" becomes "“x”".
                s = s.replace("&lt;","<");
                s = s.replace("&gt;",">");
                s = s.replace("&amp;ldquo;","“");
                s = s.replace("&amp;rdquo;","”");
                s = s.replace("&amp;nbsp;"," ");
                s = s.replace("&amp;","&");
                LogUtils.e("注意事项:"+fnm.getNote());
                s = s+"</li>";
                data = data + s;
            }
            data = data + "</ol>";
        }
        data = data + this.end;

        // The null base URL loads the page as a standalone document, and the strings tell the
        // WebView the content is UTF-8 HTML.
        wv.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        // netDisConnect is never reset, so once any disconnect has been seen, every later render
        // also triggers a reload.
        if (netDisConnect) {
            wv.reload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initReceive; without it the receiver would leak with the
        // activity.
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        // Cancels every request tagged with this activity, so chain callbacks do not touch views
        // after destroy.
        OkGo.getInstance().cancelTag(this);
        // Drops any queued 101 message, so loadData cannot run on a destroyed WebView.
        mHandler.removeCallbacksAndMessages(null);
        if (pd != null)
            pd.dismiss();
    }

    /**
     * EventBus delivers NetEvent to this onEventMainThread method on the main thread, where it is
     * safe to change the overlay's visibility.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(NetEvent event) {
        setNetState(event.isNet());
    }

    private RelativeLayout no_network_rl;
    private NetReceiver mReceiver;
    private boolean netDisConnect = false;

    /**
     * Shows the no-network overlay when netState is false and hides it otherwise; tapping the
     * overlay opens system settings through NetUtils.
     */
    public void setNetState(boolean netState) {
        if (no_network_rl != null) {
            no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
            no_network_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetUtils.startToSettings(NotifyActivity.this);
                }
            });
        }
    }

    /**
     * Listens for CONNECTIVITY_ACTION and reacts through NetReceiver's callbacks.
     */
    private void initReceive() {
        mReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
            @Override
            public void onNetConnect() {
                // Reloads only after a disconnect has been seen, so a connect callback that was
                // not preceded by a disconnect does not start a second request chain.
                if (netDisConnect) {
                    getWebDetail();
                }
            }

            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
            }
        });
    }
}
