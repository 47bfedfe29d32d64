/*
 * Fills the shared two-page screen with the returnable-orders page and the return-records page.
 * Both are kept in fields so they can be reloaded together after an after-sales screen, started
 * with request code 1, reports a change.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;

import com.valbevan.rebate.R;
import com.valbevan.rebate.pager.BasePager;
import com.valbevan.rebate.pager.ShopToAustinPager;
import com.valbevan.rebate.pager.ShopReturnPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后：第 0 页可申请退换货的订单（ShopToAustinPager），第 1 页退换记录与进度（ShopReturnPager）。
 */
public class ShopAustinActivity extends ShopTwoPageActivity {

    private ShopToAustinPager toAustinPager;
    private ShopReturnPager returnPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_austin;
    }

    @Override
    protected List<BasePager> createPagers() {
        // The fields are assigned here, during ShopTwoPageActivity.onCreate, so dataChange must
        // not run before that; until then both are null.
        toAustinPager = new ShopToAustinPager(this);
        returnPager = new ShopReturnPager(this);
        List<BasePager> pagers = new ArrayList<>();
        pagers.add(toAustinPager);
        pagers.add(returnPager);
        return pagers;
    }

    /**
     * 重新加载两页的数据（申请、取消退换货之后）
     */
    @Override
    public void dataChange() {
        toAustinPager.afterSaleData();
        returnPager.afterSaleData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShopAustinEditActivity（申请）and ShopReturnChangeDetailActivity（取消）report a change
        // with the literal result 1. After an application the records page is shown.
        if (requestCode == 1 && resultCode == 1) {
            dataChange();
            // Checking the radio button goes through the listener in ShopTwoPageActivity, which
            // moves the ViewPager to index 1 without animation.
            mRgPage.check(R.id.rb_page_two);
        }
    }
}
