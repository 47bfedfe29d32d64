/*
 * Fills the shared two-page screen with the to-review page and the my-reviews page. Both pages
 * reload when an evaluation edit started with request code 1 comes back with result 1 or 2. Any
 * other request or result code leaves the pages untouched.
 */
package com.valbevan.rebate.activity;

import android.content.Intent;

import com.valbevan.rebate.R;
import com.valbevan.rebate.pager.BasePager;
import com.valbevan.rebate.pager.ShopToEvaluationPager;
import com.valbevan.rebate.pager.ShopMyEvaluationPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价晒单：第 0 页待评价的商品（ShopToEvaluationPager），第 1 页我的评价（ShopMyEvaluationPager）。
 */
public class ShopEvaluationShareActivity extends ShopTwoPageActivity {

    private ShopToEvaluationPager toEvaluationPager;
    private ShopMyEvaluationPager myEvaluationPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_evaluation_share;
    }

    @Override
    protected List<BasePager> createPagers() {
        // Kept in fields so dataChange can call each page's own loader; they stay null until
        // onCreate has run createPagers.
        toEvaluationPager = new ShopToEvaluationPager(this);
        myEvaluationPager = new ShopMyEvaluationPager(this);
        List<BasePager> pagers = new ArrayList<>();
        pagers.add(toEvaluationPager);
        pagers.add(myEvaluationPager);
        return pagers;
    }

    /**
     * 重新加载两页的数据（发表或修改评价之后）
     */
    @Override
    public void dataChange() {
        toEvaluationPager.getCanCommentList();
        myEvaluationPager.getUserCommentList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShopEvaluationEditActivity returns 1 for "返回" and 2 for "查看"; both reload, and
        // "查看" shows the my-reviews page.
        if (requestCode == 1) {
            if (resultCode == 1) {
                // Result 1 reloads both pages but leaves whichever tab is showing.
                dataChange();
            } else if (resultCode == 2) {
                dataChange();
                // This moves the pager to index 1 through the RadioGroup listener in the base
                // class.
                mRgPage.check(R.id.rb_page_two);
            }
        }
    }
}
