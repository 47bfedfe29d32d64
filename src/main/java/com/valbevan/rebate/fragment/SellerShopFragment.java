/*
 * Builds the shop tab's page list for SellerPagesFragment: the hot-shops pager at index 0 and the
 * full-list pager at index 1, each given this fragment so it can switch to the other page.
 */
package com.valbevan.rebate.fragment;

import com.valbevan.rebate.pager.BasePager;
import com.valbevan.rebate.pager.SellerMoreShopsPager;
import com.valbevan.rebate.pager.SellerShopPager;

import java.util.ArrayList;

/**
 * 商家页的店铺标签：第 0 页为热门店铺（SellerShopPager），第 1 页为全部店铺
 * （SellerMoreShopsPager，type 3）。两页各自通过 setCurrentPage 互相切换。
 */
public class SellerShopFragment extends SellerPagesFragment {

    @Override
    protected ArrayList<BasePager> createPagers() {
        ArrayList<BasePager> pagers = new ArrayList<>();
        pagers.add(new SellerShopPager(mActivity, this));
        // The same pager class is used by the trip tab; only the type argument differs between the
        // two tabs.
        pagers.add(new SellerMoreShopsPager(mActivity, 3, this));
        return pagers;
    }
}
