/*
 * Gives SellerPagesFragment its two mall pages. Each page is built with this fragment so it can
 * switch pages through setCurrentPage.
 */
package com.valbevan.rebate.fragment;

import com.valbevan.rebate.pager.BasePager;
import com.valbevan.rebate.pager.SellerMoreShopsPager;
import com.valbevan.rebate.pager.SellerMallPager;

import java.util.ArrayList;

/**
 * 商家页的商城标签：第 0 页为热门商城（SellerMallPager），第 1 页为全部商城
 * （SellerMoreShopsPager，type 2）。两页各自通过 setCurrentPage 互相切换。
 */
public class SellerMallFragment extends SellerPagesFragment {

    @Override
    protected ArrayList<BasePager> createPagers() {
        ArrayList<BasePager> pagers = new ArrayList<>();
        pagers.add(new SellerMallPager(mActivity, this));
        // Added second, so it is page 1; the 2 is passed as that pager's type argument.
        pagers.add(new SellerMoreShopsPager(mActivity, 2, this));
        return pagers;
    }
}
