/*
 * Shows the progress history of one return or exchange request. It reads "id" from the intent,
 * with 0 as the default, and sends a GET for that request's progress. On code 10200 the single
 * progress object fills the status message, the request number and time, and a vertical list built
 * by ShopReturnChangeProgressAdapter from its return list. The layout manager and adapter are
 * attached only after a successful response, so the list stays empty until then, and for good, on
 * any other code or error. The back icon just finishes the screen.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.RecyclerView.adapter.ShopReturnChangeProgressAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.ShopReturnChangeProgressModel;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 退货进度
 */

public class ShopReturnChangeProgressActivity extends BaseStatusBarActivity {

    private ImageView mIvBack;
    private TextView mTvProgress;//退货进度
    private TextView mTvRequestNumber;//申请单号
    private TextView mTvRequestTime;//申请时间
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_return_change_progress);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvProgress = (TextView) findViewById(R.id.tv_progress);
        mTvRequestNumber = (TextView) findViewById(R.id.tv_request_number);
        mTvRequestTime = (TextView) findViewById(R.id.tv_request_time);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // initData both starts the network load and wires the back icon.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // This GET sends no sign or timeStamp, only the request id.
        OkGo.<String>get("https://m.shop.example/api/mall/QueryProgress")
                .tag(this)
                .params("id", intent.getIntExtra("id", 0))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        // Any code other than 10200 is ignored without a message.
                        if (code == 10200) {
                            OneResponse<ShopReturnChangeProgressModel> oneResponse = WebApiUtils.getGson().fromJson(s,
                                    new TypeToken<OneResponse<ShopReturnChangeProgressModel>>() {
                                    }.getType());
                            // Here the result is a single object, not a list as in the detail
                            // screen.
                            ShopReturnChangeProgressModel model = oneResponse.result;
                            mTvProgress.setText(model.getMessage());
                            mTvRequestNumber.setText("申请单号: " + model.getOrderid());
                            mTvRequestTime.setText("申请时间: " + model.getOrderdate());
                            // A new layout manager and adapter are created on every successful
                            // response.
                            LinearLayoutManager linear = new LinearLayoutManager(ShopReturnChangeProgressActivity.this);
                            linear.setOrientation(LinearLayoutManager.VERTICAL);
                            mRecyclerView.setLayoutManager(linear);
                            // The adapter receives the model's return list directly.
                            ShopReturnChangeProgressAdapter adapter = new ShopReturnChangeProgressAdapter(ShopReturnChangeProgressActivity.this, model.getReturnlist());
                            mRecyclerView.setAdapter(adapter);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Failures are only logged, so the screen keeps its empty fields.
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });

        // The back listener does not depend on the response, so it works while the request is
        // still pending.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
