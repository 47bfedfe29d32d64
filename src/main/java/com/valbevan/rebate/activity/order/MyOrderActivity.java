/*
 * Shows a paged order list under five status tabs and links to a search screen and a submit
 * screen. The starting tab comes from the intent's "type" extra. Each tab index maps to a fixed
 * state/followed pair, which is stored in the fields and sent with page 1. getOrderList serves
 * first loads, tab switches and load-more: page 1 resets paging, later pages append, and responses
 * whose state no longer matches the field are dropped. CurrentPage is shared with the load-more
 * callback and rolled back when a later page fails.
 */
package com.valbevan.rebate.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.order.MyOrderListAdapter;
import com.valbevan.rebate.javabean.order.OrderListBean;
import com.valbevan.rebate.view.ViewProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyOrderActivity extends AppCompatActivity{

    @BindView(R.id.tab_order)
    TabLayout tab_order;
    @BindView(R.id.rv_my_order)
    RecyclerView rv_my_order;
    @BindView(R.id.ll_order_list_nodata)
    LinearLayout ll_order_list_nodata;

    /**
     * Reassigned on each successful response to just that page; the adapter holds the accumulated
     * list.
     */
    private List<OrderListBean> orderListBeans = new ArrayList<OrderListBean>();
    MyOrderListAdapter adapter;
    /**
     * Tab index taken from the intent and used only during setup. Inside getOrderList a parameter
     * of the same name is a page number and shadows this field.
     */
    int pos=0;
    /**
     * state and followed hold the selected tab's values. Load-more reads them, and the
     * stale-response checks compare against state.
     */
    private String state;
    private String followed;
    private int CurrentPage=1;
    private ViewProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        initData();
    }
    private void initData(){
        Intent intent=getIntent();
        // The extra must be 0 to 4: it is passed to getTabAt, which returns null for any other
        // index, and only those values start a load.
        pos=intent.getIntExtra("type",0);

        rv_my_order.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter=new MyOrderListAdapter(orderListBeans);
        rv_my_order.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the current tab's fields, so a load-more after a tab switch continues that
                // tab. With CurrentPage at 1 it asks for page 2.
                getOrderList(state,++CurrentPage,followed);
            }
        },rv_my_order);

        String[] title={"全部","待处理","结算中","已结算","无效单"};
        TabLayout.Tab tab;
        for (int i=0;i<title.length;i++){
            tab=tab_order.newTab();
            // The tag stores the index, but the selection listener reads getPosition instead.
            tab.setTag(i);
            tab.setText(title[i]);
            tab_order.addTab(tab);
        }
        // The listener is added only after this select(), so selecting the starting tab triggers
        // no request; the chain below sends the first load itself.
        tab_order.getTabAt(pos).select();
        //默认获取全部
        if(pos==0){
            // Same mapping as the listener: tab 0 sends "-1"/"", 1 sends "0"/"0", 2 sends "7"/"1",
            // 3 sends "6"/"1", 4 sends "1"/"1". The fields are set before the request so its
            // response passes the state check.
            state="-1";
            followed="";
            getOrderList("-1",1,"");
        }else if(pos==1){
            state="0";
            followed="0";
            getOrderList("0",1,"0");
        }else if(pos==2){
            state="7";
            followed="1";
            getOrderList("7",1,"1");
        }else if(pos==3){
            state="6";
            followed="1";
            getOrderList("6",1,"1");
        }else if(pos==4){
            state="1";
            followed="1";
            getOrderList("1",1,"1");
        }
        tab_order.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clears the shown rows at once, so the previous tab's orders do not linger while
                // page 1 loads.
                adapter.setNewData(null);
                CurrentPage=1;
                if(tab.getPosition()==0){
                    state="-1";
                    followed="";
                    getOrderList("-1",1,"");
                }else if(tab.getPosition()==1){
                    state="0";
                    followed="0";
                    getOrderList("0",1,"0");
                }else if(tab.getPosition()==2){
                    state="7";
                    followed="1";
                    getOrderList("7",1,"1");
                }else if(tab.getPosition()==3){
                    state="6";
                    followed="1";
                    getOrderList("6",1,"1");
                }else if(tab.getPosition()==4){
                    state="1";
                    followed="1";
                    getOrderList("1",1,"1");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    @OnClick({R.id.ll_my_order_back,R.id.iv_order_search,R.id.tv_order_submit})
    public void OnClick(View view){
        switch (view.getId()){
            //返回
            case R.id.ll_my_order_back:
                finish();
                break;
            // Search and submit open separate screens; this one stays on the back stack and keeps
            // its list.
            case R.id.iv_order_search:
                startActivity(new Intent(getApplicationContext(),OrderSearchActivity.class));
                break;
            //补单
            case R.id.tv_order_submit:
                startActivity(new Intent(getApplicationContext(),OrderSubmitActivity.class));
                break;
        }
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
     * The parameters state, pos (a page number) and followed shadow the fields. Inside the
     * callbacks the bare names mean this request's values, while MyOrderActivity.this.state is the
     * selected tab's.
     */
    private void getOrderList(String state,int pos,String followed){
        if(pos==1){
            CurrentPage=1;
            orderListBeans.clear();
        }
        OkGo.<String>get("https://m.shopmall.example/api/fanli/order/list")
                .params("state", state)
                .params("pos", pos)
                .params("followed", followed)
                .headers("User-Agent", " zm123AppAndroid")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only state is compared, and every tab has a distinct state. For example,
                        // switching from tab 2 ("7") to tab 3 ("6") before the reply means the "7"
                        // reply is dropped.
                        if(!state.equals(MyOrderActivity.this.state)){
                            return;
                        }
                        Log.e("FANLI_ORDER_LIST",response.body().toString());
                        try {
                            JSONObject ret_json=new JSONObject(response.body());
                            String code = ret_json.getString("code");
                            String message = ret_json.getString("message");
                            // A missing or non-object "data" throws, and the catch below swallows
                            // it, leaving the list unchanged.
                            JSONObject data=ret_json.getJSONObject("data");
                            if (code.equals("200")) {
                                // A success without a dataList key changes nothing on screen.
                                if(data.has("dataList")){
                                    orderListBeans=JSON.parseArray(data.getString("dataList"),OrderListBean.class);
                                    // an empty later page keeps the already loaded list visible
                                    if(orderListBeans.size()>0 || CurrentPage>1){
                                        ll_order_list_nodata.setVisibility(View.GONE);
                                        rv_my_order.setVisibility(View.VISIBLE);
                                    }else{
                                        ll_order_list_nodata.setVisibility(View.VISIBLE);
                                        rv_my_order.setVisibility(View.GONE);
                                    }
                                    if(CurrentPage==1){
                                        adapter.setNewData(orderListBeans);
                                    }else{
                                        adapter.addData(orderListBeans);
                                    }
                                    // The page size is fixed at 10 here. Ten rows call
                                    // loadMoreComplete, so another page can be requested; 0 to 9
                                    // rows call loadMoreEnd and paging stops.
                                    if(orderListBeans.size()<10){
                                        adapter.loadMoreEnd();
                                    }else{
                                        adapter.loadMoreComplete();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if(!state.equals(MyOrderActivity.this.state)){
                            return;
                        }
                        // A later-page error marks load-more failed so the same page can be
                        // retried; a first-page error shows the placeholder and hides the list.
                        if(pos>1){
                            // For example, if page 3 fails, CurrentPage becomes 2, and the next
                            // load-more increments it back to 3.
                            CurrentPage=pos-1;
                            adapter.loadMoreFail();
                            return;
                        }
                        ll_order_list_nodata.setVisibility(View.VISIBLE);
                        rv_my_order.setVisibility(View.GONE);
                    }
                });
    }
    /**
     * Replaces any current dialog with a new one showing the given string resource, cancelling the
     * old one so at most one of these dialogs is on screen.
     */
    public void showProgress(int stringResourceId, boolean cancelable) {
        if (null != pd) {
            pd.cancel();
        }
        String message = getResources().getString(stringResourceId);
        pd = new ViewProgressDialog(this, message);
        pd.show();
    }
}
