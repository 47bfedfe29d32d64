/*
 * Shows the user's coupon balance above three tabbed pages, each a TicketPager. On create it sends
 * a GET request; on a response with code 10200 it shows the formatted balance and stores it in
 * SharedPreferences under "coupon". It shows the right-hand title only when the balance is at
 * least 1. That title starts ZmToJfActivity with request code 1, and a result code of 1 makes the
 * screen fetch the balance again and call dataChange on every pager. A connectivity receiver and
 * an EventBus subscriber drive a no-network banner the same way as on the coupon-browsing screen.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.valbevan.rebate.R;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.pager.BasePager;
import com.valbevan.rebate.pager.TicketPager;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TicketActivity extends BaseStatusBarActivity {

    private PagerSlidingTabStrip mTab;
    private ViewPager mViewPager;
    private ImageView mIvBack;
    private TextView mTitle;
    private TextView mTitleRight;
    /**
     * List order is tab order, and the adapter indexes both this list and TITLES by the same
     * position.
     */
    private List<BasePager> mMyTicketPagers;
    private MyTicketAdapter adapter;
    private  RelativeLayout no_network_rl;
    private TicketPager ticketPager0;
    private TicketPager ticketPager1;
    private TicketPager ticketPager2;
    private TextView tvNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initReceive();
        EventBus.getDefault().register(TicketActivity.this);
        setContentView(R.layout.activity_ticket);
        initView();
        initData();
    }

    private void initView() {
        tvNum = (TextView) findViewById(R.id.ticket_num);
        // This placeholder stays if the request fails or returns any code other than 10200.
        tvNum.setText("0.00");
        mIvBack = (ImageView) findViewById(R.id.left_image);
        mTitle = (TextView) findViewById(R.id.center_title);
        mTitleRight = (TextView) findViewById(R.id.right_title);

        mTab = (PagerSlidingTabStrip) findViewById(R.id.my_treasure_tab);
        mViewPager = (ViewPager) findViewById(R.id.my_treasure_pager);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
    }

    private void initData() {
        // The request starts before the pagers exist; its callback touches only tvNum and
        // mTitleRight, which initView has already assigned.
        getCouponByUsername();
        mMyTicketPagers = new ArrayList<>();
        // The constructor argument selects the page type; positions map as 0 to type 2, 1 to type
        // 1 and 2 to type 0.
        ticketPager2 = new TicketPager(this,2);
        ticketPager1 = new TicketPager(this,1);
        ticketPager0 = new TicketPager(this,0);

        mMyTicketPagers.add(ticketPager2);
        mMyTicketPagers.add(ticketPager1);
        mMyTicketPagers.add(ticketPager0);
        mTab.setTextSize(16);
        mTab.setSelectedTextColor(Color.rgb(39, 147, 235));
        adapter = new MyTicketAdapter();

        mViewPager.setAdapter(adapter);
        mTab.setViewPager(mViewPager);

        // With three pages and a limit of 2, every page is within reach of the current one, so
        // once created no page is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TicketActivity.this, ZmToJfActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        // Swipe-back is enabled only on the first page, so on pages 1 and 2 a horizontal swipe
        // moves the pager instead of closing the activity; sensitivity is set twice and ends at 1.
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        SwipeBackHelper.getCurrentPage(TicketActivity.this)
                                .setSwipeBackEnable(true)
                                .setSwipeSensitivity(0.5f)
                                .setSwipeRelateEnable(true)
                                .setSwipeSensitivity(1);
                        break;
                    case 1:
                    case 2:
                        SwipeBackHelper.getCurrentPage(TicketActivity.this)
                                .setSwipeBackEnable(false)
                                .setSwipeSensitivity(0.5f)
                                .setSwipeRelateEnable(false)
                                .setSwipeSensitivity(1);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * 获取红包
     */
    private void getCouponByUsername() {
        OkGo.get(WebApi.USER_INFO_GET_COUPON)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e(s);
                        int code = WebApiUtils.getCode(s);
                        // Only 10200 counts as success; any other code leaves the balance display
                        // and the stored value unchanged.
                        if (code == 10200) {
                            OneResponse<Float> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<Float>>() {
                            }.getType());
                            // A balance of 0.5 hides the right title (INVISIBLE keeps its space),
                            // while 1.0 shows it.
                            mTitleRight.setVisibility(oneResponse.result<1?View.INVISIBLE:View.VISIBLE);
                            tvNum.setText(WebApiUtils.decimalFormat1.format(oneResponse.result));
                            // The same formatted string shown in tvNum is saved under the key
                            // "coupon".
                            SharedPreferencesUtil.saveData(TicketActivity.this, "coupon", WebApiUtils.decimalFormat1.format(oneResponse.result));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.toString());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the right-title click; only result code 1 triggers a reload of
        // the balance and of each pager's data, and the null checks cover pagers not yet built.
        if (requestCode == 1 && resultCode == 1) {
            getCouponByUsername();
            if (ticketPager2 != null) {
                ticketPager2.dataChange();
            }
            if (ticketPager1 != null) {
                ticketPager1.dataChange();
            }
            if (ticketPager0 != null) {
                ticketPager0.dataChange();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(TicketActivity.this);
    }

    public void onEventMainThread(NetEvent netEvent) {
        setNetState(netEvent.isNet());
    }

    public void setNetState(boolean isNet) {
        if (no_network_rl != null) {
            no_network_rl.setVisibility(isNet ? View.GONE : View.VISIBLE);
            no_network_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetUtils.startToSettings(TicketActivity.this);
                }
            });
        }
    }

    /**
     * Each page object is the pager's root view itself, so isViewFromObject compares identity.
     */
    class MyTicketAdapter extends PagerAdapter {
        /**
         * TITLES has three entries to match the three pagers; getPageTitle indexes it directly, so
         * adding a pager without a title would throw ArrayIndexOutOfBoundsException.
         */
        private final String[] TITLES = {"全部", "收入", "支出"};

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return mMyTicketPagers.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // initData runs every time a page is instantiated, and the root view can be added
            // again only because destroyItem removed it from its parent first.
            BasePager pager = mMyTicketPagers.get(position);
            container.addView(pager.mRootView);
            pager.initData();
            return pager.mRootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the pager stays in mMyTicketPagers so it can be added
            // again later.
            container.removeView((View) object);
        }
    }
    private NetReceiver mReceiver;
    private boolean netDisConnect = false;

    /**
     * Registers mReceiver for CONNECTIVITY_ACTION broadcasts; onDestroy must unregister it, or the
     * activity leaks the receiver.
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
