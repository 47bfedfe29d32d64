/*
 * Shared shell for the seller tabs: a NoScrollViewPager shows the pagers a subclass supplies from
 * createPagers, and the pagers move between each other through setCurrentPage. The list is created
 * in initData, after initView has made the view pager. The adapter serves each BasePager's root
 * view by index.
 */
package com.valbevan.rebate.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.valbevan.rebate.R;
import com.valbevan.rebate.pager.BasePager;
import com.valbevan.rebate.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 商家页的旅游、商城、店铺标签共用：第 0 页为热门商家，第 1 页为全部商家
 * （SellerMoreShopsPager）。两页各自通过 setCurrentPage 互相切换。
 */
public abstract class SellerPagesFragment extends BaseFragment {

    private NoScrollViewPager mNoScrollViewPager;
    private ArrayList<BasePager> sellerPagers;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_seller_pages, null);
        mNoScrollViewPager = (NoScrollViewPager) view.findViewById(R.id.no_scroll_view_pager);
        return view;
    }

    @Override
    public void initData() {
        // Must come before setAdapter, because getCount reads sellerPagers.
        sellerPagers = createPagers();
        mNoScrollViewPager.setAdapter(new SellerViewPager());
    }

    /** 第 0 页热门、第 1 页全部 */
    protected abstract ArrayList<BasePager> createPagers();

    /**
     * 切换到第 page 页（0 热门，1 全部），不带滑动动画。
     */
    public void setCurrentPage(int page) {
        // Guards against calls made before initView has created the view pager.
        if (mNoScrollViewPager != null) {
            mNoScrollViewPager.setCurrentItem(page, false);
        }
    }

    /**
     * Each page's data is loaded again every time its view is instantiated.
     */
    class SellerViewPager extends PagerAdapter {

        @Override
        public int getCount() {
            return sellerPagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasePager pager = sellerPagers.get(position);
            // The pager's root view is added to the container and also returned as the key, which
            // isViewFromObject compares by identity.
            container.addView(pager.mRootView);
            pager.initData();
            return pager.mRootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the BasePager stays in the list and its root is added
            // back on the next instantiateItem.
            container.removeView((View) object);
        }
    }
}
