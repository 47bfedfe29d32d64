/*
 * Shows shipment tracking for the courier company and waybill number passed in the intent extras
 * "TransCom" and "TransInfo". initData sends both as query parameters through OkGo, with the
 * request tagged by this activity, and parses the JSON reply with the shared Gson from
 * WebApiUtils. The first returned record fills the courier and waybill labels. Its data field is
 * itself JSON text, which is parsed a second time into a message model whose traces feed a
 * vertical RecyclerView. The back icon finishes the activity.
 */
package com.valbevan.rebate.activity;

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
import com.pelnelix.RecyclerView.adapter.ShopLogisticsAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.model.ShopLogisticsMessageModel;
import com.valbevan.rebate.model.ShopLogisticsModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApiUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShopLogisticsActivity extends BaseStatusBarActivity {
    private ImageView mIvBack;
    private TextView mTvCourier;
    private TextView mTvWayBill;
    private TextView mTvNoData;
    private RecyclerView mRecyclerView;
    private List<ShopLogisticsModel> mListData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_logistics);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvCourier = (TextView) findViewById(R.id.tv_courier);
        mTvWayBill = (TextView) findViewById(R.id.tv_way_bill);
        mTvNoData = (TextView) findViewById(R.id.tv_no_data);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        initData();
    }

    /**
     * The request is asynchronous, so the back listener below is registered at once and does not
     * wait for the response.
     */
    private void initData() {
        LogUtils.e("Com" + getIntent().getStringExtra("TransCom"));
        LogUtils.e("Num" + getIntent().getStringExtra("TransInfo"));
        OkGo.get("https://m.mall.example/api/mall/GetTransInfoByComAndNum")
                .tag(this).params("Com", getIntent().getStringExtra("TransCom"))
                .params("Num", getIntent().getStringExtra("TransInfo"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        LzyResponse<ShopLogisticsModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<ShopLogisticsModel>>() {
                        }.getType());
                        // The views change only for code 10200 with at least one record; any other
                        // code or an empty list leaves every view as the layout defines it.
                        if (lzyResponse.code == 10200 && lzyResponse.result.size() > 0) {
                            mListData = lzyResponse.result;
                            if (mListData.size() > 0) {
                                ShopLogisticsModel model = mListData.get(0);
                                mTvCourier.setText(model.getCom());
                                mTvWayBill.setText(model.getNum());
                                // Null, empty or whitespace-only data counts as having no traces:
                                // the no-data label is shown and the list gets no adapter.
                                if (model.getData() != null && !"".equals(model.getData().trim())) {
                                    mTvNoData.setVisibility(View.GONE);
                                    // The regex literal "\\\\" matches one backslash, so all
                                    // backslashes are removed before parsing; for example
                                    // {\"Traces\":[]} becomes {"Traces":[]}.
                                    ShopLogisticsMessageModel messageModel = WebApiUtils.getGson().fromJson(model.getData().replaceAll("\\\\", ""), new TypeToken<ShopLogisticsMessageModel>() {
                                    }.getType());
                                    // A new layout manager and adapter are attached on each
                                    // successful response with trace data.
                                    LinearLayoutManager manager = new LinearLayoutManager(ShopLogisticsActivity.this);
                                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                                    mRecyclerView.setLayoutManager(manager);
                                    ShopLogisticsAdapter adapter = new ShopLogisticsAdapter(ShopLogisticsActivity.this, messageModel.getTraces());
                                    mRecyclerView.setAdapter(adapter);
                                } else {
                                    mTvNoData.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopLogisticsActivity.this.finish();
            }
        });
    }


}
