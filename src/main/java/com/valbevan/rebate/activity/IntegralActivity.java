/*
 * Shows the user's points balance and three tabbed lists of point records, and lets the user start
 * a points transfer. onCreate registers a connectivity receiver and an EventBus subscriber before
 * building the layout, and onDestroy unregisters both. initView binds the views, then initData
 * requests the balance and builds three IntegralPager pages that MyIntegralAdapter feeds to the
 * ViewPager. The right title first checks with the server that a phone is bound, then opens
 * GiveJfActivity with request code 1. A result of 1 from that screen refetches the balance and
 * tells every pager its data changed.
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
import com.lzy.okgo.request.GetRequest;
import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.valbevan.rebate.R;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.pager.BasePager;
import com.valbevan.rebate.pager.IntegralPager;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;
import com.valbevan.rebate.view.CreditDialog;
import com.valbevan.rebate.view.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 积分明细
 */
public class IntegralActivity extends BaseStatusBarActivity {

    private MyIntegralAdapter adapter;
    /**
     * Kept as fields, not just in the list, so onActivityResult can call dataChange on each page.
     */
    private IntegralPager integralPager0, integralPager1, integralPager2;
    /**
     * Backs MyIntegralAdapter: its size is the page count and its index is the tab position.
     */
    private List<BasePager> mIntegralPagers;
    private PagerSlidingTabStrip mTab;
    private ViewPager mViewPager;
    private TextView mTitle, mTitleRight, tvMoneyName;
    private ImageView mIvBack;
    private TextView tvNum;

