/*
 * Shows the payment screen for one or more shop orders: the amount passed in the starting intent,
 * a list of payment methods fetched from the server and, once paid, a completed state with
 * recommended goods. initData reads the intent and requests the pay types; choosing one opens a
 * web view for a result, and a result code of 1 from it calls payFinish. payFinish swaps the two
 * panels, sets isPayment and loads recommended goods into a two-column grid. The isPayment flag
 * decides what both back paths do: leave with RESULT_OK after payment, or ask for confirmation
 * before it.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RecyclerView.adapter.ShopHotGoodAdapter;
import com.pelnelix.RecyclerView.adapter.ShopPayTypeAdapter;
import com.pelnelix.RecyclerView.interfaces.ItemClickListener;
import com.pelnelix.ShopCard.UIAlertView;
import com.pelnelix.myutils.base.ToastUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.ShopInfoModel;
import com.valbevan.rebate.model.ShopPayModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Handles its own clicks for the back icon and the two buttons of the paid panel through onClick.
 */
public class ShopOrderPayActivity extends Base1Activity implements View.OnClickListener {
    private TextView mTvOrderMoney;
    private ImageView mIvBack;
    private TextView mTvOrderStatus;
    private ImageView mIvOrderStatus;
    private LinearLayout mLlNoPayment;
    private LinearLayout mLlYesPayment;
    private Button mBtnContinueBuy;
    private Button mBtnQueryOrder;
    /**
     * The grid manager and adapter are built anew each time the recommendation request succeeds.
     */
    private GridLayoutManager gridLayoutManager;
    private ShopHotGoodAdapter shopLinearAdapter;
    /**
     * Holds the recommended goods; it is the same list given to the adapter, so a clicked position
     * indexes it directly.
     */
    private List<ShopInfoModel> goodList;
    private RecyclerView mRecyclerView;
    /**
     * Comma-separated order ids sent as the orderlist parameter of the pay-type request.
     */
    private String orderId;
    /**
     * Set only by payFinish; while false, both back paths show the leave dialog instead of
     * closing.
     */
    private boolean isPayment = false;
    private TextView mTvTitle;
    /**
     * Replaced by the server's list on success; the pay-type click handler reads the current list
     * by position.
     */
    private List<ShopPayModel> payModels = new ArrayList<>();
    private RecyclerView mRvPayType;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_pay);
        mTvOrderMoney = (TextView) findViewById(R.id.tv_order_money);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        mIvOrderStatus = (ImageView) findViewById(R.id.iv_order_status);
        mLlNoPayment = (LinearLayout) findViewById(R.id.ll_no_payment);
        mLlYesPayment = (LinearLayout) findViewById(R.id.ll_yes_payment);
        mBtnContinueBuy = (Button) findViewById(R.id.btn_continue_buy);
        mBtnQueryOrder = (Button) findViewById(R.id.btn_query_order);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_good);
        mRvPayType = (RecyclerView) findViewById(R.id.rv_pay_type);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // Must follow the view lookups above, because initData and payFinish write to these views
        // at once.
        initData();
        setListener();
    }

    private void initData() {
        Intent intent = getIntent();
        // A zero amount means nothing is left to pay
        if (intent.getDoubleExtra("orderMoney", 0) == 0) {
            payFinish();
        }
        // Turns a pipe-separated id list into a comma-separated one, e.g. "A|B|C" becomes "A,B,C".
        orderId = intent.getStringExtra("orderId").replaceAll("\\|", ",");
        // This branch runs after any payFinish call above, so its status text replaces the text
        // payFinish set, while the paid image stays.
        if (intent.hasExtra("SMSSendMode")) {
            mTvTitle.setText("支付完成");
            if (intent.getIntExtra("SMSSendMode", 0) == 1) {
                mTvOrderStatus.setText("完成兑换！\n兑换码即将发送至手机,请留意");
            } else {
                mTvOrderStatus.setText("完成兑换！\n兑换码将在1~2个工作日内发送");
            }
        }

        LogUtils.e("orderId:" + orderId);
        // The amount is formatted with a shared formatter and given a currency suffix; a missing
        // extra shows as the format of 0.
        mTvOrderMoney.setText(WebApiUtils.decimalFormat1.format(intent.getDoubleExtra("orderMoney", 0)) + "元");
        // The tag ties the request to this activity in OkGo's request registry.
        OkGo.get("https://m.mall.example/api/mall/ToPayOrderList")
                .tag(this)
                .params("orderlist", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);

                        // Only code 18000 fills the pay-type list, and only when the result has at
                        // least one entry; an empty result leaves the list blank.
                        if (code == 18000) {
                            LzyResponse<ShopPayModel> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopPayModel>>() {
                            }.getType());
                            if (oneResponse.result.size() > 0) {
                                payModels = oneResponse.result;
                                mRvPayType.setHasFixedSize(true);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(ShopOrderPayActivity.this, LinearLayoutManager.VERTICAL, false);
                                mRvPayType.setLayoutManager(layoutManager);
                                mRvPayType.setItemAnimator(new DefaultItemAnimator());
                                ShopPayTypeAdapter adapter = new ShopPayTypeAdapter(ShopOrderPayActivity.this, payModels);
                                mRvPayType.setAdapter(adapter);
                                adapter.setItemClickListener(new ItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        Intent intent1 = new Intent(ShopOrderPayActivity.this, PayFinishWebViewActivity.class);
                                        intent1.putExtra("url",payModels.get(position).getUrl());
                                        intent1.putExtra("name",payModels.get(position).getPaytype());
                                        startActivityForResult(intent1,1);
                                    }

                                    @Override
                                    public void onItemLongClick(View view, int position) {

                                    }

                                    @Override
                                    public void onItemSubViewClick(View view, int position) {

                                    }
                                });
                            }

                        } else if (code != 10001) {
                            OneResponse<String> stringOneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                            }.getType());
                            ToastUtil.showShort(ShopOrderPayActivity.this, stringOneResponse.message);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    private void setListener() {
        mIvBack.setOnClickListener(this);
        mBtnContinueBuy.setOnClickListener(this);
        mBtnQueryOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                if (isPayment) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showDelDialog();
                }

                break;
            case R.id.btn_continue_buy:
                intent = new Intent(ShopOrderPayActivity.this, MainActivity.class);
                // Extra read by MainActivity; 2 here and 4 after the order list return are the
                // positions it is given.
                intent.putExtra("checkPosition", 2);
                startActivity(intent);
                break;
            case R.id.btn_query_order:
                intent = new Intent();
                intent.setClass(ShopOrderPayActivity.this, ShopOrderActivity.class);
                // Request code 2 lets onActivityResult open MainActivity when the order list
                // returns RESULT_OK.
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Compares with the literal 1, not RESULT_OK (which is -1), so only that value
                // from the web view marks the order paid.
                if (resultCode == 1) {
                    payFinish();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    Intent intent1 = new Intent(ShopOrderPayActivity.this, MainActivity.class);
                    intent1.putExtra("checkPosition", 4);
                    startActivity(intent1);
                }
                break;
        }
    }

    /**
     * The left button only dismisses and keeps the user on this screen; the right button dismisses
     * and finishes without setting a result.
     */
    private void showDelDialog() {
        final UIAlertView delDialog = new UIAlertView(ShopOrderPayActivity.this, "温馨提示", "请在下单完成后的24小时内完成支付\n预期订单将会被取消哦",
                "继续支付", "确定离开");
        delDialog.show();
        delDialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
            @Override
            public void doLeft() {
                delDialog.dismiss();
            }

            @Override
            public void doRight() {
                delDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish never runs here and the
        // dialog or result path decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPayment) {
                setResult(RESULT_OK);
                finish();
            } else {
                showDelDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Can run twice, once from initData for a zero amount and again from a web-view result, and
     * each run repeats the recommendation request.
     */
    private void payFinish() {
        mLlNoPayment.setVisibility(View.GONE);
        mLlYesPayment.setVisibility(View.VISIBLE);
        // Flipping this flag changes back handling from the dialog to finishing with RESULT_OK.
        isPayment = true;
        mTvOrderStatus.setText("订单支付完成!\n等待发货~");
        mIvOrderStatus.setImageResource(R.mipmap.shop_order_pay_finish);
        OkGo.get("https://m.mall.example/api/mall/ToGetRecommendGoods")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<ShopInfoModel> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopInfoModel>>() {
                        }.getType());
                        // Here the success check reads the parsed code field, 10200, unlike the
                        // pay-type request which reads the code before parsing.
                        if (oneResponse.code == 10200) {
                            mRecyclerView.setHasFixedSize(true);
                            // Two columns of recommended goods.
                            gridLayoutManager = new GridLayoutManager(ShopOrderPayActivity.this, 2);
                            mRecyclerView.setLayoutManager(gridLayoutManager);
                            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            shopLinearAdapter = new ShopHotGoodAdapter(ShopOrderPayActivity.this);
                            goodList = oneResponse.result;
                            shopLinearAdapter.setItemClickListener(new ItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    ShopInfoModel goods = goodList.get(position);
                                    Intent intent = new Intent(ShopOrderPayActivity.this, ShopDetailNewActivity.class);
                                    intent.putExtra("goodsId", goods.getId());
                                    startActivity(intent);
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {

                                }

                                @Override
                                public void onItemSubViewClick(View view, int position) {

                                }
                            });
                            mRecyclerView.setAdapter(shopLinearAdapter);
                            shopLinearAdapter.setDataList(goodList);
                            // Both flags are false, so the adapter shows no load-more footer for
                            // this one-shot list.
                            shopLinearAdapter.setHasMoreDataAndFooter(false, false);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failed request is only logged; the paid panel stays without
                        // recommendations.
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }
}
