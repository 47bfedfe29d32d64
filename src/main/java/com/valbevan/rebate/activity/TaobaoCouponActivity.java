/*
 * Runs a coupon-browsing screen with a back button, a search bar that opens a popup, a top filter
 * view, and a banner that appears when there is no network. onCreate registers a connectivity
 * broadcast receiver and an EventBus subscriber before it inflates the layout, and onDestroy
 * unregisters both. Connectivity changes arrive as NetEvent posts handled in onEventMainThread,
 * which passes the flag to setNetState to show or hide the banner.
 */
package com.valbevan.rebate.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnelix.TaobaoCoupon.FilterData;
import com.pelnelix.TaobaoCoupon.FilterView;
import com.pelnelix.TaobaoCoupon.ModelUtil;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.valbevan.rebate.R;
import com.valbevan.rebate.view.TaobaoCouPopupWindow;

import de.greenrobot.event.EventBus;

public class TaobaoCouponActivity extends BaseStatusBarActivity {

    private LinearLayout mRlSearch;
    private FilterView fvTopFilter;
    private ImageView mIvBack;
    private  RelativeLayout no_network_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initReceive();
        // The subscriber is registered before setContentView, so a NetEvent can arrive before
        // initView assigns no_network_rl; setNetState checks for null for that reason.
        EventBus.getDefault().register(TaobaoCouponActivity.this);
        setContentView(R.layout.activity_taobao_coupon);
        // initView must run before initData, because initData attaches listeners to the views it
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.left_image);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
        fvTopFilter = (FilterView) findViewById(R.id.fv_filter);
        mRlSearch = (LinearLayout) findViewById(R.id.rl_home_search);
    }

    private void initData() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap, and initWindow must be called before showing
                // it; mIvBack only supplies the window token, and the popup sits bottom-centred
                // with zero offsets.
                TaobaoCouPopupWindow popuWindow = new TaobaoCouPopupWindow(TaobaoCouponActivity.this);
                popuWindow.initWindow();
                popuWindow.showAtLocation(mIvBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                popuWindow.setOnCloseWindow(new TaobaoCouPopupWindow.onCloseWindow() {
                    @Override
                    public void onCloseWindow(String closeWindow) {
                    }
                });


            }
        });
        FilterData filterData = new FilterData();
        filterData.setCategory(ModelUtil.getCategoryData());
        filterData.setSorts(ModelUtil.getSortData());
        filterData.setFilters(ModelUtil.getFilterData());

        // A tap on filter tab position p opens the matching filter layout inside the same view.
        fvTopFilter.setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(final int p) {
                fvTopFilter.showFilterLayout(p);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(TaobaoCouponActivity.this);
    }

    /**
     * EventBus matches subscriber methods by this exact name and runs them on the main thread, so
     * the view can be changed here; renaming it stops delivery.
     */
    public void onEventMainThread(NetEvent netEvent) {
        setNetState(netEvent.isNet());
    }

    /**
     * The banner is shown when isNet is false and hidden when it is true, and tapping it opens the
     * system settings through NetUtils.
     */
    public void setNetState(boolean isNet) {
        if (no_network_rl != null) {
            no_network_rl.setVisibility(isNet ? View.GONE : View.VISIBLE);
            no_network_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetUtils.startToSettings(TaobaoCouponActivity.this);
                }
            });
        }
    }

    private NetReceiver mReceiver;
    /**
     * Set to true by onNetDisConnect and read by onNetConnect.
     */
    private boolean netDisConnect = false;

    /**
     * Registers mReceiver for ConnectivityManager.CONNECTIVITY_ACTION broadcasts; onDestroy must
     * unregister it, or the activity leaks the receiver.
     */
    private void initReceive() {
        //初始化广播
        mReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        mReceiver.setOnNetConnect(new NetReceiver.OnNetConnect() {
            @Override
            public void onNetConnect() {
                if (netDisConnect) {
                }
            }

            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
            }
        });
    }
}
