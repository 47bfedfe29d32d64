/*
 * Hosts the lower detail section of a treasure item: three tabbed sub-pagers titled picture
 * details, join records and past winners, inside a pull-to-refresh scroll view. initData sizes the
 * ViewPager, sets the pull labels, builds the three pagers from the period and goods IDs given to
 * the constructor, and binds the tab strip to the pager. Pulling down from the top asks the host
 * TreasureDetailActivity to switch back to its page 0. Selecting a tab turns swipe-back on for the
 * first tab and off for the other two.
 */
package com.valbevan.rebate.pager;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.pelnelix.myutils.unitConversion.DensityUtil;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.TreasureDetailActivity;
import com.valbevan.rebate.utils.AppUtils;
import com.valbevan.rebate.utils.LogUtils;
import com.valbevan.rebate.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class TreasureDetail2Pager extends BasePager {
    private PagerSlidingTabStrip mTab;
    private ViewPager mViewPager;
    private MyPagerAdapter adapter;
    private List<BasePager> mMyTreasurePagers;
    private PullToRefreshScrollView mLlTreasureDetail;
    /**
     * Period and goods IDs passed on to the sub-pagers; the constructor always replaces the -1
     * defaults.
     */
    private int periodsID = -1;
    private int goodsID = -1;

    public TreasureDetail2Pager(Activity activity, int periods, int goods) {
        super(activity);
        periodsID = periods;
        goodsID = goods;
    }

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pager_treasure_detail2, null);
        mLlTreasureDetail = (PullToRefreshScrollView) view.findViewById(R.id.ll_treasure_detail);
        mTab = (PagerSlidingTabStrip) view.findViewById(R.id.my_treasure_tab);
        mViewPager = (ViewPager) view.findViewById(R.id.my_treasure_pager);
        return view;
    }

    @Override
    public void initData() {
        DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(mActivity);
        ViewGroup.LayoutParams ly = mViewPager.getLayoutParams();
        // Gives the pager a fixed height of screen height minus 120dp. For example, a 1920 px
        // screen at density 3 gives 1920 - 360 = 1560 px.
        ly.height = displayMetrics.heightPixels - DensityUtil.dp2px(mActivity, 120);
        LogUtils.e("height" + ly.height);
        mViewPager.setLayoutParams(ly);
        ILoadingLayout startLabels = mLlTreasureDetail.getLoadingLayoutProxy();
        startLabels.setPullLabel("向上拖动，返回立即夺宝");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在返回...");// 刷新时
        startLabels.setReleaseLabel("向上拖动，返回立即夺宝");// 下来达到一定距离时，显示的提示
        // Only a pull from the top edge triggers a refresh.
        mLlTreasureDetail.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mMyTreasurePagers = new ArrayList<>();
        // The order matters: indexes 0, 1 and 2 must line up with the TITLES entries and with the
        // onPageSelected cases.
        mMyTreasurePagers.add(new TreasurePictureDetailPager(mActivity, periodsID, goodsID));
        mMyTreasurePagers.add(new TreasureJoinRecordPager(mActivity, periodsID));
        mMyTreasurePagers.add(new TreasurePreAwardPager(mActivity, periodsID, goodsID));

        mTab.setTextSize(18);
        mTab.setSelectedTextColor(Color.rgb(39, 147, 235));
        adapter = new MyPagerAdapter();
        mViewPager.setAdapter(adapter);
        mTab.setViewPager(mViewPager);
        setListener();
    }

    private void setListener() {
        mLlTreasureDetail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                ((TreasureDetailActivity) mActivity).setCurrentPage(0);
                // The host activity must be a TreasureDetailActivity for the cast above; the
                // refresh is completed right after it is asked to show page 0.
                mLlTreasureDetail.onRefreshComplete();
            }
        });
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {  //当前页卡被选中时回调此方法
                switch (position) {  //position代表滑动到的页卡标
                    case 0:
                        // Only the first tab allows swipe-back and linked swiping.
                        // setSwipeSensitivity is called twice, and the later value, 1, is the one
                        // left in place.
                        SwipeBackHelper.getCurrentPage(mActivity)
                                .setSwipeBackEnable(true)//设置是否可滑动
                                .setSwipeSensitivity(0.5f)//对横向滑动手势的敏感程度。0为迟钝 1为敏感
                                .setSwipeRelateEnable(true)//是否与下一级activity联动
                                .setSwipeSensitivity(1f);//设置横向左右滑动的敏感度
                        break;
                    case 1:
                        // Tabs 1 and 2 turn swipe-back and linked swiping off.
                        SwipeBackHelper.getCurrentPage(mActivity)
                                .setSwipeBackEnable(false)//设置是否可滑动
                                .setSwipeSensitivity(0.5f)//对横向滑动手势的敏感程度。0为迟钝 1为敏感
                                .setSwipeRelateEnable(false)//是否与下一级activity联动
                                .setSwipeSensitivity(1f);//设置横向左右滑动的敏感度
                        break;
                    case 2:
                        SwipeBackHelper.getCurrentPage(mActivity)
                                .setSwipeBackEnable(false)//设置是否可滑动
                                .setSwipeSensitivity(0.5f)//对横向滑动手势的敏感程度。0为迟钝 1为敏感
                                .setSwipeRelateEnable(false)//是否与下一级activity联动
                                .setSwipeSensitivity(1f);//设置横向左右滑动的敏感度
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    class MyPagerAdapter extends PagerAdapter {
        /**
         * Three titles, indexed by position; their count has to match the size of
         * mMyTreasurePagers.
         */
        private final String[] TITLES = {"图文详情", "参与记录", "往期中奖"};

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }


        @Override
        public int getCount() {
            return mMyTreasurePagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page keys are the sub-pagers' root views themselves, as returned by
            // instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is added and initData runs every time the ViewPager instantiates this
            // position, so a page that was destroyed and then comes back loads its data again.
            BasePager pager = mMyTreasurePagers.get(position);
            container.addView(pager.mRootView);
            pager.initData();//初始化数据
            return pager.mRootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the BasePager stays in mMyTreasurePagers, and its root
            // view is reused when the page comes back.
            container.removeView((View) object);
        }
    }
}
