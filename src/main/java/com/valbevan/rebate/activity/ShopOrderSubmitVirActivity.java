/*
 * Shows an order confirmation screen for a virtual item passed in the launching Intent: the user
 * picks a quantity, chooses between paying fully in points or in points plus cash, and submits the
 * order with a phone number. onCreate binds the views, then initData fills in the item, sets the
 * quantity cap and starts two asynchronous requests, one for the points balance and one for the
 * remaining purchase allowance, and setListener then wires the clicks. isFullJfPay is the only
 * method that recomputes the price fields from the quantity text and the chosen mode, and it is
 * rerun whenever the quantity, the mode or the balance changes. Submitting checks phone binding on
 * the server first, then checks balance and phone locally, posts the order and opens the payment
 * screen with the computed cash amount.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.myutils.base.ToastUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.ShopInfoModel;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.CreditDialog;

import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The submit button's colour is written by both the balance check and the purchase-allowance
 * check, so the last of them to run decides it; clicking submit works whatever the colour.
 */
public class ShopOrderSubmitVirActivity extends Base1Activity implements View.OnClickListener {

    private RadioButton mRbFullJf;
    private ImageView mIvBack;
    private ImageView mIvGoods;
    private TextView mTvGoodName;
    private TextView mTvGoodDes;
    private TextView mTvGoodPrice;
    private TextView mTvZmMun;
    private TextView mTvZmSub;
    private TextView mTvShopName;
    private TextView mTvTotal;
    private TextView mTvSubmit;
    private TextView mTvZmPayDescribe;
    private EditText mEtPhone;
    private EditText mEtPhoneSub;
    private EditText mEtBuyNum;
    private Button mBtnSub;
    private Button mBtnAdd;

