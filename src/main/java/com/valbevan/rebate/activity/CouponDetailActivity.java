/*
 * Shows one coupon's details: the intent supplies name, id, coupon name and validDate, and the
 * coupon is fetched by id and rendered as an HTML page in a WebView, with the shop logo above it.
 * onCreate registers a connectivity receiver and an EventBus subscriber, builds the views, loads
 * the data and then wires the listeners. The go button runs AppUtils.isLogin with mHandler and
 * message 2. The handler then claims the coupon by POST unless it has expired, and the server's
 * code chooses between the success screen, a toast or an already-claimed dialog. Fields filled by
 * loadData from the first result are forwarded when the claim succeeds. A title-bar popup offers
 * home, my coupons and search, and a network that drops and comes back triggers a refetch.
 */
package com.valbevan.rebate.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.RepeatClick.OnClickFastListener;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.CouponDetailModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.DensityUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewDialog;
import com.valbevan.rebate.view.ViewProgressDialog;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 优惠卷详细信息
 */
public class CouponDetailActivity extends BaseStatusBarActivity implements OnClickListener {
    private TextView tvFan;
    private ImageView ivLogo;
    private ImageTitleBar mTitle;
    private Button btnGo;
    private WebView wv;
    /**
     * name, id and couponname come from the intent and become empty strings when absent; date, url
     * and logo are reset or filled by loadData and later forwarded by getCoupon. logo starts empty
     * so the trim check in loadData works before any data has arrived.
     */
    private String name, id, couponname, date, url, logo = "";
    private String detail;
    private RelativeLayout no_network_rl;
    /**
     * Starts empty, so a failed first request renders the page with only its section headings.
     */
    private List<CouponDetailModel> resultList = new ArrayList<CouponDetailModel>();
    private ViewProgressDialog pd;
    /**
     * True means the coupon has expired; set by isValidate() and read by handler case 2 before
     * claiming.
     */
    private boolean isValidate = false;
    private PopupWindow popu;
    private View popu_view;
    private ImageView coupon_mine, coupon_home, coupon_search;//选择界面
    /**
     * Copied from the first detail result in loadData and only forwarded to CouponSuccessActivity.
     */
    private String MaxRebate, BigClassId, webSiteId;
    /**
     * Shared head and stylesheet for the generated page; title styles each section heading, desc
     * wraps each text block, and line draws the grey rule under a heading.
     */
    private String header = "<html><head><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\">"
            + "<meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"><style type=\"text/css\">"
            + ".title{color:#2793ea;font-weight:bold;display:inline-block;margin-top:10px;"
            + "}" + ".header_cate{background:#f5f5f5;font-size:16px;height:40px;font-weight:1px;width:70%;border: 1px solid #CCC;"
            + "}" + ".header_det{background:#f5f5f5;font-size:16px;height:40px;font-weight:1px;width:30%;"
            + "}" + ".content{background:#ffffff;font-size:14px;height:40px;font-weight:1px;text-align:center;" + "}"
            + ".line{height:0px;font-size:0px;border-top:1px solid #d6d6d6;" + "}"
            + "table.cate{border-collapse: collapse;border-spacing: 0; border:1px solid #d6d6d6;margin-top:10px;width:100%;}"
            + "table.cate td.desc{border: 1px solid #CCC;width:80%;height:40px;font-size:14px;text-align:center;}"
            + "table.cate td.val{border: 1px solid #CCC;width:20%;height:40px;font-size:14px;text-align:center;}"
            + ".desc{font-size:15px;margin-top:10px;display:inline-block}li{font-size:15px;}ol{ margin-left:0; padding-left:18px;}"
            + "</style></head>";
    private String body = "<body style=\"margin:10px;\">";
    /**
     * Validity heading followed by a two-cell rule: a 50px blue underline, then a grey line
     * filling the rest; t2 and t3 repeat the pattern with 75px and 57px underlines.
     */
    private String t1 = "\t<span class=\"title\">有效期</span>"
            + "<table border=\"0\" cellspacing=\"0\" cellpadding =\"0\" style=\"width:100%;margin-top:5px;\">"
            + "<tr><td><hr style=\"width:50px;height:0px;font-size:0px;border-top:1px solid #2793ea;\"></hr></td><td style=\"width:100%;\"><hr class=\"line\"/></td></tr></table>";
    private String tCateHeader = "<table class=\"cate\" >"
            + "<tr><th  class=\"header_cate\">商品分类</td><th  class=\"header_det\">积分情况</td></tr>";
    private String tCateFooder = "</table>";
    private String t2 = "<span class=\"title\">优惠券详情</span>"
            + "<table border=\"0\" cellspacing=\"0\" cellpadding =\"0\" style=\"width:100%;margin-top:5px;\">"
            + "<tr><td><hr style=\"width:75px;height:0px;font-size:0px;border-top:1px solid #2793ea;\"></hr></td><td style=\"width:100%;\"><hr class=\"line\"/></td></tr></table>";
    private String t3 = "<span class=\"title\">注意事项</span>"
            + "<table border=\"0\" cellspacing=\"0\" cellpadding =\"0\" style=\"width:100%;margin-top:5px;\">"
            + "<tr><td><hr style=\"width:57px;height:0px;font-size:0px;border-top:1px solid #2793ea;\"></hr></td><td style=\"width:100%;\"><hr class=\"line\"/></td></tr></table>";
    private String end = "</body></html>";
    /**
     * Registered in initReceive during onCreate and unregistered in onDestroy.
     */
    private NetReceiver mReceiver;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (isValidate) {
                        ToastUtil.showShort(CouponDetailActivity.this, "领取失败,活动已结束");
                    } else
                        getCoupon();
                    break;
                case 100:
                    Intent login = new Intent();
                    login.putExtra("flag", 7);
                    login.setClass(CouponDetailActivity.this, LoginActivity.class);
                    startActivity(login);
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Set true on the first disconnect and never reset here; once true, every reconnect refetches
     * and every loadData also reloads the WebView.
     */
    private boolean netDisConnect = false;

