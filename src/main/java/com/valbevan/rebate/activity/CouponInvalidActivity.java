/*
 * Shows a list of coupon records loaded by one GET request, with a loading dialog, a "no coupons"
 * label, a back-to-top button and a no-network banner. The list object is shared with the adapter,
 * and the success callback refills it in place. Connectivity is tracked in two ways: a broadcast
 * receiver refetches when the network returns after a disconnect, and EventBus NetEvent posts
 * toggle the banner. onCreate registers the receiver and the EventBus subscription before building
 * views, and onDestroy unregisters both.
 */
package com.valbevan.rebate.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.valbevan.rebate.R;
import com.valbevan.rebate.adapter.CouponMyAdapter;
import com.valbevan.rebate.model.CouponUserModel;
import com.valbevan.rebate.okgo.LzyResponse;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.ViewProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CouponInvalidActivity extends BaseStatusBarActivity {
    private ImageButton btnBack;
    private ListView lv;
    private CouponMyAdapter adapter;
    /**
     * The adapter holds this same list instance, so new data must go in through clear and addAll;
     * assigning a new list here would leave the adapter drawing the old one.
     */
    private List<CouponUserModel> dataList = new ArrayList<CouponUserModel>();
    private ViewProgressDialog pd;
    private NetReceiver mReceiver;
    /**
     * Set on the first disconnect and never cleared, so after one drop every later connect
     * callback starts another fetch.
     */
    private boolean netDisConnect = false;
    private RelativeLayout no_network_rl;

    private ImageButton mGotoTop;
    private TextView mNoCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initReceive();
        EventBus.getDefault().register(this);
        initViews();
        initData();
        setListner();
    }

    private void initViews() {
        setContentView(R.layout.activity_coupon_my_invalid);
        btnBack = (ImageButton) findViewById(R.id.coupon_back_btn);
        lv = (ListView) findViewById(R.id.listView1);


        mGotoTop = (ImageButton) findViewById(R.id.ib_goto_top);

        mNoCoupon = (TextView) findViewById(R.id.tv_no_coupon);

        adapter = new CouponMyAdapter(this, dataList, true);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
        adapter.setClick(false);
        lv.setAdapter(adapter);
    }

    /**
     * Shows the dialog, then requests the coupon list tagged with this activity; the dialog is
     * dismissed on success and on error alike.
     */
    public void initData() {
        showProgress(R.string.progressdialog_loading);
        OkGo.get(WebApi.COUPON_COUPON_VALIDATE)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        LogUtils.e(s);
                        // Only code 10200 is parsed; any other code dismisses the dialog and
                        // leaves the list and the empty label as they were.
                        if (WebApiUtils.getCode(s) == 10200) {
                            LzyResponse<CouponUserModel> lzyResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<LzyResponse<CouponUserModel>>() {
                            }.getType());
                            // 成功返回
                            if (lzyResponse.result.size() > 0) {
                                // An empty result skips this branch, so rows from an earlier load
                                // stay on screen while the empty label is also shown; nothing in
                                // this class hides the label again.
                                dataList.clear();
                                dataList.addAll(lzyResponse.result);
                                adapter.notifyDataSetChanged();
                            } else {
                                mNoCoupon.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        pd.dismiss();
                        LogUtils.e(e.toString());
                    }
                });

    }

    private void setListner() {
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGotoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden right here rather than left to the scroll listener, which
                // only reacts to scroll state changes.
                lv.setSelection(0);
                mGotoTop.setVisibility(View.GONE);
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE
                        || scrollState == SCROLL_STATE_FLING) {//停止滚动或惯性滑动
                    // Example: with the last visible row at index 6 the button shows; at index 5
                    // it hides.
                    if (lv.getLastVisiblePosition() > 5) {//滚动位置
                        mGotoTop.setVisibility(View.VISIBLE);//显示返回到顶部的按钮
                    } else {
                        mGotoTop.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }


    /**
     * Cancelling the previous dialog first keeps repeated loads, such as a reconnect refetch, from
     * stacking dialogs; pd always points to the latest one.
     */
    public void showProgress(int resID) {
        if (pd != null) {
            pd.cancel();
        }
        pd = new ViewProgressDialog(this, getResources().getString(resID));
        pd.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted NetEvent, so the banner can be
     * changed directly.
     */
    public void onEventMainThread(NetEvent event) {

        setNetState(event.isNet());

    }

    public void setNetState(boolean netState) {
        if (no_network_rl != null) {
            // False shows the banner, true hides it; the click listener is set again on every
            // call.
            no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
            // 无网跳转网络设置界面
            no_network_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetUtils.startToSettings(CouponInvalidActivity.this);
                }
            });
        }
    }

    private void initReceive() {
        mReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
            @Override
            public void onNetConnect() {
                // While the flag is still false, a connect callback, including one that arrives
                // right after registration, does not duplicate the fetch started in onCreate.
                if (netDisConnect) {
                    initData();
                }
            }

            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
            }
        });
    }

}
