/*
 * Shows the detail screen for one shop order. The order id and several day limits come from the
 * launching Intent, and the order is then fetched from the server to fill the status header,
 * contact, payment and amount fields and a product list. The order state (1 to 6) sets the labels
 * and visibility of two bottom action buttons, and onClick switches on the same state, so the two
 * switch blocks must stay in step. For states 3 and 4 a second request loads a record whose
 * logistics flag shows or hides the logistics link. Cancel, delete and confirm-receipt each post a
 * signed request after a confirm dialog, then reload the order or close the screen.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RecyclerView.adapter.ShopOrderDetailAdapter;
import com.pelnelix.ShopCard.UIAlertView;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.myutils.date.DateUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.OrderDetailBean;
import com.valbevan.rebate.model.ShopAustinEditModel;
import com.valbevan.rebate.model.ShopOrderDetailModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.DensityUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ShopOrderCancelDialog;
import com.valbevan.rebate.view.VirtualCodeDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShopOrderDetailActivity extends BaseStatusBarActivity implements View.OnClickListener {

    /**
     * Read from the Intent with a default of 0. It is sent as "id" to both GET requests and to the
     * virtual code dialog, and passed as a String to the pay screen. The cancel, delete and
     * confirm posts use model.getId() instead.
     */
    private int orderId;
    private ImageView mIvBack;
    private ImageView mIvType;
    private TextView mTvType;
    private TextView mTvPayType;
    private TextView mTvTypeDescribe;
    private TextView mTvLeftClick;
    private TextView mTvRightClick;
    private TextView mTvOrderNum;
    private TextView mTvOrderTime;
    private TextView mTvUserName;
    private TextView mTvUserPhone;
    private TextView mTvUserAddress;
    private TextView mTvShopName;
    private TextView mTvPayMethod;
    private TextView mTvDeliveryMethod;
    private TextView mTvInvoiceInfo;
    private TextView mTvMessage;
    private TextView mTvZmCoin;
    private TextView mTvGoodsPrice;
    private TextView mTvDeliveryPrice;
    private TextView mTvNeedPayMoney;
    private TextView mTvLogistics;
    private TextView mTvNo;
    private TextView mTvQueryCode;
    private LinearLayout mlLBottom;
    private LinearLayout mLlUserName;
    private LinearLayout mLlUserAddress;
    private LinearLayout mLlPayDetail;
    private LinearLayout mLlQueryCode;
    private RecyclerView mRecyclerView;
    private RadioButton mRbContactService;
    /**
     * Stays null until the first detail response with code 10200 arrives, and is replaced on every
     * reload. The left and right button branches in onClick skip their work while it is null.
     */
    private ShopOrderDetailModel model;
    /**
     * Set only when SaleReturnDetail receives a non-empty result. The logistics click reads its
     * carrier fields.
     */
    private ShopAustinEditModel shopAustinModel;
    /**
     * Day limit for the after-sale button in states 3 and 4. Defaults to 15 when the Intent has no
     * value.
     */
    private int maxDay;
    /**
     * Day limit for the review button in state 4. Defaults to 60.
     */
    private int commentDay;
    /**
     * Only the value 1 lets the review button show in state 4. Any other value hides it. Defaults
     * to 1.
     */
    private int isCanComment;
    /**
     * Only the value 1 lets the after-sale button show in states 3 and 4. Any other value hides
     * it. Defaults to 1.
     */
    private int isCanReturn;
    /**
     * Day limit for the pay button on pending orders whose orderType is "1". Defaults to 1.
     */
    private int payDay;

    /**
     * Views are bound before initData starts the request, because the response callback writes
     * straight into these fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_detail);
        initView();
        initData();
        setListener();
    }

    /**
     * Binds every view field by id. Each id must exist in activity_shop_order_detail with the type
     * it is cast to, or the cast or a later call fails.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvType = (ImageView) findViewById(R.id.iv_type);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvPayType = (TextView) findViewById(R.id.tv_pay_type);
        mlLBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mLlUserName = (LinearLayout) findViewById(R.id.ll_username);
        mLlUserAddress = (LinearLayout) findViewById(R.id.ll_user_address);
        mLlPayDetail = (LinearLayout) findViewById(R.id.ll_pay_detail);
        mLlQueryCode = (LinearLayout) findViewById(R.id.ll_query_code);
        mTvTypeDescribe = (TextView) findViewById(R.id.tv_type_describe);
        mTvLeftClick = (TextView) findViewById(R.id.tv_left_click);
        mTvRightClick = (TextView) findViewById(R.id.tv_right_click);
        mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mTvUserName = (TextView) findViewById(R.id.tv_username);
        mTvUserPhone = (TextView) findViewById(R.id.tv_user_phone);
        mTvUserAddress = (TextView) findViewById(R.id.tv_user_address);
        mTvShopName = (TextView) findViewById(R.id.tv_shop_name);
        mTvPayMethod = (TextView) findViewById(R.id.tv_pay_method);
        mTvDeliveryMethod = (TextView) findViewById(R.id.tv_delivery_method);
        mTvInvoiceInfo = (TextView) findViewById(R.id.tv_invoice_info);
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        mTvZmCoin = (TextView) findViewById(R.id.tv_zm_coin);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mTvDeliveryPrice = (TextView) findViewById(R.id.tv_delivery_price);
        mTvNeedPayMoney = (TextView) findViewById(R.id.tv_need_pay_money);
        mTvLogistics = (TextView) findViewById(R.id.tv_logistics);
        mTvNo = (TextView) findViewById(R.id.tv_no);
        mTvQueryCode = (TextView) findViewById(R.id.tv_query_code);
        mRbContactService = (RadioButton) findViewById(R.id.rb_contact_service);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }


    /**
     * Each extra has a fallback, so a caller may pass only orderId. A missing orderId becomes 0
     * and is still sent to the server.
     */
    private void initData() {
        orderId = getIntent().getIntExtra("orderId", 0);
        isCanComment = getIntent().getIntExtra("isCanComment", 1);
        isCanReturn = getIntent().getIntExtra("isCanReturn", 1);
        maxDay = getIntent().getIntExtra("maxDay", 15);
        commentDay = getIntent().getIntExtra("commentDay", 60);
        payDay = getIntent().getIntExtra("payDay", 1);
        LogUtils.e("isCanComment:" + isCanComment + "isCanReturn:" + isCanReturn + "maxDay:" + maxDay + "commentDay:" + commentDay);
        getOrderDetail();
    }

    /**
     * Fetches the order and redraws the whole screen from it. It runs at start, after a successful
     * cancel or confirm, and after a result from a screen started with request code 2.
     */
    private void getOrderDetail() {
        LogUtils.e("id" + orderId);
        OkGo.get("https://m.mall.example/api/mall/GetOrderDetailByOrderId")
                .tag(ShopOrderDetailActivity.this)
                .params("id", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        Gson gson = WebApiUtils.getGson();
                        java.lang.reflect.Type type = new TypeToken<OneResponse<ShopOrderDetailModel>>() {
                        }.getType();
                        OneResponse<ShopOrderDetailModel> oneResponse = gson.fromJson(s, type);
                        // Only code 10200 updates the screen. For any other code, the view fields
                        // and the model field keep whatever they held before.
                        if (oneResponse.code == 10200) {
                            model = oneResponse.result;
                            // An orderClass above 0 hides the contact, address and payment-detail
                            // rows and shows the query-code row. Zero or negative values do the
                            // reverse.
                            if (model.getOrderClass() > 0) {
                                mLlUserName.setVisibility(View.GONE);
                                mLlUserAddress.setVisibility(View.GONE);
                                mLlPayDetail.setVisibility(View.GONE);
                                mLlQueryCode.setVisibility(View.VISIBLE);
                            } else {
                                mLlUserName.setVisibility(View.VISIBLE);
                                mLlUserAddress.setVisibility(View.VISIBLE);
                                mLlPayDetail.setVisibility(View.VISIBLE);
                                mLlQueryCode.setVisibility(View.GONE);
                            }
                            LogUtils.e("model.getOrderState():"+model.getOrderState());
                            // States outside 1 to 6 fall through without touching the button
                            // labels, the status image or the status text.
                            switch (model.getOrderState()) {
                                case 1://待付款
                                    mTvLeftClick.setText("取消订单");
                                    mTvRightClick.setText("立即支付");
                                    mIvType.setImageResource(R.mipmap.shop_order_detail_a);
                                    mTvType.setText("待支付");
                                    // The payment deadline is the order time plus one day of the
                                    // month, computed by DateUtil. Slashes are first turned into
                                    // dashes so the string fits the pattern "yyyy-MM-dd HH:mm:ss".
                                    mTvTypeDescribe.setText(String.format("请在%s前完成支付,逾期将会自动取消订单哦",
                                            DateUtil.getStringByOffset(model.getOrderTime().replaceAll("/", "-"),
                                                    "yyyy-MM-dd HH:mm:ss",Calendar.DAY_OF_MONTH, 1)));
                                    mTvLeftClick.setVisibility(View.VISIBLE);
                                    // Only orderType "1" can show the pay button, and only while
                                    // DateUtil's day offset since the order time is below payDay.
                                    // With the default payDay of 1, the offset must be 0. Every
                                    // other order type hides the button.
                                    if("1".equals(model.getOrderType())){
                                        final int day = DateUtil.getOffectDay(System.currentTimeMillis(),
                                                DateUtil.getTimeByStringTime(model.getOrderTime().
                                                        replaceAll("/", "-"), "yyyy-MM-dd HH:mm:ss"));
                                        mTvRightClick.setVisibility(day<payDay?View.VISIBLE:View.GONE);
                                    }else{
                                        mTvRightClick.setVisibility(View.GONE);
                                    }
                                    mTvNo.setVisibility(View.VISIBLE);
                                    mTvQueryCode.setVisibility(View.GONE);
                                    break;
                                case 2://待发货
                                    mTvLeftClick.setText("取消订单");
                                    mTvRightClick.setText("继续选购");
                                    mIvType.setImageResource(R.mipmap.shop_order_detail_b);
                                    mTvType.setText("待发货");
                                    mTvTypeDescribe.setText("恭喜您完成支付!\n商品正在备货中,请耐心等候哦");
                                    mTvLeftClick.setVisibility(View.VISIBLE);
                                    mTvRightClick.setVisibility(View.VISIBLE);
                                    mTvNo.setVisibility(View.VISIBLE);
                                    mTvQueryCode.setVisibility(View.GONE);
                                    break;
                                case 3://待收货
                                    mTvLeftClick.setText("申请售后");
                                    mTvRightClick.setText("确认收货");
                                    mIvType.setImageResource(R.mipmap.shop_order_detail_c);
                                    mTvType.setText("待收货");
                                    // Carrier name and tracking info are joined onto the shipped
                                    // message with nothing between them.
                                    mTvTypeDescribe.setText("物流已发货,请保持手机通畅哦!" + model.getTransCom() + "" + model.getTransInfo());
                                    // The after-sale button needs isCanReturn == 1 and an offset
                                    // below maxDay. With maxDay 15, an offset of 14 shows the
                                    // button and 15 hides it.
                                    if(isCanReturn==1){
                                        int day3 =  DateUtil.getOffectDay(System.currentTimeMillis(),
                                                DateUtil.getTimeByStringTime(model.getOrderTime().
                                                        replaceAll("/", "-"), "yyyy-MM-dd HH:mm:ss"));
                                        LogUtils.e("day"+day3+"maxDay"+maxDay);
                                        mTvLeftClick.setVisibility(day3 < maxDay ? View.VISIBLE : View.GONE);
                                    }else{
                                        mTvLeftClick.setVisibility(View.GONE);
                                    }
                                    mTvRightClick.setVisibility(View.VISIBLE);
                                    mTvNo.setVisibility(View.VISIBLE);
                                    mTvQueryCode.setVisibility(View.GONE);
                                    // Every state-3 order loads the logistics record, whatever its
                                    // orderClass.
                                    SaleReturnDetail();
                                    break;
                                case 4://已完成
                                    mTvLeftClick.setText("申请售后");
                                    mTvRightClick.setText("评价晒单");
                                    mIvType.setImageResource(R.mipmap.shop_order_detail_d);
                                    mTvType.setText("已完成");
                                    mTvTypeDescribe.setText("订单确认收货，欢迎再次光临!\n记得晒晒您的宝贝商品哦");
                                    // One day offset serves both the after-sale check and the
                                    // review check below.
                                    final int day4 = DateUtil.getOffectDay(System.currentTimeMillis(),
                                            DateUtil.getTimeByStringTime(model.getOrderTime().
                                                    replaceAll("/", "-"), "yyyy-MM-dd HH:mm:ss"));
                                    if (isCanReturn == 1) {
                                        mTvLeftClick.setVisibility(day4 < maxDay ? View.VISIBLE : View.GONE);
                                    } else {
                                        mTvLeftClick.setVisibility(View.GONE);
                                    }
                                    if (isCanComment == 1) {
                                        // With the default commentDay of 60, an offset of 59 still
                                        // shows the review button and 60 hides it.
                                        mTvRightClick.setVisibility(day4 < commentDay ? View.VISIBLE : View.GONE);
                                    } else {
                                        mTvRightClick.setVisibility(View.GONE);
                                    }
                                    // Only this state swaps tv_no for the query-code link. Every
                                    // other state shows tv_no and hides the link.
                                    mTvNo.setVisibility(View.GONE);
                                    mTvQueryCode.setVisibility(View.VISIBLE);
                                    // Orders with orderClass above 0 skip the logistics request in
                                    // this state, so the logistics link keeps its layout
                                    // visibility.
                                    if (model.getOrderClass() <= 0) {
                                        SaleReturnDetail();
                                    }

                                    break;
                                case 5://已取消
                                    mTvLeftClick.setText("删除订单");
                                    mTvRightClick.setText("继续选购");
                                    mIvType.setImageResource(R.mipmap.shop_order_detail_e);
                                    mTvType.setText("已取消");
                                    mTvTypeDescribe.setText("订单已取消\n欢迎再次购买");
                                    mTvLeftClick.setVisibility(View.VISIBLE);
                                    mTvRightClick.setVisibility(View.VISIBLE);
                                    mTvNo.setVisibility(View.VISIBLE);
                                    mTvQueryCode.setVisibility(View.GONE);
                                    break;
                                case 6://正在取消
                                    mTvLeftClick.setText("删除订单");
                                    mTvRightClick.setText("继续选购");
                                    mTvLeftClick.setVisibility(View.VISIBLE);
                                    mTvRightClick.setVisibility(View.VISIBLE);
                                    mIvType.setImageResource(R.mipmap.shop_order_detail_f);
                                    mTvType.setText("正在取消");
                                    mTvTypeDescribe.setText("取消申请正在审核中\n若取消失败，请发起退货申请");
                                    mTvNo.setVisibility(View.VISIBLE);
                                    mTvQueryCode.setVisibility(View.GONE);
                                    break;
                            }

                            // The label and the value get separate font colours through
                            // Html.fromHtml.
                            StringBuilder s1 = new StringBuilder("<font color='#343434'>订单号: </font>");
                            s1.append("<font color='#787878'>").append(model.getSubnumber()).append("</font>");
                            mTvOrderNum.setText(Html.fromHtml(s1.toString()));
                            mTvOrderTime.setText(model.getOrderTime());
                            mTvUserName.setText(model.getContactor());
                            mTvUserPhone.setText(model.getMobilePhone());
                            mTvUserAddress.setText(model.getAddress());
                            mTvShopName.setText(model.getSupplierName());
                            String s2 = null;
                            // Pay types -1 to 3 map to text. Any other value leaves s2 null, and
                            // setText(null) shows empty text.
                            switch (model.getPayType()) {
                                case -1:
                                    s2 = "待支付";
                                    break;
                                case 0:
                                    s2 = "中民券支付";
                                    break;
                                case 1:
                                    s2 = "支付宝即时到账";
                                    break;
                                case 2:
                                    s2 = "支付宝手机网页支付";
                                    break;
                                case 3:
                                    s2 = "中民积分支付";
                                    break;
                            }
                            mTvPayMethod.setText(s2);
                            // Only an exact empty string is replaced by the placeholder. Any other
                            // value, null included, goes to setText as is.
                            mTvInvoiceInfo.setText("".equals(model.getInvoiceCompany()) ? "无" : model.getInvoiceCompany());
                            mTvMessage.setText("".equals(model.getMessage()) ? "无" : model.getMessage());
                            // The totals below start at zero on each response and sum over every
                            // order line. An empty detail list leaves them all at 0.
                            double costJfPrice = 0;
                            double freight = 0;
                            double productFullJF = 0;
                            double productPartialJF=  0;
                            double productPartialPrice = 0;
                            for (OrderDetailBean orderDetailBean : model.getOrderDetail()) {
                                // Freight is the per-unit freight times the quantity for each
                                // line. For example, lines (buyNum 2, freightPay 5) and (buyNum 1,
                                // freightPay 8) give 18.
                                freight = freight+orderDetailBean.getBuyNum()*orderDetailBean.getFreightPay();
                                // costJFPrice is added once per line, without multiplying by
                                // buyNum. It is used only to choose between the partial and full
                                // point displays below.
                                costJfPrice = costJfPrice + orderDetailBean.getCostJFPrice();
                                productFullJF = productFullJF+orderDetailBean.getBuyNum()*orderDetailBean.getProductFullJF();
                                productPartialJF = productPartialJF+orderDetailBean.getBuyNum()*orderDetailBean.getProductPartialJF();
                                productPartialPrice = productPartialPrice+orderDetailBean.getBuyNum()*orderDetailBean.getProductPartialPrice();
                            }
                            mTvDeliveryMethod.setText(String.format("快递,运费%s元", WebApiUtils.decimalFormat1.format(freight)));
                            StringBuilder s5 = new StringBuilder("<font color='#343434'>应付金额: </font>");
                            // For orderType "0", the deduction, goods price and payable amount
                            // come straight from the server totals. Any other type uses the sums
                            // from the loop.
                            if ("0".equals(model.getOrderType())) {
                                mTvPayType.setText("中民券支付");
                                mTvZmCoin.setText("￥" + WebApiUtils.decimalFormat1.format(model.getDeductCoupon()));
                                mTvGoodsPrice.setText("￥" + WebApiUtils.decimalFormat1.format(model.getTotalPrice()));
                                s5.append("<font color='#FE0002'>").append(WebApiUtils.decimalFormat1.format(model.getActualPrice())).append("元</font>");
                            } else {
                                mTvPayType.setText("中民积分支付");
                                // When the summed costJFPrice exceeds the freight, the display
                                // shows partial points plus a cash price, and the payable amount
                                // adds freight. For example, a partial price of 30 and freight of
                                // 10 show 40 formatted by decimalFormat1. Otherwise full points
                                // are shown, the goods price is zero and the payable amount is the
                                // freight alone.
                                if(costJfPrice>freight){
                                    mTvZmCoin.setText(WebApiUtils.decimalFormat.format(productPartialJF) + "中民积分");
                                    mTvGoodsPrice.setText("￥" + WebApiUtils.decimalFormat1.format(productPartialPrice));
                                    s5.append("<font color='#FE0002'>").append(WebApiUtils.decimalFormat1.format(productPartialPrice+freight)).append("元</font>");
                                }else{
                                    mTvZmCoin.setText(WebApiUtils.decimalFormat.format(productFullJF) + "中民积分");
                                    mTvGoodsPrice.setText("￥0.00");
                                    s5.append("<font color='#FE0002'>").append(WebApiUtils.decimalFormat1.format(freight)).append("元</font>");
                                }
                            }
                            mTvDeliveryPrice.setText("￥" + WebApiUtils.decimalFormat1.format(freight));
                            mTvNeedPayMoney.setText(Html.fromHtml(s5.toString()));
                            // The bottom bar is hidden when both buttons ended up GONE. Nothing in
                            // this class makes it visible again on a later reload.
                            if (mTvLeftClick.getVisibility() == View.GONE && mTvRightClick.getVisibility() == View.GONE) {
                                mlLBottom.setVisibility(View.GONE);
                            }
                            // A new layout manager and adapter are set on every successful reload,
                            // replacing the previous list.
                            LinearLayoutManager rec = new LinearLayoutManager(ShopOrderDetailActivity.this);
                            rec.setOrientation(LinearLayoutManager.VERTICAL);
                            mRecyclerView.setLayoutManager(rec);
                            List<OrderDetailBean> list = model.getOrderDetail();
                            // The cast requires the RecyclerView's parent to be a FrameLayout. Any
                            // other parent makes the cast throw.
                            FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
                            // 列表高度按每件商品75dp撑开
                            linearParams.height = DensityUtils.dp2px(ShopOrderDetailActivity.this, 75) * list.size();
                            mRecyclerView.setLayoutParams(linearParams);
                            // The adapter receives orderType so it can render each line for that
                            // order type.
                            ShopOrderDetailAdapter adapter = new ShopOrderDetailAdapter(ShopOrderDetailActivity.this, list, model.getOrderType());
                            mRecyclerView.setAdapter(adapter);
                        }
                    }

                    // Network or parse failures are only logged, and the screen keeps its previous
                    // content.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Loads the record for the same order id. Only the first element of the result list is kept,
     * and it drives the logistics link.
     */
    private void SaleReturnDetail() {
        OkGo.get("https://m.mall.example/api/mall/GetOrderById")
                .tag(ShopOrderDetailActivity.this)
                .params("id", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        Gson gson = WebApiUtils.getGson();
                        java.lang.reflect.Type type = new TypeToken<LzyResponse<ShopAustinEditModel>>() {
                        }.getType();
                        LzyResponse<ShopAustinEditModel> lzyResponse = gson.fromJson(s, type);
                        if (lzyResponse.code == 10200) {
                            // An empty result list leaves shopAustinModel and the logistics link
                            // unchanged.
                            if (lzyResponse.result.size() > 0) {
                                shopAustinModel = lzyResponse.result.get(0);
                                // A logistics value of 0 uses INVISIBLE, which hides the link but
                                // keeps its space in the layout. Any other value shows it.
                                mTvLogistics.setVisibility(shopAustinModel.getLogistics() == 0 ? View.INVISIBLE : View.VISIBLE);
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
     * All six clickable views share this activity as their listener. onClick tells them apart by
     * view id.
     */
    private void setListener() {
        mTvLeftClick.setOnClickListener(this);
        mTvRightClick.setOnClickListener(this);
        mRbContactService.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvLogistics.setOnClickListener(this);
        mTvQueryCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Passes the carrier info from shopAustinModel, the record loaded by SaleReturnDetail.
            case R.id.tv_logistics:
                Intent i = new Intent(this, ShopLogisticsActivity.class);
                i.putExtra("TransInfo", shopAustinModel.getTransInfo());
                i.putExtra("TransCom", shopAustinModel.getTransCom());
                startActivity(i);
                break;
            case R.id.tv_query_code:
                // The dialog receives orderId from the Intent, not the id inside the loaded model.
                VirtualCodeDialog dialog = new VirtualCodeDialog(this, orderId);
                dialog.show();
                break;
            case R.id.rb_contact_service:
                AppUtils.showDialog(this);
                break;
            case R.id.tv_left_click:
                if (model == null) {
                    break;
                }
                // The left button maps states 1 and 2 to cancel, 3 and 4 to after-sale, and 5 and
                // 6 to delete. This matches the labels set in getOrderDetail.
                switch (model.getOrderState()) {
                    case 1://待付款
                    case 2://待发货
                        showCancelDialog();
                        break;
                    case 3://待收货
                    case 4://已完成
                        // After-sale opens the evaluation screen with type 1, and review uses type
                        // 2. Both use request code 2, so a RESULT_OK return reloads this screen.
                        Intent intent = new Intent(this,ShopEvaluationActivity.class);
                        intent.putExtra("Subnumber",model.getSubnumber());
                        intent.putExtra("type",1);
                        startActivityForResult(intent,2);
                        break;
                    case 5://已取消
                    case 6://正在取消
                        showDeleteDialog();
                        break;
                }
                break;
            case R.id.tv_right_click:
                if (model == null) {
                    break;
                }
                switch (model.getOrderState()) {
                    // The amount sent to the pay screen is the sum of costJFPrice times buyNum
                    // over all lines. For example, (50, 2) and (20, 1) give 120.0. The order id is
                    // passed as a String.
                    case 1:
                        Intent intent = new Intent(ShopOrderDetailActivity.this, ShopOrderPayActivity.class);
                        double orderMoney = 0;
                        for (int i1 = 0; i1 < model.getOrderDetail().size(); i1++) {
                            OrderDetailBean orderDetailBean = model.getOrderDetail().get(i1);
                            orderMoney = orderDetailBean.getCostJFPrice() * orderDetailBean.getBuyNum() + orderMoney;
                        }
                        intent.putExtra("orderMoney", orderMoney);
                        intent.putExtra("orderId", String.valueOf(orderId));
                        startActivityForResult(intent, 2);
                        break;
                    // Shipped-pending, cancelled and cancelling orders all open MainActivity with
                    // checkPosition 2, labelled continue shopping.
                    case 2:
                    case 6:
                    case 5:
                        Intent intentMain = new Intent(this, MainActivity.class);
                        intentMain.putExtra("checkPosition", 2);
                        startActivity(intentMain);
                        break;
                    case 3:
                        showGetGoodsDialog();
                        break;
                    case 4:
                        Intent intent2 = new Intent(this,ShopEvaluationActivity.class);
                        intent2.putExtra("Subnumber",model.getSubnumber());
                        intent2.putExtra("type",2);
                        startActivityForResult(intent2,2);
                        break;
                }
                break;
        }
    }

    /**
     * Shows a confirm dialog. Only the right button posts the cancel request, and the left button
     * just closes the dialog.
     */
    private void showCancelDialog() {
        final UIAlertView delDialog = new UIAlertView(this, "确定要取消此订单吗?", "订单付款完成后,商品出库之前可以申请取消订单", "取消", "确定");
        delDialog.show();
        delDialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
            @Override
            public void doLeft() {
                delDialog.dismiss();
            }

            @Override
            public void doRight() {
                // One Date object feeds both sign and timeStamp, so the two values are built from
                // the same instant.
                final Date datetime = new Date();
                // Inside the listener, this refers to the click-listener object, so the request is
                // tagged with it rather than the activity.
                OkGo.post("https://m.mall.example/api/mall/CancelOrder")
                        .tag(this)
                        .params("id", model.getId())
                        .params("sign", WebApiUtils.getSign(datetime))
                        .params("timeStamp", WebApiUtils.getTime(datetime))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtils.e(s);
                                int code = WebApiUtils.getCode(s);
                                // WebApiUtils.getCode returning 1 counts as success. The order is
                                // then reloaded to show its new state, and a notice dialog opens
                                // on top.
                                if (code == 1) {
                                    getOrderDetail();
                                    ShopOrderCancelDialog cancel = new ShopOrderCancelDialog(ShopOrderDetailActivity.this, getString(R.string.zm_order_cancel));
                                    cancel.show();
                                } else {
                                    ToastUtil.showShort(ShopOrderDetailActivity.this, "取消失败");
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                LogUtils.e(e.toString());
                            }
                        });
                // The dialog closes as soon as the request is queued. The outcome is reported only
                // through the callback.
                delDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as the cancel dialog but posts a delete. On success the screen closes instead of
     * reloading.
     */
    private void showDeleteDialog() {
        final UIAlertView delDialog = new UIAlertView(this, "温馨提示?", "确定要删除此订单吗?", "取消", "确定");
        delDialog.show();
        delDialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
            @Override
            public void doLeft() {
                delDialog.dismiss();
            }

            @Override
            public void doRight() {
                final Date datetime = new Date();
                OkGo.post("https://m.mall.example/api/mall/DeleteOrder")
                        .tag(this)
                        .params("id", model.getId())
                        .params("sign", WebApiUtils.getSign(datetime))
                        .params("timeStamp", WebApiUtils.getTime(datetime))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtils.e(s);
                                int code = WebApiUtils.getCode(s);
                                if (code == 1) {
                                    // Result code 1 tells the calling screen the order was deleted
                                    // before this activity finishes.
                                    setResult(1);
                                    finish();
                                } else {
                                    ToastUtil.showShort(ShopOrderDetailActivity.this, "删除失败");
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                LogUtils.e(e.toString());
                            }
                        });
                delDialog.dismiss();
            }
        });
    }

    /**
     * Confirms receipt with the same signed post pattern. On success it reloads the order so the
     * buttons follow the server's new state.
     */
    private void showGetGoodsDialog() {
        final UIAlertView delDialog = new UIAlertView(this, "确认收货", "是否要收货?", "取消", "确定");
        delDialog.show();
        delDialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
            @Override
            public void doLeft() {
                delDialog.dismiss();
            }

            @Override
            public void doRight() {
                final Date datetime = new Date();
                OkGo.post("https://m.mall.example/api/mall/ConfirmOrder")
                        .tag(this)
                        .params("id", model.getId())
                        .params("sign", WebApiUtils.getSign(datetime))
                        .params("timeStamp", WebApiUtils.getTime(datetime))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtils.e(s);
                                int code = WebApiUtils.getCode(s);
                                if (code == 1) {
                                    // Only getOrderDetail is called here. The logistics record is
                                    // refreshed only if the new state triggers it.
                                    getOrderDetail();
                                } else {
                                    ToastUtil.showShort(ShopOrderDetailActivity.this, "操作失败");
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                LogUtils.e(e.toString());
                            }
                        });
                delDialog.dismiss();
            }
        });
    }

    /**
     * Request code 2 is used for both the pay screen and the evaluation screen. A RESULT_OK from
     * either reloads the order and the logistics record, whatever the order state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==2 && resultCode==RESULT_OK){
            getOrderDetail();
            SaleReturnDetail();
        }
    }
}
