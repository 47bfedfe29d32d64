/*
 * Shows one paged message list, either order, activity or system messages, chosen by the "name"
 * extra sent from MessageActivity. initData makes the matching RecyclerView visible, requests page
 * 1 and installs an adapter whose load-more callback asks for the next page. The three fetchers
 * share CurrentPage and follow one pattern. Page 1 resets the counter and the backing list, and a
 * code-200 reply replaces or appends rows and tells the adapter whether more pages exist. An error
 * on a later page rolls the counter back.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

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
import com.lzy.okgo.request.GetRequest;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.webview.WebviewActivity;
import com.valbevan.rebate.adapter.msg.ActivityMsgAdapter;
import com.valbevan.rebate.adapter.msg.OrderMsgAdapter;
import com.valbevan.rebate.adapter.msg.SysMsgAdapter;
import com.valbevan.rebate.javabean.app.GetActiveMessagesBean;
import com.valbevan.rebate.javabean.app.GetOrderMessagesBean;
import com.valbevan.rebate.javabean.app.GetSysMessagesBean;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageListActivity extends AppCompatActivity {

    @BindView(R.id.tv_msg_list_title)
    TextView tv_msg_list_title;

    @BindView(R.id.rv_msg_order)
    RecyclerView rv_msg_order;
    @BindView(R.id.rv_msg_active)
    RecyclerView rv_msg_active;
    @BindView(R.id.rv_msg_sys)
    RecyclerView rv_msg_sys;

    OrderMsgAdapter orderMsgAdapter;
    ActivityMsgAdapter activityMsgAdapter;
    SysMsgAdapter sysMsgAdapter;

    /**
     * Backing lists, one per list type. The fetchers reassign these fields to each parsed page, so
     * after the first load each holds only the most recently received page.
     */
    List<GetActiveMessagesBean> active = new ArrayList<>();
    List<GetOrderMessagesBean> order = new ArrayList<>();
    List<GetSysMessagesBean> sysmsg = new ArrayList<>();

    /**
     * One-based page counter shared by whichever fetcher this screen uses. Load-more increments it
     * before requesting, and a failed later page decrements it.
     */
    private int CurrentPage=1;

    private ViewProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // name must be non-null because equals is called on it. A title matching none of the three
        // texts shows no list and sends no request.
        String name = intent.getStringExtra("name");
        tv_msg_list_title.setText(name);
        if (name.equals("订单消息")){
            rv_msg_order.setVisibility(View.VISIBLE);
            rv_msg_active.setVisibility(View.GONE);
            rv_msg_sys.setVisibility(View.GONE);

            // The response handler uses orderMsgAdapter, which is assigned just below, so this
            // relies on the callback arriving after initData has returned.
            getOrderMsg(CurrentPage);

            rv_msg_order.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            orderMsgAdapter = new OrderMsgAdapter(order);
            rv_msg_order.setAdapter(orderMsgAdapter);
            // ++CurrentPage advances the counter before the call, so scrolling to the end after
            // page 1 requests page 2.
            orderMsgAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {

                    getOrderMsg(++CurrentPage);
                }
            },rv_msg_order);

        } else if (name.equals("活动消息")){
            rv_msg_order.setVisibility(View.GONE);
            rv_msg_active.setVisibility(View.VISIBLE);
            rv_msg_sys.setVisibility(View.GONE);

            getActivityMsg(CurrentPage);

            rv_msg_active.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            activityMsgAdapter = new ActivityMsgAdapter(active);
            rv_msg_active.setAdapter(activityMsgAdapter);
            activityMsgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(getApplicationContext(),WebviewActivity.class);
                    // The tapped bean's detail URL is passed as "url" to WebviewActivity. Only the
                    // activity-message list handles item clicks.
                    intent.putExtra("url",activityMsgAdapter.getData().get(position).getDetailurl());
                    startActivity(intent);
                }
            });
            activityMsgAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    getActivityMsg(++CurrentPage);
                }
            },rv_msg_active);

        } else if (name.equals("系统消息")){
            rv_msg_order.setVisibility(View.GONE);
            rv_msg_active.setVisibility(View.GONE);
            rv_msg_sys.setVisibility(View.VISIBLE);

            // Same paging setup as the order branch, using the system-message adapter and
            // endpoint.
            getSysMsg(CurrentPage);

            rv_msg_sys.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            sysMsgAdapter = new SysMsgAdapter(sysmsg);
            rv_msg_sys.setAdapter(sysMsgAdapter);
            sysMsgAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    getSysMsg(++CurrentPage);
                }
            },rv_msg_sys);
        }
    }

    @OnClick(R.id.ll_msg_detail_back)
    public void OnClick(View view){
        // Only the back control is bound to this method, and it closes the screen.
        if (view.getId() == R.id.ll_msg_detail_back){
            finish();
        }
    }

    // 获取活动消息
    private void getActivityMsg(int pos) {
        // Page 1 resets the shared counter and empties the list, so a reload starts over instead
        // of appending.
        if (pos==1){
            CurrentPage=1;
            active.clear();
        }
        OkGo.getInstance();
        GetRequest<String> request = OkGo.<String>get("https://m.demo.example/api/app/getActiveMessages")
                .params("pos", pos)
                .headers("User-Agent", WebSettings.getDefaultUserAgent(getApplicationContext()) + " demoAppAndroid");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (pd != null) {
                    pd.dismiss();
                }
                Log.e("GET_ACTIVE_MESSAGES", response.body().toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String errCode = jsonObject.getString("code");
                    String errMsg = jsonObject.getString("message");
                    // "data" must be an object holding a "dataList" array and an integer
                    // "pageSize". If it is missing or of another type, getJSONObject throws before
                    // the code check, and the catch leaves the rows and the load-more state
                    // untouched.
                    JSONObject arrdata = jsonObject.getJSONObject("data");
                    if (errCode.equals("200")) {
                        active = JSON.parseArray(arrdata.getString("dataList"), GetActiveMessagesBean.class);
                        // This tests the shared counter at response time, not pos. Page 1 replaces
                        // the adapter contents, and later pages are appended unless they are
                        // empty.
                        if (CurrentPage== 1) {
                            activityMsgAdapter.setNewData(active);
                        } else {
                            if (active.size() > 0) {
                                activityMsgAdapter.addData(active);
                            }
                        }
                        // A page shorter than pageSize means the last page. With pageSize 10, four
                        // items call loadMoreEnd and loading stops, while ten items call
                        // loadMoreComplete so the next scroll asks for another page.
                        if (active.size() < arrdata.getInt("pageSize")) {
                            activityMsgAdapter.loadMoreEnd();
                        } else {
                            activityMsgAdapter.loadMoreComplete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (pd != null) {
                    pd.dismiss();
                }
                // Only later pages roll back. If load-more moved CurrentPage from 2 to 3 and that
                // request fails, the counter returns to 2 and loadMoreFail shows the failure, so
                // the next attempt asks for page 3 again. A failed page 1 changes nothing.
                if (pos > 1) {
                    CurrentPage--;
                    activityMsgAdapter.loadMoreFail();
                }
            }
        });
    }

    // 获取订单消息
    private void getOrderMsg(int pos) {
        // Same flow as getActivityMsg, applied to order messages and orderMsgAdapter.
        if (pos==1){
            CurrentPage=1;
            order.clear();
        }
        OkGo.getInstance();
        GetRequest<String> request = OkGo.<String>get("https://m.demo.example/api/app/getOrderMessages")
                .params("pos", pos)
                .headers("User-Agent", WebSettings.getDefaultUserAgent(getApplicationContext()) + " demoAppAndroid");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (pd != null) {
                    pd.dismiss();
                }
                Log.e("GET_ORDER_MESSAGES", response.body().toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String errCode = jsonObject.getString("code");
                    String errMsg = jsonObject.getString("message");
                    JSONObject arrdata = jsonObject.getJSONObject("data");
                    if (errCode.equals("200")) {
                        // The field is replaced by this page alone. Rows from earlier pages live
                        // only in the adapter once addData has run.
                        order = JSON.parseArray(arrdata.getString("dataList"), GetOrderMessagesBean.class);
                        if (CurrentPage== 1) {
                            orderMsgAdapter.setNewData(order);
                        } else {
                            if (order.size() > 0) {
                                orderMsgAdapter.addData(order);
                            }
                        }
                        // Fewer items than pageSize end paging for the order list, and a full page
                        // keeps it open.
                        if (order.size() < arrdata.getInt("pageSize")) {
                            orderMsgAdapter.loadMoreEnd();
                        } else {
                            orderMsgAdapter.loadMoreComplete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (pd != null) {
                    pd.dismiss();
                }
                // Undoes the increment from load-more so the failed page is requested again next
                // time.
                if (pos > 1) {
                    CurrentPage--;
                    orderMsgAdapter.loadMoreFail();
                }
            }
        });
    }

    // 获取系统消息
    private void getSysMsg(int pos) {
        // Same flow as getActivityMsg, applied to system messages and sysMsgAdapter.
        if (pos==1){
            CurrentPage=1;
            sysmsg.clear();
        }
        OkGo.getInstance();
        GetRequest<String> request = OkGo.<String>get("https://m.demo.example/api/app/getSysMessages")
                .params("pos", pos)
                .headers("User-Agent", WebSettings.getDefaultUserAgent(getApplicationContext()) + " demoAppAndroid");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (pd != null) {
                    pd.dismiss();
                }
                Log.e("GET_SYS_MESSAGES", response.body().toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String errCode = jsonObject.getString("code");
                    String errMsg = jsonObject.getString("message");
                    JSONObject arrdata = jsonObject.getJSONObject("data");
                    if (errCode.equals("200")) {
                        sysmsg = JSON.parseArray(arrdata.getString("dataList"), GetSysMessagesBean.class);
                        // As in the other fetchers, the counter decides between replacing and
                        // appending.
                        if (CurrentPage== 1) {
                            sysMsgAdapter.setNewData(sysmsg);
                        } else {
                            if (sysmsg.size() > 0) {
                                sysMsgAdapter.addData(sysmsg);
                            }
                        }
                        if (sysmsg.size() < arrdata.getInt("pageSize")) {
                            sysMsgAdapter.loadMoreEnd();
                        } else {
                            sysMsgAdapter.loadMoreComplete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (pd != null) {
                    pd.dismiss();
                }
                // Rolls the counter back only for later pages, matching the other two fetchers.
                if (pos > 1) {
                    CurrentPage--;
                    sysMsgAdapter.loadMoreFail();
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
     * Takes a string resource id and resolves it through getResources. A dialog already held in pd
     * is cancelled first, so only one is kept.
     */
    public void showProgress(int pdString, boolean istrue) {
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(this, getResources().getString(pdString));
        pd.show();
    }

}