    private ShopInfoModel shopInfoModel;
    double freight = 0;//运费
    /**
     * Points charged for the current quantity and mode, chosen from fullJf or parJf in
     * isFullJfPay.
     */
    double jf;
    /**
     * Cash charged before freight, chosen from fullMoney or parMoney in isFullJfPay.
     */
    double price;
    double fullJf = 0;//全额中民支付积分
    double fullMoney = 0;//全额支付金额
    double parJf = 0;//部分支付支付积分
    double parMoney = 0;//部分支付金额
    /**
     * Formatted "points + ¥cash" string for the current quantity, rebuilt on each isFullJfPay
     * call.
     */
    private String totalMoney;
    /**
     * Toggle state of the full-points radio, flipped on each click; it is ignored when only one
     * payment mode exists.
     */
    private boolean checkFull = false;
    /**
     * The payment mode actually applied, which can differ from checkFull when a mode is forced; it
     * is sent as payType.
     */
    private boolean isFullJfPay = false;
    /**
     * Points balance; it stays 0 until getCouponByUsername gets a 10200 response.
     */
    private float zmMoney = 0;
    private int maxCount;//最大购买数
    /**
     * Filled from the server in getCanBuyMax and 0 until then.
     */
    private int canBuyCount;//限购数
    private double payMoney;//订单应支付的金额
    /**
     * Starts from the Intent's "count", but isFullJfPay overwrites it with the quantity field's
     * value.
     */
    private int num = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_submit_vir_order);
        mRbFullJf = (RadioButton) findViewById(R.id.rb_full_jf);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvGoods = (ImageView) findViewById(R.id.iv_goods_img);
        mTvGoodName = (TextView) findViewById(R.id.tv_title);
        mTvGoodDes = (TextView) findViewById(R.id.tv_goods_des);
        mTvGoodPrice = (TextView) findViewById(R.id.tv_price);
        mTvZmSub = (TextView) findViewById(R.id.tv_zm_sub);
        mTvShopName = (TextView) findViewById(R.id.tv_shop_name);
        mTvTotal = (TextView) findViewById(R.id.tv_total_money);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mTvZmMun = (TextView) findViewById(R.id.tv_zm_mun);
        mTvZmPayDescribe = (TextView) findViewById(R.id.tv_zm_pay_describe);
        mEtPhone = (EditText) findViewById(R.id.et_phone_number);
        mEtPhoneSub = (EditText) findViewById(R.id.et_phone_submit);
        mEtBuyNum = (EditText) findViewById(R.id.tv_buy_num);
        mBtnSub = (Button) findViewById(R.id.btn_sub);
        mBtnAdd = (Button) findViewById(R.id.btn_add);

        // initData writes into the views bound above, so it must run after them.
        initData();
        setListener();
    }

    private void initData() {
        // The Intent must carry "shopInfoModel"; every step below dereferences it without a null
        // check.
        shopInfoModel = (ShopInfoModel) getIntent().getSerializableExtra("shopInfoModel");
        num = getIntent().getIntExtra("count", 1);
        mTvShopName.setText(shopInfoModel.getSupplierName());
        ImageLoader.getInstance().displayImage(shopInfoModel.getPimg(), mIvGoods, WebApiUtils.getTreasureImg(), null, null);
        mTvGoodName.setText(shopInfoModel.getName());
        if (shopInfoModel.getIsHaveTimeSpacial() == 1) {//限时特卖商品
            mTvGoodDes.setText(Html.fromHtml(WebApiUtils.getJfAndPrice(shopInfoModel.getTimedSpecialAppJF(), shopInfoModel.getAppDisplayPartialJF(), shopInfoModel.getAppDisplayPartialPrice())));
        } else {
            mTvGoodDes.setText(Html.fromHtml(WebApiUtils.getJfAndPrice(shopInfoModel.getAppDisplayTotalJF(), shopInfoModel.getAppDisplayPartialJF(), shopInfoModel.getAppDisplayPartialPrice())));
        }
        //如果是0限购，则默认最大能购买100
        if (shopInfoModel.getLimitBuy() == 0) {
            maxCount = Math.min(shopInfoModel.getAppStoreNumber(), 100);
        } else {
            if (shopInfoModel.getLimitBuy() < 100) {
                maxCount = Math.min(shopInfoModel.getAppStoreNumber(), shopInfoModel.getLimitBuy());
            } else {
                maxCount = Math.min(shopInfoModel.getAppStoreNumber(), 100);
            }
        }
        // Shows the stock count, plus the per-user limit only when that limit is nonzero.
        StringBuilder selectPrice = new StringBuilder();
        selectPrice.append("库存").append(shopInfoModel.getAppStoreNumber()).append("件");
        if (shopInfoModel.getLimitBuy() != 0) {
            selectPrice.append(" | 限购").append(shopInfoModel.getLimitBuy()).append("件");
        }
        mTvGoodPrice.setText(selectPrice.toString());

        // Both requests are asynchronous, so the screen is first priced with a zero balance and a
        // zero allowance.
        getCouponByUsername();
        getCanBuyMax();

        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String buyNum = mEtBuyNum.getText().toString().trim();
                if (buyNum.length() > 0) {
                    // The step is capped at maxCount: "99" with a cap of 100 becomes 100, and
                    // "100" stays 100.
                    int addCurNum = Integer.parseInt(mEtBuyNum.getText().toString()) + 1;
                    mEtBuyNum.setText(String.valueOf((addCurNum) > maxCount ? maxCount : addCurNum));
                } else {
                    mEtBuyNum.setText("1");
                }

                // The setText above has already fired the text watcher, which ran isFullJfPay; the
                // allowance check here sets the button colour last.
                int buyCount = Integer.parseInt(mEtBuyNum.getText().toString().trim());
                isFullJfPay(checkFull);
                if (canBuyCount >= buyCount) {
                    mTvSubmit.setBackgroundColor(Color.rgb(255, 73, 69));
                } else {
                    mTvSubmit.setBackgroundColor(Color.rgb(175, 175, 175));
                    ToastUtil.showShort(ShopOrderSubmitVirActivity.this, "购买次数已达到最大限购次数");
                }
            }
        });
        mBtnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String buyNum = mEtBuyNum.getText().toString().trim();
                if (buyNum.length() > 0) {
                    int addCurNum = Integer.parseInt(mEtBuyNum.getText().toString()) - 1;
                    // The floor is 1: "1" gives 0, which is shown as 1.
                    mEtBuyNum.setText(String.valueOf(addCurNum <= 0 ? 1 : addCurNum));
                } else {
                    mEtBuyNum.setText("1");
                }

                int buyCount = Integer.parseInt(mEtBuyNum.getText().toString().trim());
                isFullJfPay(checkFull);
                if (canBuyCount >= buyCount) {
                    mTvSubmit.setBackgroundColor(Color.rgb(255, 73, 69));
                } else {
                    mTvSubmit.setBackgroundColor(Color.rgb(175, 175, 175));
                    ToastUtil.showShort(ShopOrderSubmitVirActivity.this, "购买次数已达到最大限购次数");
                }
            }
        });
        // Puts the cursor after the prefilled quantity.
        mEtBuyNum.setSelection(mEtBuyNum.getText().length());
        //购买数增减的监听
        mEtBuyNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    int addCurNum = Integer.parseInt(s.toString());

                    // setText re-enters this callback with the clamped text, e.g. typing "150"
                    // with a cap of 100 triggers a nested call with 100; the outer call then goes
                    // on with 150, but isFullJfPay reads the field's current "100".
                    if (addCurNum > maxCount) {
                        mEtBuyNum.setText(String.valueOf(maxCount));
                    } else if (addCurNum == 0 && maxCount > 0) {
                        mEtBuyNum.setText(String.valueOf(1));
                    }

                    if (canBuyCount >= addCurNum) {
                        mTvSubmit.setBackgroundColor(Color.rgb(255, 73, 69));
                    } else {
                        mTvSubmit.setBackgroundColor(Color.rgb(175, 175, 175));
                    }
                }

                // This runs even on empty text, which isFullJfPay prices as one unit.
                isFullJfPay(checkFull);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // Keeps the cursor at the end after the text is replaced in code.
                    mEtBuyNum.setSelection(mEtBuyNum.getText().length());
                }
            }
        });
    }

    //获取用户中民积分余额
    private void getCouponByUsername() {
        OkGo.<String>get(WebApi.USER_INFO_GET_JF_NUM)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        // Only a 10200 code is parsed; other codes and errors leave the balance
                        // unchanged.
                        if (WebApiUtils.getCode(s) == 10200) {
                            OneResponse<String> response1 = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                            }.getType());
                            // The result string is parsed as a float, and a formatted copy is
                            // stored in preferences under "zmjf".
                            zmMoney = Float.parseFloat(response1.result);
                            SharedPreferencesUtil.saveData(ShopOrderSubmitVirActivity.this, "zmjf", WebApiUtils.decimalFormat.format(Float.parseFloat(response1.result)));
                            // Reprices so that the balance text and the submit colour reflect the
                            // fetched balance.
                            isFullJfPay(checkFull);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    //获取最大限购数
    private void getCanBuyMax() {
        // The user id is stored as a string; "0" is sent when none is saved.
        int userid = Integer.parseInt(SharedPreferencesUtil.getData(this, "userId", "0"));
        OkGo.<String>get("https://m.mall.example/api/mall/GetCanBuNum")
                .tag(this)
                .params("userid", userid)
                .params("pid", shopInfoModel.getId())
                .params("skuid", shopInfoModel.getDefaultAppSKUId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        if (WebApiUtils.getCode(s) == 10200) {
                            OneResponse<String> response1 = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                            }.getType());
                            // Compares the allowance with the quantity shown now and colours the
                            // submit button and warns when it is exceeded.
                            canBuyCount = Integer.parseInt(response1.result);
                            int buyCount = Integer.parseInt(mEtBuyNum.getText().toString().trim());
                            if (canBuyCount >= buyCount) {
                                mTvSubmit.setBackgroundColor(Color.rgb(255, 73, 69));
                            } else {
                                mTvSubmit.setBackgroundColor(Color.rgb(175, 175, 175));
                                ToastUtil.showShort(ShopOrderSubmitVirActivity.this, "购买次数已达到最大限购次数");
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

    private void setListener() {
        mIvBack.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mRbFullJf.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen, the radio toggles the mode and reprices, and submit starts the
        // bind-phone check.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rb_full_jf:
                // The toggle is tracked in checkFull, and the check icon is redrawn from it in
                // isFullJfPay.
                checkFull = !checkFull;
                isFullJfPay(checkFull);
                break;
            case R.id.tv_submit:
                checkBindPhone();
                break;
        }
    }

    /**
     * Reprices from the quantity field and the mode flag. Example, normal item with total points
     * 200, partial points 100, partial price 5, freight 1.5 and quantity 2: fullJf 400, parJf 200,
     * parMoney 10, freight 3, so full mode gives 400 points + ¥(fullMoney+3), and partial mode
     * gives 200 points + ¥13.
     */
    private void isFullJfPay(boolean b) {
        String buyNum = mEtBuyNum.getText().toString().trim();
        if (buyNum.length() > 0) {
            // Keeps num in step with the field so the order request sends the shown quantity.
            num = Integer.parseInt(mEtBuyNum.getText().toString().trim());
        } else {
            num = 1;
        }

        //修改运费
        freight = shopInfoModel.getFreightPay() * num;

        if (shopInfoModel.getIsHaveTimeSpacial() == 1) {//限时特卖商品
            // For time-limited items fullJf, parJf and parMoney are recomputed. fullMoney keeps
            // its earlier value, which starts at 0.
            fullJf = shopInfoModel.getTimedSpecialAppJF() * num;
            parJf = shopInfoModel.getAppDisplayPartialJF() * num;
            parMoney = shopInfoModel.getAppDisplayPartialPrice() * num;
        } else {
            // With no total-points price, full mode is priced from the partial figures, points and
            // cash.
            if (shopInfoModel.getAppDisplayTotalJF() == 0) {
                fullJf = shopInfoModel.getAppDisplayPartialJF() * num;
                fullMoney = shopInfoModel.getAppDisplayPartialPrice() * num;
            } else {
                fullJf = shopInfoModel.getAppDisplayTotalJF() * num;
            }

            // With no partial cash price, partial points equal the total points and parMoney keeps
            // its earlier value.
            if (shopInfoModel.getAppDisplayPartialPrice() == 0) {
                parJf = shopInfoModel.getAppDisplayTotalJF() * num;
            } else {
                parJf = shopInfoModel.getAppDisplayPartialJF() * num;
                parMoney = shopInfoModel.getAppDisplayPartialPrice() * num;
            }
        }
        LogUtils.e("checked:" + b);
        Drawable drawableLeft;
        // The icon is drawn by hand, and setCompoundDrawables shows it only once bounds are set.
        if (b) {
            drawableLeft = getResources().getDrawable(R.mipmap.address_checked);
        } else {
            drawableLeft = getResources().getDrawable(R.mipmap.address_checkno);
        }

        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            mRbFullJf.setCompoundDrawables(drawableLeft, null, null, null);
        }

        // If either price part is zero, one mode is forced, the radio is hidden and b is ignored;
        // a zero partial price forces full mode before the total-points case is tested.
        if (shopInfoModel.getAppDisplayPartialPrice() == 0) {
            jf = fullJf;
            price = fullMoney;
            mRbFullJf.setVisibility(View.INVISIBLE);
            isFullJfPay = true;
        } else if (shopInfoModel.getAppDisplayTotalJF() == 0) {
            jf = parJf;
            price = parMoney;
            mRbFullJf.setVisibility(View.INVISIBLE);
            isFullJfPay = false;
        } else {
            // Both price parts exist, so the user's toggle picks the mode.
            if (b) {
                jf = fullJf;
                price = fullMoney;
                isFullJfPay = true;
            } else {
                jf = parJf;
                price = parMoney;
                isFullJfPay = false;
            }
        }

        // Points are formatted with decimalFormat and cash with decimalFormat1, and freight is
        // always added to the cash part.
        totalMoney = String.format("%s中民积分+￥%s", WebApiUtils.decimalFormat.format(jf), WebApiUtils.decimalFormat1.format(price + freight));
        mTvZmPayDescribe.setText(String.format("您的中民积分账户余额为%s中民积分,本次将扣减%s中民积分", WebApiUtils.decimalFormat.format(zmMoney), WebApiUtils.decimalFormat.format(jf)));

        mTvZmMun.setText(WebApiUtils.decimalFormat.format(jf));
        mTvZmSub.setText(String.format("中民积分支付,-%s中民积分", WebApiUtils.decimalFormat.format(jf)));

        // This amount is what the payment screen receives as "orderMoney".
        payMoney = price + freight;
        mTvTotal.setText(String.format("共%s件 | 合计:%s中民积分+￥%s", num, WebApiUtils.decimalFormat.format(jf), WebApiUtils.decimalFormat1.format(price + freight)));
        // Here the colour reflects only whether the balance covers the points.
        if (zmMoney >= jf) {
            mTvSubmit.setBackgroundColor(Color.rgb(255, 73, 69));
        } else {
            mTvSubmit.setBackgroundColor(Color.rgb(175, 175, 175));
        }
    }

    /**
     * Checks, in order, that the balance covers the points, that the two phone fields match after
     * trimming and that the phone passes isMobileNUM, and shows a message on the first failure;
     * only then does it post the order with the current num and mode.
     */
    private void toCreateOrder() {
        if (zmMoney >= jf) {
            String phone = mEtPhone.getText().toString().trim();
            String phoneSub = mEtPhoneSub.getText().toString().trim();
            if (phone.equals(phoneSub)) {
                if (HttpUtil.isMobileNUM(phone)) {
                    // One Date feeds both the sign and the timestamp so that the two agree.
                    Date date = new Date();
                    OkGo.<String>post("https://m.mall.example/api/mall/ToCreateVirtualOrder")
                            .tag(this)
                            .params("productId", shopInfoModel.getId())
                            .params("num", num)
                            .params("payType", isFullJfPay ? 1 : 0)//0：部分，1：全额
                            .params("phone", phone)
                            .params("sign", WebApiUtils.getSign(date))
                            .params("timeStamp", WebApiUtils.getTime(date))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtils.e(s);
                                    int code = WebApiUtils.getCode(s);
                                    // Either success code carries the order id in result; the
                                    // payment screen is started for result and this screen then
                                    // closes.
                                    if (code == 17000 || code == 17001) {
                                        OneResponse<String> response1 = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                                        }.getType());
                                        Intent intent = new Intent(ShopOrderSubmitVirActivity.this, ShopOrderPayActivity.class);
                                        intent.putExtra("orderMoney", payMoney);
                                        intent.putExtra("orderId", response1.result);
                                        intent.putExtra("SMSSendMode", shopInfoModel.getSMSSendMode());
                                        startActivityForResult(intent, 2);
                                        finish();
                                    } else if (code != 10001) {
                                        OneResponse<String> response1 = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                                        }.getType());
                                        ToastUtil.showShort(ShopOrderSubmitVirActivity.this, response1.message);
                                    }

                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    LogUtils.e(e.toString());
                                }
                            });
                } else {
                    ToastUtil.showShort(this, "请输入正确的手机号码");
                }
            } else {
                ToastUtil.showShort(this, "两次输入的手机号码不同");
            }
        } else {
            ToastUtil.showShort(this, "中民积分余额不足");
        }
    }

    //验证是否绑定手机号码
    private void checkBindPhone() {
        // Code 10130 goes on to create the order, code 10001 opens login with flag 7, and any
        // other response shows a dialog offering to bind a phone. Request errors are only logged.
        OkGo.<String>get(WebApi.USER_OPER_CHECK_BIND_PHONE)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        if (code == 10130) {
                            toCreateOrder();
                        } else {
                            if (code == 10001) {
                                Intent intent = new Intent();
                                intent.putExtra("flag", 7);
                                intent.setClass(ShopOrderSubmitVirActivity.this, LoginActivity.class);
                                ShopOrderSubmitVirActivity.this.startActivity(intent);
                            } else {
                                final CreditDialog dialog = new CreditDialog(ShopOrderSubmitVirActivity.this);
                                dialog.noTitle();
                                dialog.setContent("为保证账户资产安全\n请先绑定手机");
                                dialog.setRightBtnListener("去绑定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(ShopOrderSubmitVirActivity.this, BindPhoneActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                // The cancel button's listener does nothing itself.
                                dialog.setLeftBtnListener("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });
                                dialog.show();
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
}