    /**
     * The receiver is registered before the views exist, which is why setNetState checks
     * no_network_rl for null. initDatas must follow initViews because it writes to mTitle and
     * tvFan, and initListener needs the popup's image views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initReceive();
        EventBus.getDefault().register(this);
        initViews();
        initDatas();
        initListener();
    }

    private void initViews() {
        setContentView(R.layout.activity_coupon_detail);
        tvFan = (TextView) findViewById(R.id.textView2);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        btnGo = (Button) findViewById(R.id.imageButton1);
        wv = (WebView) findViewById(R.id.webView1);
        mTitle = (ImageTitleBar) findViewById(R.id.coupons_title);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
        // The popup is built once and reused for every right-title tap; focusable plus a
        // background drawable is what lets outside touches dismiss it.
        popu = new PopupWindow();
        popu_view = LayoutInflater.from(this).inflate(R.layout.coupon_seller_popu, null);
        coupon_home = (ImageView) popu_view.findViewById(R.id.coupon_seller_home);
        coupon_mine = (ImageView) popu_view.findViewById(R.id.coupon_seller_mine);
        coupon_search = (ImageView) popu_view.findViewById(R.id.coupon_seller_search);
        popu.setContentView(popu_view);
        popu.setWidth(LayoutParams.WRAP_CONTENT);
        popu.setHeight(LayoutParams.WRAP_CONTENT);
        // 点击外部消失
        popu.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popu.setBackgroundDrawable(dw);
    }

    /**
     * Null extras are replaced with empty strings, so the title, the text view and the _id request
     * parameter never receive null.
     */
    private void initDatas() {
        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        couponname = getIntent().getStringExtra("couponname");
        LogUtils.e("id____________" + id);
        if (name == null)
            name = "";
        if (id == null)
            id = "";
        if (couponname == null)
            couponname = "";
        date = "";
        url = "";
        mTitle.setTitle(name);
        tvFan.setText(couponname);
        // The fetch is asynchronous, so isValidate sets the expiry flag before any response can
        // arrive.
        getCouponDetail();
        isValidate();
    }