    //无网络
    private NetReceiver mReceiver;
    private RelativeLayout no_network_rl;
    /**
     * Set to true by the receiver's disconnect callback and read by its connect callback.
     */
    private boolean netDisConnect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the layout exists; onDestroy unregisters it, so the two must stay
        // paired or unregisterReceiver throws IllegalArgumentException.
        initReceive();
        // Registration lets EventBus deliver NetEvent to onEventMainThread; onDestroy undoes it.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_ticket);
        // initView must follow setContentView, since findViewById only searches the inflated
        // layout.
        initView();
        initData();
    }

    private void initView() {
        tvNum = (TextView) findViewById(R.id.ticket_num);
        // Shows 0 until getJfNum's asynchronous response replaces it.
        tvNum.setText("0");
        mIvBack = (ImageView) findViewById(R.id.left_image);
        mTitle = (TextView) findViewById(R.id.center_title);
        mTitleRight = (TextView) findViewById(R.id.right_title);
        mTitle.setText("优选积分明细");
        mTitleRight.setText("赠送积分");

        tvMoneyName = (TextView) findViewById(R.id.tv_money_name);
        tvMoneyName.setText("优选积分余额");

        mTab = (PagerSlidingTabStrip) findViewById(R.id.my_treasure_tab);
        mViewPager = (ViewPager) findViewById(R.id.my_treasure_pager);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);

    }

    private void initData() {
        // Asynchronous; its callback touches only tvNum and mTitleRight, which initView has
        // already bound, so it may finish before or after the pagers are built.
        getJfNum();

        // List order fixes tab order: position 0 holds the pager built with 2, position 2 the one
        // built with 0. TITLES in MyIntegralAdapter is indexed by the same position, so both must be
        // reordered together.
        mIntegralPagers = new ArrayList<>();
        integralPager2 = new IntegralPager(this,2);
        integralPager1 = new IntegralPager(this,1);
        integralPager0 = new IntegralPager(this,0);
        mIntegralPagers.add(integralPager2);
        mIntegralPagers.add(integralPager1);
        mIntegralPagers.add(integralPager0);

        mTab.setTextSize(16);
        mTab.setSelectedTextColor(Color.rgb(39, 147, 235));

        adapter = new MyIntegralAdapter();
        mViewPager.setAdapter(adapter);
        mTab.setViewPager(mViewPager);

        //设置ViewPager预加载
        mViewPager.setOffscreenPageLimit(2);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntegralActivity.this.finish();
            }
        });

        //赠送积分
        mTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到积分赠送
                checkBindPhone();
            }
        });

        // The listener is set on the tab strip rather than directly on the ViewPager.
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipe-back closing of the activity is enabled only on tab 0 and disabled on tabs
                // 1 and 2.
                switch (position) {
                    case 0:
                        SwipeBackHelper.getCurrentPage(IntegralActivity.this)
                                .setSwipeBackEnable(true)
                                .setSwipeSensitivity(0.5f)
                                .setSwipeRelateEnable(true)
                                .setSwipeSensitivity(1f);
                        break;
                    case 1:
                    case 2:
                        SwipeBackHelper.getCurrentPage(IntegralActivity.this)
                                .setSwipeBackEnable(false)
                                .setSwipeSensitivity(0.5f)
                                .setSwipeRelateEnable(false)
                                .setSwipeSensitivity(1f);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 检查是否绑定手机
     */
    private void checkBindPhone() {
        // Tagging with the activity groups this request under the activity in OkGo.
        GetRequest request = OkGo.get(WebApi.USER_OPER_CHECK_BIND_PHONE)//
                .tag(this);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e(s);
                int code = WebApiUtils.getCode(s);
                // 10130 means a phone is bound, and the result holds that phone, passed on as
                // extra "phone". Request code 1 is the one onActivityResult checks for.
                if (code == 10130) {
                    //已绑定手机号
                    OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                    }.getType());
                    Intent intent = new Intent(IntegralActivity.this,GiveJfActivity.class);
                    intent.putExtra("phone",oneResponse.result);
                    startActivityForResult(intent,1);
                }else if (code == 10001) {
                    //Token失效
                    Intent intent = new Intent();
                    // LoginActivity receives extra "flag" with value 7.
                    intent.putExtra("flag", 7);
                    intent.setClass(IntegralActivity.this, LoginActivity.class);
                    startActivity(intent);
                }else {
                    //未绑定手机号
                    CreditDialog dialog = new CreditDialog(IntegralActivity.this);
                    // Any code other than 10130 and 10001 lands here, so an unexpected server code
                    // also prompts the user to bind a phone.
                    dialog.noTitle();
                    dialog.setContent("为保证账户资产安全\n请先绑定手机");
                    dialog.setRightBtnListener("去绑定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(IntegralActivity.this,BindPhoneActivity.class);
                            startActivity(intent);
                        }
                    });
                    dialog.setLeftBtnListener("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Network failures are only logged; the user sees no feedback and nothing opens.
                LogUtils.e(e.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1; any other result, such as
        // RESULT_CANCELED (0), leaves the balance and the lists as they are.
        if (requestCode == 1 && resultCode == 1) {
            getJfNum();
            //数据改变教重新获取数据
            if (integralPager2 != null)
                integralPager2.dataChange();
            if (integralPager1 != null)
                integralPager1.dataChange();
            if(integralPager0 != null)
                integralPager0.dataChange();
        }
    }

    /**
     * 获取积分数量
     */
    private void getJfNum() {
        GetRequest request = OkGo.get(WebApi.USER_INFO_GET_JF_NUM)//
                .tag(this);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e(s);
                int code = WebApiUtils.getCode(s);
                // Only 10200 updates the display; any other code leaves the previous balance
                // showing.
                if (code == 10200) {
                    //获取积分数量
                    OneResponse<String> oneResponse = WebApiUtils.getGson().fromJson(s, new TypeToken<OneResponse<String>>() {
                    }.getType());
                    // result must be a numeric string, or Float.parseFloat throws. For example,
                    // "0" makes the give-points title INVISIBLE (it keeps its layout space), while
                    // "12.5" shows it and tvNum gets 12.5 formatted by decimalFormat.
                    mTitleRight.setVisibility(Float.parseFloat(oneResponse.result) == 0 ? View.INVISIBLE : View.VISIBLE);
                    tvNum.setText(WebApiUtils.decimalFormat.format(Float.parseFloat(oneResponse.result)));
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
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with initReceive and the register call in onCreate.
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread for events of the
     * parameter's type, so views can be touched here directly.
     */
    public void onEventMainThread(NetEvent mEvent) {
        setNetState(mEvent.isNet());
    }

    /**
     * A tap anywhere on the banner opens the system network settings through NetUtils. The
     * listener is replaced on every call, so only one is ever attached.
     */
    public void setNetState(boolean success) {
        if (no_network_rl != null) {
            no_network_rl.setVisibility(success ? View.GONE : View.VISIBLE);
            no_network_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetUtils.startToSettings(IntegralActivity.this);
                }
            });
        }
    }

    private void initReceive() {
        mReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Receives CONNECTIVITY_ACTION broadcasts for as long as the activity lives.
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

    /**
     * Uses each page's root view as the item key: instantiateItem returns it, isViewFromObject
     * compares by identity, and destroyItem removes it. The offscreen limit of 2 covers all three
     * pages, so once created they normally stay attached.
     */
    class MyIntegralAdapter extends PagerAdapter {
        private final String[] TITLES = {"全部", "收入", "支出"};

        @Override
        public CharSequence getPageTitle(int position) {
            // position comes from the pager, whose count is mIntegralPagers.size(). More pagers
            // than titles would throw ArrayIndexOutOfBoundsException.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            // Three pagers give three tabs, matching the three titles.
            return mIntegralPagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasePager pager = mIntegralPagers.get(position);
            // The root view must have no parent when added, or addView throws
            // IllegalStateException; destroyItem removing it keeps a later re-instantiation valid.
            container.addView(pager.mRootView);
            // initData runs on every instantiation, not only the first.
            pager.initData();
            return pager.mRootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
