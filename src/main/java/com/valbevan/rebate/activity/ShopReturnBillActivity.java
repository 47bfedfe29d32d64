/*
 * Shows the return-shipping slip for one return or exchange request and, when editable, submits
 * the courier details to the server. The supplier contact, phone and address and any earlier
 * courier name and number all come from the launching intent, and the "type" extra chooses the
 * mode: 1 (also the default) leaves the fields editable with the submit button shown, while any
 * other value hides the button and blocks typing. Submitting posts the request id, the trimmed
 * courier company and number, and a signature and timestamp built from one Date. Result code 1
 * sets result 1 and closes the screen, which ShopReturnChangeDetailActivity uses to reload.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.myutils.base.ToastUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 退货单
 */

public class ShopReturnBillActivity extends BaseStatusBarActivity {

    private ImageView ivBack;
    private TextView tvTitle;//标题
    private TextView tvUserName;//收货人
    private TextView tvUserPhone;//手机号
    private TextView tvDeliveryAddress;//供货商地址
    private EditText mEtCourierCompany;//快递公司
    private EditText mEtCourierNumber;//快递单号
    private Button btnSubmit;//提交

    /**
     * Request id from the "id" extra, 0 when absent; it is sent back as the "id" parameter on
     * submit.
     */
    private int id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they return null.
        setContentView(R.layout.activity_shop_return_bill);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvUserName = (TextView) findViewById(R.id.tv_username);
        tvUserPhone = (TextView) findViewById(R.id.tv_user_phone);
        tvDeliveryAddress = (TextView) findViewById(R.id.tv_delivery_address);
        mEtCourierCompany = (EditText) findViewById(R.id.et_courier_company);
        mEtCourierNumber = (EditText) findViewById(R.id.et_courier_number);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        // initData writes into the views, so it must run after they are bound.
        initData();
        setListener();
    }

    private void initData() {
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        // A missing extra gives null, which string concatenation shows as the text null after the
        // label.
        tvUserName.setText("收  货  人: " + intent.getStringExtra("contact"));
        tvUserPhone.setText("联系方式: " + intent.getStringExtra("phone"));
        tvDeliveryAddress.setText("回寄地址: " + intent.getStringExtra("address"));
        // The courier fields are prefilled so an earlier submission shows again; a null extra
        // leaves the field empty.
        mEtCourierCompany.setText(intent.getStringExtra("transName"));
        mEtCourierNumber.setText(intent.getStringExtra("transNum"));
        // The detail screen sends 1 only for order state 1, so every later state opens this slip
        // read-only.
        if (intent.getIntExtra("type", 1) == 1) {//可编辑
            tvTitle.setText("填写回寄单");
            btnSubmit.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("商品回寄单");
            btnSubmit.setVisibility(View.GONE);
            // Clearing the key listener stops keyboard input but keeps the prefilled text on
            // screen.
            mEtCourierCompany.setKeyListener(null);
            mEtCourierNumber.setKeyListener(null);
        }
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One Date feeds both sign and timeStamp, so the two parameters describe the same
                // moment.
                Date date = new Date();
                // Inside this anonymous listener, this in tag(this) is the click listener, not the
                // activity. The server keys are sent exactly as written, including the capital in
                // Transname.
                OkGo.<String>post("https://m.shop.example/api/mall/ToAddSendGoodsPage")
                        .tag(this)
                        .params("id", id)
                        .params("Transname", mEtCourierCompany.getText().toString().trim())
                        .params("transNum", mEtCourierNumber.getText().toString().trim())
                        .params("sign", WebApiUtils.getSign(date))
                        .params("timeStamp", WebApiUtils.getTime(date))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtils.e(s);
                                // Only code 1 counts as success here.
                                int code = WebApiUtils.getCode(s);
                                if (code == 1) {
                                    // Result 1 matches the check in
                                    // ShopReturnChangeDetailActivity.onActivityResult, which then
                                    // reloads the detail.
                                    setResult(1);
                                    finish();
                                } else if (code != 10001) {
                                    // Any other code except 10001 is parsed as a OneResponse and
                                    // its message shown as a toast; 10001 shows nothing.
                                    OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s,
                                            new TypeToken<OneResponse<String>>() {
                                            }.getType());
                                    ToastUtil.showShort(ShopReturnBillActivity.this, oneResponse.message);
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // Network errors are only logged, and the form stays open with no
                                // message for the user.
                                super.onError(call, response, e);
                                LogUtils.e(e.toString());
                            }
                        });
            }
        });
    }
}