    private void initListener() {
        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        mTitle.setOnRightClickListener(new ImageTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Anchors the popup under the title bar's right image, shifted 100px right and
                // raised by 11dp converted to pixels.
                popu.showAsDropDown(mTitle.getRightImage(), 100, DensityUtils.dp2px(CouponDetailActivity.this, -11));
            }
        });
        btnGo.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                // Claiming goes through the login check with mHandler and message 2, so the actual
                // request starts from handler case 2.
                AppUtils.isLogin(CouponDetailActivity.this, mHandler, 2, true);
            }
        });
        // Installing any WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        coupon_home.setOnClickListener(this);
        coupon_mine.setOnClickListener(this);
        coupon_search.setOnClickListener(this);
    }

    /**
     * Parses validDate as yyyy-MM-dd at local midnight and adds one day, so a coupon valid until
     * day D counts as valid until midnight at the start of D+1. If parsing throws ParseException,
     * c keeps the current time, the cutoff becomes now plus 24 hours, and the coupon counts as
     * valid.
     */
    private void isValidate() {
        String validDate = getIntent().getStringExtra("validDate");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(validDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 24*60*60*1000 is 86,400,000 ms, one day, which still fits in an int before it is added
        // to the long.
        long validate = c.getTimeInMillis() + 24 * 60 * 60 * 1000;
        long currentDate = System.currentTimeMillis();
        if (validate > currentDate)
            isValidate = false;
        else
            isValidate = true;
    }

    /**
     * Cancels any dialog already showing, so repeated loads never stack progress dialogs.
     */
    public void showProgress(int resID, boolean canBack) {
        if (pd != null)
            pd.cancel();
        pd = new ViewProgressDialog(this, getResources().getString(resID));
        pd.show();
    }

    private void closeProgress() {
        if (pd != null) {
            pd.cancel();
        }
    }

    /**
     * Shown when the claim returns code 10402; cancel only closes the dialog, and the right button
     * opens CouponMyActivity with the coupon name.
     */
    public void showDialog() {
        ViewDialog dialog = new ViewDialog(this, true);
        dialog.setContentText("您已领取过该优惠券");
        dialog.setLeftBtnListener(R.string.dialog_cancle, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setRightBtnListener("查看", new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.setClass(CouponDetailActivity.this, CouponMyActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * GET request carrying _id and tagged with this activity. On success the page is re-rendered
     * only when code is 10200 and the result list is non-empty; other codes just close the
     * progress dialog. On error the page is rendered from whatever resultList already holds.
     */
    public void getCouponDetail() {
        showProgress(R.string.progressdialog_loading, true);
        OkGo.get(WebApi.COUPON_DETAIL)// 请求方式和请求url
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .params("_id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        LogUtils.e(json);
                        LzyResponse<CouponDetailModel> lzyResponse = WebApiUtils.getGson().fromJson(json,
                                new TypeToken<LzyResponse<CouponDetailModel>>() {
                                }.getType());
                        closeProgress();
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            resultList = lzyResponse.result;
                            loadData();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        closeProgress();
                        loadData();
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Builds the page by concatenation: header, body, validity heading and date, detail heading
     * and text, notes heading and text, then end. Only the first result is used, and only the
     * first ten characters of its validDate are kept, both for display and for the date forwarded
     * on a successful claim.
     */
    private void loadData() {
        String data = header + body + t1;
        String validDate = "有效期至";
        String att = "";
        // With an empty list, validDate keeps only its label, att stays empty, and detail keeps
        // whatever value it had from an earlier call.
        if (resultList.size() > 0) {
            validDate += resultList.get(0).getValidDate().substring(0, 10);
            date = resultList.get(0).getValidDate().substring(0, 10);
            detail = resultList.get(0).getCoupondetail();
            att = resultList.get(0).getAttention();
            logo = resultList.get(0).getLogourl();
            url = resultList.get(0).getAppbuyurl();
            MaxRebate = resultList.get(0).getMaxRebate();
            BigClassId = String.valueOf(resultList.get(0).getBigClassId());
            webSiteId = String.valueOf(resultList.get(0).getWebsiteId());
        }
        data += "<span class=\"desc\">";
        data += validDate;
        data += "<span/></br>";
        data += t2;

        // 优惠卷详情
        if (detail != null && detail.trim().length() > 0) {
            data += "<span class=\"desc\">";
            detail = replaceHtml(detail);
            data += detail;
            data += "<span/></br>";
        }
        data += t3;

        // 注意事项
        if (att.length() > 0) {
            data += "<span class=\"desc\">";
            att = replaceHtml(att);
            data += att;
            data += "<span/></br>";
        }

        data += end;

        data.replace("&lt;", "<");
        data.replace("&gt;", ">");
        data.replace("&lt;/a&gt;", "</a>");
        Log.e("data", data);
        // A null base URL loads the string as an about:blank page with the given MIME type and
        // encoding.
        wv.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        // After a reconnect the freshly built page is reloaded once more.
        if (netDisConnect)//网络重连时，重新加载网页
            wv.reload();
        // The logo is only requested when a non-blank URL was stored, using the shared display
        // options from WebApiUtils.
        if (logo.trim().length() > 0) {
            ImageLoader.getInstance().displayImage(logo, ivLogo, WebApiUtils.getLoadImg(), null, null);
        }
    }

    /**
     * POST carrying _id. Code 10400 parses the body as OneResponse<String> and passes its result
     * as "code", together with the stored coupon fields, to CouponSuccessActivity. 10401 shows a
     * toast, 10402 shows the already-claimed dialog, and any other code shows a failure toast. A
     * network error only closes the progress dialog.
     */
    private void getCoupon() {
        showProgress(R.string.progressdialog_loading, true);
        OkGo.post(WebApi.COUPON_USER_GET_COUPON)// 请求方式和请求url
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .params("_id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        closeProgress();
                        LogUtils.e(json);
                        int code = WebApiUtils.getCode(json);
                        if (code == 10400) {
                            OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(
                                    json,
                                    new TypeToken<OneResponse<String>>() {
                                    }.getType()
                            );
                            Intent intent = new Intent();
                            intent.setClass(CouponDetailActivity.this, CouponSuccessActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("name", name);
                            intent.putExtra("code", oneResponse.result);
                            intent.putExtra("date", date);
                            intent.putExtra("url", url);
                            intent.putExtra("MaxRebate", MaxRebate);
                            intent.putExtra("BigClassId", BigClassId);
                            intent.putExtra("webSiteId", webSiteId);
                            intent.putExtra("logo", logo);

                            startActivity(intent);
                        } else if (code == 10401) {
                            Toast.makeText(CouponDetailActivity.this, "优惠券已领完", Toast.LENGTH_SHORT).show();
                        } else if (code == 10402) {
                            showDialog();
                        } else
                            Toast.makeText(CouponDetailActivity.this, "优惠券领取失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        closeProgress();
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * 替换html代码中的标签
     */
    private String replaceHtml(String content) {
        // This must run before the generic &lt; and &gt; decoding below. Otherwise the escaped
        // break would turn into a literal <br/> instead of closing and reopening the desc span.
        String result = content.replace("&lt;br/&gt;", "<span/><span class=\"desc\">");
        result = result.replace("&lt;", "<");
        result = result.replace("&gt;", ">");
        result = result.replace("&lt;/a&gt;", "</a>");
        result = result.replace("&lt;br /&gt;", "<span/><span class=\"desc\">");
        result = result.replace("&lt;p&gt;", "");
        result = result.replace("&lt;/p&gt;", "");
        // Carriage returns and newlines are removed, so the text joins into one line inside its
        // desc span.
        result = result.replace("\r", "");
        result = result.replace("\n", "");
        // Double-escaped entities such as &amp;nbsp; are dropped rather than turned into
        // characters.
        result = result.replace("&amp;nbsp;", "");
        result = result.replace("&amp;mdash;", "");
        result = result.replace("&amp;ldquo;", "");
        result = result.replace("&amp;rdquo;", "");
        result = result.replace("&amp;mdash;", "");
        result = result.replace("&lt;/span&gt;", "");
        int spanStart = result.indexOf("&lt;span");
        int spanEnd = result.indexOf("&gt;");
        // Removes the text from the first "&lt;span" through the first "&gt;" when that marker
        // lies after it; every copy of that exact tag text is removed. For example "a&lt;span
        // style=x&gt;b" gives spanStart 1 and spanEnd 17, so substring(1, 21) is removed and "ab"
        // remains.
        if (spanStart >= 0 && spanEnd >= 0 && spanEnd > spanStart) {
            /**表示有需要过滤的内容。如果有多个标签，不在这里处理*/
            try {
                String spanStr = result.substring(spanStart, spanEnd + "&gt;".length());
                result = result.replace(spanStr, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Releases the receiver and the EventBus registration made in onCreate, keeping registration
     * and unregistration paired.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The greenrobot EventBus calls onEventMainThread on the main thread, so the view can be
     * changed here directly.
     */
    public void onEventMainThread(NetEvent event) {
        setNetState(event.isNet());
    }

    /**
     * Shows the no-network bar when offline and hides it when online; tapping the bar opens
     * network settings, and the listener is set again on every event.
     */
    public void setNetState(boolean netState) {
        if (null != no_network_rl) {
            no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
            no_network_rl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetUtils.startToSettings(CouponDetailActivity.this);
                }
            });
        }
    }

    /**
     * 实例化网络状态监听广播
     */
    private void initReceive() {
        // Listens for CONNECTIVITY_ACTION. A connect callback refetches details and rechecks
        // expiry only after a disconnect has been seen, so the first callback after registration
        // does not trigger a second load.
        mReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
            @Override
            public void onNetConnect() {
                if (netDisConnect) {//网络状态是断开的，表示之前没有加载数据，那么当网路重连的时候需要加载数据
                    getCouponDetail();
                    isValidate();
                }
            }

            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
            }
        });
    }

    /**
     * Handles the three popup items, each dismissing the popup first. Home returns RESULT_OK to
     * the caller and finishes; mine opens CouponMyActivity; search opens SearchActivity with type
     * 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_seller_home:
                popu.dismiss();
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.coupon_seller_mine:
                popu.dismiss();
                Intent intent1 = new Intent();
                intent1.setClass(this, CouponMyActivity.class);
                startActivity(intent1);
                break;
            case R.id.coupon_seller_search:
                popu.dismiss();
                Intent intent2 = new Intent();
                intent2.putExtra("type", 1);
                intent2.setClass(this, SearchActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
