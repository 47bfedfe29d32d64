/*
 * Hosts the two pages of the treasure detail screen in a NoScrollViewPager and reacts to network
 * changes. onCreate registers a connectivity receiver and EventBus, then builds views, data and
 * listeners in that order. initData reads the Lotterying, PeriodsID, GoodsID and GoodsName extras,
 * creates the two pagers and a popup menu for the title bar's right image. NetEvent posts toggle a
 * no-network banner, while the receiver remembers the current page on disconnect and, after
 * reconnecting, re-runs initData and returns to that page. Every path that finishes sets RESULT_OK
 * first, and onDestroy undoes both registrations.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pelnelix.myutils.netConnection.NetEvent;
import com.pelnelix.myutils.netConnection.NetReceiver;
import com.pelnelix.myutils.netConnection.NetUtils;
import com.pelnelix.view.ImageTitleBar;
import com.valbevan.rebate.R;
import com.valbevan.rebate.pager.BasePager;
import com.valbevan.rebate.pager.TreasureDetail1Pager;
import com.valbevan.rebate.pager.TreasureDetail2Pager;
import com.valbevan.rebate.utils.DensityUtils;
import com.valbevan.rebate.view.NoScrollViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 夺宝详情页
 */
public class TreasureDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageTitleBar mTitle;
    private NoScrollViewPager mNoScrollViewPager;

    private TreasureDetail1Pager mTreasureDetail1Pager;
    private TreasureDetail2Pager mTreasureDetail2Pager;

    private List<BasePager> detailPagers = null;

    /**
     * Registered in initReceive before the layout exists and unregistered in onDestroy.
     */
    private NetReceiver mReceiver;
    /**
     * Page index saved on disconnect and restored after reconnect.
     */
    private int checkPosition = 0;
    /**
     * Becomes true at the first disconnect and is never reset here, so every later connect event
     * rebuilds the pages.
     */
    private boolean netDisConnect = false;

    private RelativeLayout no_network_rl;
    private PopupWindow popu;
    private View popu_view;
    private ImageView coupon_home, coupon_mine,coupon_search;

    /**
     * -1 means the extra was missing; these ids are passed to the pagers' constructors.
     */
    private int lotterying = -1;
    private int periodsID = -1;     // 期号ID
    private int goodsID = -1;       // 商品ID
    private String goodsName = "";  // 商品名称


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered first; its callbacks read mNoScrollViewPager, which initView
        // sets next.
        initReceive();
        EventBus.getDefault().register(this);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        setContentView(R.layout.activity_treasure_detail);
        mTitle = (ImageTitleBar) findViewById(R.id.treasure_detail_title);
        mNoScrollViewPager = (NoScrollViewPager) findViewById(R.id.no_scroll_view_pager);
        no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
    }

    private void initData() {
        // Runs again on reconnect, so the popup, both pagers and the adapter are created anew each
        // time and replace the old ones.
        popu = new PopupWindow();
        popu_view = LayoutInflater.from(this).inflate(R.layout.coupon_seller_popu, null);
        coupon_home = (ImageView) popu_view.findViewById(R.id.coupon_seller_home);
        coupon_mine = (ImageView) popu_view.findViewById(R.id.coupon_seller_mine);
        coupon_search = (ImageView) popu_view.findViewById(R.id.coupon_seller_search);
        coupon_search.setVisibility(View.GONE);
        // Listeners are set here as well as in setListener so a popup rebuilt after reconnect
        // still responds to taps.
        coupon_home.setOnClickListener(this);
        coupon_mine.setOnClickListener(this);
        popu.setContentView(popu_view);
        popu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popu.setBackgroundDrawable(dw);

        Intent intent = getIntent();
        lotterying = intent.getIntExtra("Lotterying", -1);
        periodsID = intent.getIntExtra("PeriodsID", -1);
        // Unlike the int extras, GoodsName has no default and is null when absent.
        goodsName = intent.getStringExtra("GoodsName");
        goodsID = intent.getIntExtra("GoodsID", -1);
        mTitle.setTitle(goodsName);

        detailPagers = new ArrayList<>();
        // The order of adds fixes the page indices used by setCurrentPage: index 0 is
        // TreasureDetail1Pager and 1 is TreasureDetail2Pager.
        mTreasureDetail1Pager = new TreasureDetail1Pager(this, lotterying, periodsID);
        mTreasureDetail2Pager = new TreasureDetail2Pager(this, periodsID, goodsID);
        detailPagers.add(mTreasureDetail1Pager);
        detailPagers.add(mTreasureDetail2Pager);
        mNoScrollViewPager.setAdapter(new TreasureDetailViewPager());
    }

    private void setListener() {
        mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mTitle.setOnRightClickListener(new ImageTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Drops the popup under the right image, raised by 11dp converted to pixels for
                // this screen's density; it reads the popu field, so it shows the latest rebuilt
                // popup.
                popu.showAsDropDown(mTitle.getRightImage(), 0, DensityUtils.dp2px(TreasureDetailActivity.this, -11));
            }
        });

        coupon_home.setOnClickListener(this);
        coupon_mine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // RESULT_OK is set before the switch, so it is set for any tapped view, including ids the
        // switch does not match.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        switch (v.getId()) {
            case R.id.coupon_seller_home:
                popu.dismiss();
                finish();
                break;
            case R.id.coupon_seller_mine:
                popu.dismiss();
                // Opens MyTreasureActivity and closes this screen, so going back from there skips
                // the detail page.
                startActivity(new Intent(this, MyTreasureActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 1 is passed upward: this screen also reports RESULT_OK and
        // closes.
        if(requestCode == 1 && resultCode == RESULT_OK){
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void setCurrentPage(int page) {
        // false switches pages without the scroll animation.
        mNoScrollViewPager.setCurrentItem(page, false);
    }

    /**
     * 关闭页面
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initReceive and EventBus.register in onCreate.
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread for each posted NetEvent,
     * so the banner can be changed here.
     */
    public void onEventMainThread(NetEvent event) {
        setNetState(event.isNet());
    }

    public void setNetState(boolean netState) {
        if (no_network_rl != null) {
            // The banner shows only while offline; tapping it opens the system settings through
            // NetUtils, and the listener is set again on each event.
            no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
            no_network_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetUtils.startToSettings(TreasureDetailActivity.this);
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
                // Only a connect after a recorded disconnect rebuilds; a connect event with no
                // prior disconnect is ignored.
                if (netDisConnect) {
                    initData();
                    setCurrentPage(checkPosition);
                }
            }

            @Override
            public void onNetDisConnect() {
                netDisConnect = true;
                // Remembers the visible page so the rebuilt adapter can return to it.
                checkPosition = mNoScrollViewPager.getCurrentItem();
            }
        });
    }

    /**
     * Adapter over detailPagers whose pages are each pager's mRootView; the count is the list
     * size, two here.
     */
    class TreasureDetailViewPager extends PagerAdapter {

        @Override
        public int getCount() {
            return detailPagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasePager pager = detailPagers.get(position);
            View rootView = pager.mRootView;
            container.addView(rootView);
            // pager.initData runs each time the page is instantiated, so a page removed by
            // destroyItem reloads its data when created again.
            pager.initData();
            // The root view is the key object, which isViewFromObject compares by identity.
            return pager.mRootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
