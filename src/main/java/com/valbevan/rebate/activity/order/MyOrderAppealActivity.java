/*
 * Shows the user's complaint records as a paged RecyclerView filled from a remote list endpoint.
 * onCreate binds the views and calls initData, which attaches the adapter, registers a load-more
 * listener and requests page 1. Every later page comes from that listener: it raises CurrentPage
 * before calling getAppealList. The response callbacks then replace or append adapter data and
 * tell the footer whether more pages exist. The progress dialog pd is shared state: showProgress
 * replaces it, and both request callbacks dismiss it if present. OnClick handles three views: back
 * finishes the screen, the help view opens a web page, and submit opens OrderAppealActivity.
 */
package com.valbevan.rebate.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.webview.WebviewActivity;
import com.valbevan.rebate.adapter.order.AppealAdapter;
import com.valbevan.rebate.javabean.order.ComplaintlistBean;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *  * 我的-申诉管理
 */
public class MyOrderAppealActivity extends AppCompatActivity {


    /**
     * Filled in by ButterKnife.bind during onCreate, so it is null before that call.
     */
    @BindView(R.id.rv_order_appeal)
    RecyclerView rv_order_appeal;


    AppealAdapter appealAdapter;
    /**
     * After a successful response, this holds only the most recently parsed page rather than the
     * whole list shown.
     */
    List<ComplaintlistBean> dataBeans =new ArrayList<>();
    /**
     * Page number of the most recent request, starting at 1; the success callback reads it to
     * choose between replacing and appending.
     */
    private int CurrentPage = 1;
    private ViewProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_appeal);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {

        rv_order_appeal.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        appealAdapter = new AppealAdapter(dataBeans);
        rv_order_appeal.setAdapter(appealAdapter);


        // 设置加载更多listener
        appealAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter moves forward before the request; if that request fails, onError
                // moves it back.
                CurrentPage = CurrentPage + 1;
                getAppealList(CurrentPage);
            }
        }, rv_order_appeal);

        // 加载第一页申诉数据
        getAppealList(1);
    }

    /**
     * Receives clicks from all three views through the binding class and dispatches on the view
     * id.
     */
    @OnClick({R.id.ll_order_appeal_back, R.id.tv_order_appeal_submit,R.id.tv_appeal_qa})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_order_appeal_back:
                finish();
                break;
            case R.id.tv_appeal_qa:
                Intent appeal_qa = new Intent(getApplicationContext(), WebviewActivity.class);
                // The web view activity reads the page address from the "url" extra.
                appeal_qa.putExtra("url", "https://m.rebate.example/faqlist");
                startActivity(appeal_qa);
                break;
            case R.id.tv_order_appeal_submit:
                startActivity(new Intent(getApplicationContext(), OrderAppealActivity.class));

                break;

        }
    }


    /**
     * 申诉状态列表
     * @param currentPage
     */
    private void getAppealList(final int currentPage) {
        // Requesting page 1 acts as a full reload: the counter and the list start over.
        if (currentPage == 1) {
            CurrentPage = 1;
            dataBeans.clear();
        }
        // The page number is sent as the "pos" parameter, along with a fixed User-Agent header.
        OkGo.<String>get("https://m.rebate.example/api/complaint/list")
                .params("pos", currentPage)
                .headers("User-Agent", " zm123AppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // pd stays null unless showProgress has been called, hence the check.
                        if (pd != null)
                            pd.dismiss();

                        Log.e("COMPLAINT_LIST", response.body().toString());
                        try {
                            JSONObject json = new JSONObject(response.body());
                            String code = json.getString("code");
                            json.getString("message");
                            // getJSONObject throws when "data" is absent, even for a non-200 code,
                            // and the catch below absorbs it.
                            JSONObject data = json.getJSONObject("data");
                            // Any code other than the string "200" leaves the list and the footer
                            // unchanged.
                            if (code.equals("200")) {
                                if (data.has("dataList")) {
                                    dataBeans = JSON.parseArray(data.getString("dataList"), ComplaintlistBean.class);
                                    if (CurrentPage == 1) {
                                        appealAdapter.setNewData(dataBeans);
                                    } else {
                                        appealAdapter.addData(dataBeans);
                                    }

                                    // A short page means the server has no more rows. With
                                    // pageSize 10, a page of 7 ends loading, while a page of 10
                                    // re-arms the footer so scrolling down requests the next page.
                                    if (dataBeans.size() < data.getInt("pageSize")) {
                                        appealAdapter.loadMoreEnd();
                                    } else {
                                        appealAdapter.loadMoreComplete();
                                    }


                                }
                            }
                        } catch (Exception e) {
                            // Parse failures are only printed; no list or footer update follows.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request dismisses the dialog; a failed load-more also steps the
                        // page number back and lets the footer offer a retry.
                        super.onError(response);
                        if (pd != null)
                            pd.dismiss();
                        // After a failed load of page 3, for example, CurrentPage returns to 2, so
                        // the next retry asks for page 3 again.
                        if (currentPage > 1) {
                            CurrentPage = currentPage - 1;
                            appealAdapter.loadMoreFail();
                        }
                    }
                });
    }


    @Override

    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override

    protected void onResume() {
        super.onResume();
    }

    @Override

    protected void onDestroy() {

        super.onDestroy();

    }

    /**
     * message is a string resource id. Any dialog already showing is cancelled first, so at most
     * one is visible.
     */
    public void showProgress(int message, boolean cancel) {

        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(MyOrderAppealActivity.this, getResources().getString(message));
        pd.show();
    }


}
