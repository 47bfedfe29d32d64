/*
 * Shows one exchange or return request. The header fields come straight from the launching intent,
 * and a GET by order id then fills in the addresses, contact, description and a progress label
 * driven by the order state. The first element of the returned list becomes model, and the three
 * buttons other than back check it for null, so taps before the load finishes do nothing. Order
 * state decides the button actions: states 0 and 1 cancel the request, states 2 to 6 open a
 * dialog, and the right title opens the return slip, editable only in state 1. A successful submit
 * on the slip returns result 1, which reloads this screen.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.myutils.base.ToastUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.ShopChangeReturnModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShopReturnChangeDetailActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRightTitle;
    public TextView mOrderNum;//申请单号
    public TextView mOrderTime;//申请时间
    public ImageView mGoodsImg;//商品图片
    public TextView mGoodsName;//商品名称
    public TextView mGoodsDes;//商品描述
    public TextView mBuyCount;//购买件数
    public TextView mProgress;//进度
    public TextView mCenterClick;//中间按钮
    public TextView mRightClick;//右边按钮
    private TextView mTvType;//换货 退货
    private TextView mTvDeliveryAddress;//回寄地址
    private TextView mTvSendAddress;//收货地址
    private TextView mTvUserName;//联系人
    private TextView mTvPhone;//联系电话
    private TextView mTvProblemDes;//问题描述
    private TextView mTvPredictRefund;//预计退款(原因)
    private LinearLayout mLlPredictRefund;//预计退款
    private TextView mTvPredictTitle;//预计退款(原因)(标题)

    /**
     * Taken from the "type" extra: 0 (the default) means exchange and any other value means
     * return. It only changes the title and the type label.
     */
    private int type;//换货、退货

    /**
     * Sent as the "orderid" query parameter and shown as the request number.
     */
    private String orderId;//订单ID

    /**
     * Null until the first successful load, and replaced on each reload; the click handlers read
     * it for ids, contacts and order state.
     */
    private ShopChangeReturnModel model;
    /**
     * Holds the full result list, but only its first element is used.
     */
    private List<ShopChangeReturnModel> shopModels;//订单列表

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_return_change_detail);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvRightTitle = (TextView) findViewById(R.id.right_text);
        mOrderNum = (TextView) findViewById(R.id.tv_order_num);
        mOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mGoodsDes = (TextView) findViewById(R.id.tv_goods_des);
        mBuyCount = (TextView) findViewById(R.id.tv_goods_num);
        mProgress = (TextView) findViewById(R.id.tv_progress);
        mCenterClick = (TextView) findViewById(R.id.tv_center_click);
        mRightClick = (TextView) findViewById(R.id.tv_right_click);
        mGoodsImg = (ImageView) findViewById(R.id.iv_goods_img);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvDeliveryAddress = (TextView) findViewById(R.id.tv_delivery_address);
        mTvSendAddress = (TextView) findViewById(R.id.tv_send_address);
        mTvUserName = (TextView) findViewById(R.id.tv_username);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvProblemDes = (TextView) findViewById(R.id.tv_problem_des);
        mTvPredictRefund = (TextView) findViewById(R.id.tv_predict_refund);
        mLlPredictRefund = (LinearLayout) findViewById(R.id.ll_predict_refund);
        mTvPredictTitle = (TextView) findViewById(R.id.tv_predict_title);
        // initData needs the bound views, and it also starts the network load.
        initData();
        setListener();
    }

    private void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        if (type == 0) {//换货
            mTvTitle.setText("换货详情");
            mTvType.setText("换货");
        } else {//退货
            mTvTitle.setText("退货详情");
            mTvType.setText("退货退款");
        }
        // Loads the goods image with display options from WebApiUtils and no loading listeners.
        ImageLoader.getInstance().displayImage(intent.getStringExtra("goodsLogo"), mGoodsImg, WebApiUtils.getTreasureImg(), null, null);
        mOrderTime.setText(intent.getStringExtra("orderTime"));
        mGoodsName.setText(intent.getStringExtra("goodsName"));
        mGoodsDes.setText(intent.getStringExtra("goodsDes"));
        // buyCount defaults to 1; for example, 3 shows as "x 3".
        mBuyCount.setText(String.format("x %s", intent.getIntExtra("buyCount", 1)));
        orderId = intent.getStringExtra("orderId");
        mOrderNum.setText(String.format("申请单号: %s", orderId));
        LogUtils.e("orderId:" + orderId);
        // The header fields set above stay on screen even if this load fails.
        SaleReturnDetail();
    }

    /**
     * 换货、退货详情
     */
    private void SaleReturnDetail() {
        // Unlike the POST calls in this codebase, this GET sends no sign or timeStamp.
        OkGo.<String>get("https://m.shop.example/api/mall/SaleReturnDetail")
                .tag(this)
                .params("orderid", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);

                        // Only 10200 counts as success here. Any other code, including 1, leaves
                        // the detail fields empty and shows no message.
                        if (code == 10200) {
                            LzyResponse<ShopChangeReturnModel> response1 = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopChangeReturnModel>>() {
                            }.getType());
                            // An empty result list changes nothing, so model stays null on the
                            // first load.
                            if (response1.result.size() > 0) {
                                if (shopModels != null) shopModels.clear();
                                shopModels = response1.result;
                                model = shopModels.get(0);
                                mTvDeliveryAddress.setText(model.getSupplierAddress());
                                mTvSendAddress.setText(model.getUserAddress());
                                mTvUserName.setText(model.getSupplierContactor());
                                mTvPhone.setText(model.getSupplierMobilePhone());
                                mTvProblemDes.setText(model.getDescription());
                                // Order states outside 0 to 6 leave the progress text and buttons
                                // as the layout defines them.
                                switch (model.getOrderState()) {
                                    case 0:
                                        mProgress.setText("商家审核");
                                        mCenterClick.setText("取消申请");
                                        // In state 0 the right title is hidden, so the return slip
                                        // can't be opened yet.
                                        mTvRightTitle.setVisibility(View.GONE);
                                        break;
                                    case 1:
                                        mProgress.setText("客户寄回");
                                        mCenterClick.setText("取消申请");
                                        // State 1 is the only state in which onClick opens the
                                        // slip as editable.
                                        mTvRightTitle.setText("填写回寄单");
                                        mTvRightTitle.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        mProgress.setText("商家处理");
                                        mCenterClick.setText("联系客服");
                                        mTvRightTitle.setText("商品回寄单");
                                        mTvRightTitle.setVisibility(View.VISIBLE);
                                        break;
                                    case 3:
                                        mProgress.setText("商品寄出");
                                        mCenterClick.setText("联系客服");
                                        mTvRightTitle.setText("商品回寄单");
                                        mTvRightTitle.setVisibility(View.VISIBLE);
                                        break;
                                    case 4:
                                        mProgress.setText("已完成");
                                        mCenterClick.setText("联系客服");
                                        mTvRightTitle.setText("商品回寄单");
                                        mTvRightTitle.setVisibility(View.VISIBLE);
                                        // Only state 4 shows the refund row.
                                        mLlPredictRefund.setVisibility(View.VISIBLE);


                                        // orderType 0 shows cash and coupon amounts. Any other
                                        // type shows cash from getReturnJFPrice and points from
                                        // getReturnJF, and the points use decimalFormat instead of
                                        // decimalFormat1.
                                        if (model.getOrderType() == 0) {
                                            mTvPredictRefund.setText(String.format("现金%s元,中民券%s元",
                                                    WebApiUtils.decimalFormat1.format(model.getReturnPrice()),
                                                    WebApiUtils.decimalFormat1.format(model.getReturnCoupon())));
                                        } else {
                                            mTvPredictRefund.setText(String.format("现金%s元,中民积分%s元",
                                                    WebApiUtils.decimalFormat1.format(model.getReturnJFPrice()),
                                                    WebApiUtils.decimalFormat.format(model.getReturnJF())));
                                        }
                                        break;
                                    case 5:
                                    // States 5 and 6 are both shown as closed.
                                    case 6:
                                        mProgress.setText("已关闭");
                                        mCenterClick.setText("联系客服");
                                        mTvRightTitle.setText("商品回寄单");
                                        mTvRightTitle.setVisibility(View.VISIBLE);
                                        // Only the row title changes to the closing reason; this
                                        // case leaves the row's visibility as it is.
                                        mTvPredictTitle.setText("关闭原因");
                                        break;
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Errors are only logged, and the screen keeps its header fields.
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    private void setListener() {
        // All four views share the onClick below, which dispatches by view id.
        mIvBack.setOnClickListener(this);
        mTvRightTitle.setOnClickListener(this);
        mRightClick.setOnClickListener(this);
        mCenterClick.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Result 1 goes to whatever screen started this one, as the back key does in
                // onKeyDown.
                setResult(1);
                finish();
                break;
            case R.id.tv_right_click://退货进度
                if (model == null) break;
                Intent intent1 = new Intent(this, ShopReturnChangeProgressActivity.class);
                // The progress screen needs only the request id.
                intent1.putExtra("id", model.getId());
                startActivity(intent1);
                break;
            case R.id.right_text://商品回寄单
                if (model == null) break;
                Intent billIntent = new Intent(this, ShopReturnBillActivity.class);
                billIntent.putExtra("id", model.getId());
                billIntent.putExtra("contact", model.getSupplierContactor());
                billIntent.putExtra("address", model.getSupplierAddress());
                billIntent.putExtra("phone", model.getSupplierMobilePhone());
                billIntent.putExtra("transName", model.getSupplierTransName());
                billIntent.putExtra("transNum", model.getSupplierTransNum());
                // Type 1 makes the slip editable, and that happens only in order state 1. The
                // other extras prefill the supplier and courier fields.
                billIntent.putExtra("type", model.getOrderState() == 1 ? 1 : 0);//1可编辑
                // Request code 1 is the one onActivityResult checks before reloading.
                startActivityForResult(billIntent, 1);
                break;
            case R.id.tv_center_click://联系客服、取消申请
                if (model == null) break;
                // Order states outside 0 to 6 fall through both cases, so the tap does nothing.
                switch (model.getOrderState()) {
                    case 0://商家审核(取消申请)
                    case 1://客户寄回(取消申请)
                        // Cancelling uses the model's cancel subnumber, not orderId.
                        toCancelReturn(model.getCancelSubnumber());
                        break;
                    case 2://商家处理(联系客服)
                    case 3://商品寄出(联系客服)
                    case 4://已完成
                    case 5://已关闭
                    case 6://已关闭
                        AppUtils.showDialog(this);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful submit on the slip gives result 1. Leaving the slip with its back icon
        // finishes it without setResult, which returns RESULT_CANCELED (0), so there is no reload.
        if (requestCode == 1 && resultCode == 1) {
            SaleReturnDetail();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets result 1 and finishes before the event is passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 取消换货 退货
     */
    private void toCancelReturn(String CancelSubnumber) {
        // One Date supplies both the signature and the timestamp.
        Date date = new Date();
        OkGo.<String>post("https://m.shop.example/api/mall/ToCancelReturn")
                .tag(this)
                .params("CancelSubnumber", CancelSubnumber)
                .params("sign", WebApiUtils.getSign(date))
                .params("timeStamp", WebApiUtils.getTime(date))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        // A successful cancel closes this screen with result 1 and does not reload
                        // it.
                        if (code == 1) {
                            setResult(1);
                            finish();
                        } else if (code != 10001) {
                            // Failure messages are parsed from a OneResponse and shown as a toast,
                            // except for code 10001, which shows nothing.
                            OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s,
                                    new TypeToken<OneResponse<String>>() {
                                    }.getType());
                            ToastUtil.showShort(ShopReturnChangeDetailActivity.this, oneResponse.message);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Cancel errors are only logged, and the screen stays as it was.
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }
}
