/*
 * Lets the user exchange coupons for points at 50 points per unit. On creation it requests the
 * coupon balance and the points balance. Each one is cached in SharedPreferences, and the cached
 * text is shown when its request fails. Typing a whole number previews the points and turns the
 * input red when the text is not a valid int or the number is above the coupon balance. Submit
 * checks the balance again and POSTs the amount. Success finishes with result code 1, while both
 * back paths finish with RESULT_OK.
 */
package com.valbevan.rebate.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.myutils.base.ToastUtil;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 券兑换积分
 */

public class ZmToJfActivity extends BaseStatusBarActivity {
    private ImageTitleBar mTitle;
    private TextView mTvZmNum;
    private TextView mTvJfNum;
    private TextView mTvGetJf;
    private EditText mEtConvertNum;
    private Button mBtnSubmit;
    /**
     * The last amount parsed from the input. The text watcher and the submit button both set it.
     */
    private int convertNum;
    /**
     * The coupon balance, set only by getCouponByUsername. It stays 0 until that request succeeds,
     * so until then any positive amount counts as too large.
     */
    private float zmMoney;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zm_to_jf);
        mTitle = (ImageTitleBar) findViewById(R.id.my_title);
        mTvZmNum = (TextView) findViewById(R.id.tv_zm_mun);
        mTvJfNum = (TextView) findViewById(R.id.tv_jf_mun);
        mTvGetJf = (TextView) findViewById(R.id.tv_get_jf);
        mEtConvertNum = (EditText) findViewById(R.id.et_convert_num);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        // Both balance requests are sent without waiting. Each callback writes only its own view
        // and cache key, so the order they return in does not matter.
        getCouponByUsername();
        getZmJf();

        initData();
    }

    private void initData() {
        mEtConvertNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing 3 shows 150 points, and with a balance of 2.5 the text turns red
                // because 3 > 2.5. Text that Integer.parseInt rejects, such as a number beyond the
                // int range, clears the preview and turns red, and convertNum keeps its previous
                // value.
                if (s.length() > 0) {
                    try {
                        convertNum = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        mTvGetJf.setText("获得积分：    ");
                        mEtConvertNum.setTextColor(Color.RED);
                        return;
                    }
                    mTvGetJf.setText("获得积分：    " + convertNum * 50);
                    mEtConvertNum.setTextColor(convertNum > zmMoney ? Color.RED : Color.rgb(52, 52, 52));
                } else {
                    // Emptying the field clears the preview and leaves the text colour as it was.
                    mTvGetJf.setText("获得积分：    ");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // The title-bar back button reports RESULT_OK, which is different from the 1 set
                // after a successful exchange.
                setResult(Activity.RESULT_OK);
                ZmToJfActivity.this.finish();
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEtConvertNum.getText().toString().length() > 0) {
                    // Submit parses the trimmed text again instead of using the value the watcher
                    // stored. The int amount is compared with the float balance.
                    convertNum = Integer.parseInt(mEtConvertNum.getText().toString().trim());
                    if (convertNum > zmMoney) {
                        ToastUtil.showShort(ZmToJfActivity.this, "您的星城积分不足");
                    } else {
                        zmToJf(convertNum);
                    }
                } else {
                    ToastUtil.showShort(ZmToJfActivity.this, "请输入兑换金额");
                }
            }
        });
    }

    /**
     * Sends num together with a sign and a timeStamp, both computed from the same Date. Code 10200
     * finishes the activity with result 1. Other codes except 10001 show the server's message, and
     * network errors are only logged.
     */
    private void zmToJf(final int num) {
        Date date = new Date();
        OkGo.post("https://m.shop.example/api/mall/CouponChangeJf")
                .tag(this)
                .params("num", num)
                .params("sign", WebApiUtils.getSign(date))
                .params("timeStamp", WebApiUtils.getTime(date))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        if (code == 10200) {
                            setResult(1);
                            ZmToJfActivity.this.finish();
                        }else if (code != 10001) {
                            OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                            }.getType());
                            ToastUtil.showShort(ZmToJfActivity.this, oneResponse.message);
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
     * Loads the coupon balance into zmMoney and shows it formatted with decimalFormat1. The same
     * formatted text is stored under "coupon" and shown if a later request fails, with "0" when
     * nothing was cached.
     */
    private void getCouponByUsername() {

        OkGo.get(WebApi.USER_INFO_GET_COUPON)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        if (WebApiUtils.getCode(s) == 10200) {
                            OneResponse<Float> floatOneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<Float>>() {
                            }.getType());
                            zmMoney = floatOneResponse.result;
                            mTvZmNum.setText("我的星城券：" + WebApiUtils.decimalFormat1.format(zmMoney));
                            SharedPreferencesUtil.saveData(ZmToJfActivity.this, "coupon", WebApiUtils.decimalFormat1.format(floatOneResponse.result));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mTvZmNum.setText(SharedPreferencesUtil.getData(ZmToJfActivity.this, "coupon", "0"));

                        LogUtils.e(e.toString());
                    }
                });
    }


    private void getZmJf() {

        // Loads the points balance, which arrives as a string and is parsed to a float before
        // formatting. The formatted text is cached under "zmjf" for the error path.
        OkGo.get(WebApi.USER_INFO_GET_JF_NUM)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        if (WebApiUtils.getCode(s) == 10200) {
                            OneResponse<String> floatOneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                            }.getType());
                            mTvJfNum.setText("积分余额：    " + WebApiUtils.decimalFormat.format(Float.parseFloat(floatOneResponse.result)));
                            SharedPreferencesUtil.saveData(ZmToJfActivity.this, "zmjf", WebApiUtils.decimalFormat.format(Float.parseFloat(floatOneResponse.result)));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mTvJfNum.setText(SharedPreferencesUtil.getData(ZmToJfActivity.this, "zmjf", "0"));
                        LogUtils.e(e.toString());
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also sets RESULT_OK and finishes before the default key handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
