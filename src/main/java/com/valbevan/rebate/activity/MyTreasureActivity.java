/*
 * Shows the logged-in user's treasure records on three pages in a ViewPager with a tab strip, or
 * sends a logged-out user to LoginActivity. A NetReceiver for connectivity changes and an EventBus
 * subscription stay registered for the whole life of the screen. Each NetEvent reaches
 * onEventMainThread, which shows or hides a no-network banner. initData builds the pagers, and the
 * adapter adds their views as the ViewPager asks for them.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.RebateApplication;
import com.valbevan.rebate.pager.BasePager;
import com.valbevan.rebate.pager.TreasureAwardsPager;
import com.valbevan.rebate.pager.TreasurePrizePager;
import com.valbevan.rebate.pager.TreasureRecordPager;
import com.valbevan.rebate.view.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 夺宝 - 我的夺宝记录
 */
public class MyTreasureActivity extends BaseActivity {


    private RelativeLayout no_network_rl;
    private ImageTitleBar mTitle;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTab;
    private List<BasePager> mMyTreasurePagers;
    private MyPagerAdapter adapter;


    private NetReceiver mReceiver;
    private boolean netDisConnect = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver and EventBus are registered before the login check, so onDestroy can
        // unregister both whichever branch runs.
        initReceive();
        EventBus.getDefault().register(this);

        // When logged out, LoginActivity is started (flag 25) and this screen finishes. No layout
        // is set and the view fields stay null.
        if(!((RebateApplication)getApplicationContext()).isLogin()){
            Intent login = new Intent();
            login.putExtra("flag", 25);
            login.setClass(this, LoginActivity.class);
            startActivity(login);
            finish();
        }else{
            initView();
            initData();
            setListener();
        }
    }

    private void initView() {
        setContentView(R.layout.activity_my_treasure);

        mTitle = (ImageTitleBar) findViewById(R.id.my_treasure_title);
        mTab = (PagerSlidingTabStrip) findViewById(R.id.my_treasure_tab);
        mViewPager = (ViewPager) findViewById(R.id.my_treasure_pager);

        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);

    }

    /**
     * The order of the pagers fixes the tab order (records, awards, prizes) and must match the
     * three TITLES in MyPagerAdapter.
     */
    private void initData() {
        mMyTreasurePagers = new ArrayList<>();
        mMyTreasurePagers.add(new TreasureRecordPager(this));
        mMyTreasurePagers.add(new TreasureAwardsPager(this));
        mMyTreasurePagers.add(new TreasurePrizePager(this));
        mTab.setTextSize(18);
        mTab.setSelectedTextColor(Color.rgb(39, 147, 235));
        adapter = new MyPagerAdapter();
        mViewPager.setAdapter(adapter);
        mTab.setViewPager(mViewPager);

    }

    private void setListener() {
        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                MyTreasureActivity.this.finish();
            }
        });

        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipe-back is turned on only for the first page; pages 1 and 2 turn it off.
                switch (position) {
                    case 0:
                        SwipeBackHelper.getCurrentPage(MyTreasureActivity.this).setSwipeBackEnable(true).setSwipeSensitivity(0.5f).setSwipeRelateEnable(true).setSwipeSensitivity(1.0f);

                        break;
                    case 1:
                        SwipeBackHelper.getCurrentPage(MyTreasureActivity.this).setSwipeBackEnable(false).setSwipeSensitivity(0.5f).setSwipeRelateEnable(false).setSwipeSensitivity(1.0f);

                        break;
                    case 2:
                        SwipeBackHelper.getCurrentPage(MyTreasureActivity.this).setSwipeBackEnable(false).setSwipeSensitivity(0.5f).setSwipeRelateEnable(false).setSwipeSensitivity(1.0f);

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted NetEvent.
     */
    public void onEventMainThread(NetEvent event) {
        setNetState(event.isNet());
    }

    public void setNetState(boolean netState) {
        // The null check covers events that arrive after the logged-out branch has finished the
        // screen.
        if (no_network_rl != null) {
            no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
            // Tapping the banner opens the network settings; the listener is set again on every
            // call.
            no_network_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // 跳转到网络设置页面
                    NetUtils.startToSettings(MyTreasureActivity.this);
                }
            });
        }
    }

    private void initReceive() {
        // Registered here in onCreate and unregistered in onDestroy, so the receiver lives exactly
        // as long as the activity.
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

    class MyPagerAdapter extends PagerAdapter {
        /**
         * Titles are looked up by position, so there must be at least as many titles as pagers.
         */
        private final String[] TITLES = new String[]{"我的参与", "我的中奖", "我的奖品"};

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return mMyTreasurePagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Adds the pager's root view and reloads its data each time the ViewPager creates this
         * position; the root view is returned as the key that isViewFromObject compares.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasePager pager = mMyTreasurePagers.get(position);
            container.addView(pager.mRootView);
            pager.initData();
            return pager.mRootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view; the pager object stays in mMyTreasurePagers and is reused
            // when the position is created again.
            container.removeView((View) object);
        }
    }
}
