/*
 * Builds the trip tab's page list for SellerPagesFragment: the hot-trip pager at index 0 and the
 * full-list pager at index 1, each given this fragment so it can switch to the other page.
 */
package com.valbevan.rebate.fragment;

import com.valbevan.rebate.pager.BasePager;
import com.valbevan.rebate.pager.SellerMoreShopsPager;
import com.valbevan.rebate.pager.SellerTripPager;

import java.util.ArrayList;

/**
 * 商家页的旅游标签：第 0 页为热门旅游商家（SellerTripPager），第 1 页为全部旅游商家
 * （SellerMoreShopsPager，type 1）。两页各自通过 setCurrentPage 互相切换。
 */
public class SellerTripFragment extends SellerPagesFragment {

    @Override
    protected ArrayList<BasePager> createPagers() {
        ArrayList<BasePager> pagers = new ArrayList<>();
        pagers.add(new SellerTripPager(mActivity, this));
        // The list index is the page number, so swapping these two adds changes where each page's
        // switch lands.
        pagers.add(new SellerMoreShopsPager(mActivity, 1, this));
        return pagers;
    }
}
