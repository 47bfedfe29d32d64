/*
 * Shows the user's rebate orders in five tabs, each backed by a MyRebateOrderStreamPager built
 * with an index from 0 to 4 and titled from MyPagerAdapter's TITLES. PagerSlidingTabStrip is bound
 * to the ViewPager, and its page listener turns swipe-back on only for the first tab. A
 * NetReceiver and EventBus NetEvents toggle a no-network overlay. A reconnect after any disconnect
 * rebuilds the pagers and adapter and returns to the remembered tab.
 */
package com.valbevan.rebate.activity;

import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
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
import com.valbevan.rebate.pager.BasePager;
import com.valbevan.rebate.pager.MyRebateOrderStreamPager;
import com.valbevan.rebate.view.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class OrderActivity extends BaseStatusBarActivity {

	private ImageTitleBar mTitle;
	private PagerSlidingTabStrip mTab;
	private ViewPager mViewPager;
	private List<BasePager> mMyTreasurePagers;
	private MyPagerAdapter adapter;
	/**
	 * The last selected tab index, restored by the reconnect handler after initData rebuilds the
	 * adapter.
	 */
	private int checkPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initReceive();
		EventBus.getDefault().register(this);
		initView();
		initData();
		setListener();
	}

	public void initView() {
		setContentView(R.layout.activity_order);
		mTitle = (ImageTitleBar) findViewById(R.id.my_order_title);
		mTab = (PagerSlidingTabStrip) findViewById(R.id.my_order_tab);
		mViewPager = (ViewPager) findViewById(R.id.my_order_pager);
		no_network_rl = (RelativeLayout) findViewById(R.id.net_view_rl);
	}

	private void initData() {
		mMyTreasurePagers = new ArrayList<>();
		// Pagers are added in index order 0 to 4, and that order must match TITLES in
		// MyPagerAdapter, which labels them by position.
		mMyTreasurePagers.add(new MyRebateOrderStreamPager(this, 0));
		mMyTreasurePagers.add(new MyRebateOrderStreamPager(this, 1));
		mMyTreasurePagers.add(new MyRebateOrderStreamPager(this, 2));
		mMyTreasurePagers.add(new MyRebateOrderStreamPager(this, 3));
		mMyTreasurePagers.add(new MyRebateOrderStreamPager(this, 4));
		mTab.setTextSize(14);
		mTab.setSelectedTextColor(Color.rgb(39, 147, 235));
		adapter = new MyPagerAdapter();
		mViewPager.setAdapter(adapter);
		mTab.setViewPager(mViewPager);
		// With five pages and a limit of 4, every page stays alive once created, so
		// instantiateItem and each pager's initData run when a page is first created rather than
		// on every swipe.
		mViewPager.setOffscreenPageLimit(4);
	}

	private void setListener() {
		mTitle.setOnLeftClickListener(new ImageTitleBar.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});

		mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Remembered so the reconnect handler can reselect this tab after the adapter is
				// rebuilt.
				checkPosition = position;
				switch (position) {
					case 0:
						// Swipe-back is enabled only on the first tab; on tabs 1 to 4 a horizontal
						// swipe is left to the ViewPager. setSwipeSensitivity is called twice, so
						// the final value of 1 wins.
						SwipeBackHelper.getCurrentPage(OrderActivity.this)
								.setSwipeBackEnable(true)//设置是否开启滑动
								.setSwipeSensitivity(0.5f)//对横向滑动手势的敏感程度。0为迟缓 1为敏感
								.setSwipeRelateEnable(true)//是否与下一级activity联动
								.setSwipeSensitivity(1);
						break;
					case 1:
					case 2:
					case 3:
					case 4:
						SwipeBackHelper.getCurrentPage(OrderActivity.this)
								.setSwipeBackEnable(false)//设置是否开启滑动
								.setSwipeSensitivity(0.5f)//对横向滑动手势的敏感程度。0为迟缓 1为敏感
								.setSwipeRelateEnable(false)//是否与下一级activity联动
								.setSwipeSensitivity(1);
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
		// Pairs with registerReceiver in initReceive.
		unregisterReceiver(mReceiver);
		EventBus.getDefault().unregister(this);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(NetEvent event) {
		setNetState(event.isNet());
	}

	private RelativeLayout no_network_rl;
	private NetReceiver mReceiver;
	private boolean netDisConnect = false;

	/**
	 * Shows the no-network overlay when netState is false and hides it otherwise; tapping it opens
	 * system settings.
	 */
	public void setNetState(boolean netState) {
		if (no_network_rl != null) {
			no_network_rl.setVisibility(netState ? View.GONE : View.VISIBLE);
			no_network_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NetUtils.startToSettings(OrderActivity.this);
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
				if (netDisConnect) {
					// Rebuilds all five pagers with a fresh adapter, so each reloads its data,
					// then moves back to the tab selected before the disconnect.
					initData();
					mTab.setCurrentPosition(checkPosition);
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
		 * Five titles for five pagers: getPageTitle indexes this array by position, so adding a
		 * pager without adding a title would throw.
		 */
		private final String[] TITLES = {"全部", "已结算", "已跟单", "待确认", "无效单"};

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return mMyTreasurePagers.size();
		}

		@Override
		public boolean isViewFromObject(View rootView, Object obj) {
			// instantiateItem returns the pager's root view as the key, so identity comparison
			// matches a page to its view.
			return rootView == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BasePager pager = mMyTreasurePagers.get(position);
			container.addView(pager.mRootView);
			// Adds the root view before calling the pager's initData, so the pager loads each time
			// its page is created.
			pager.initData();
			return pager.mRootView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
