package com.valbevan.rebate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.valbevan.rebate.R;
import com.valbevan.rebate.pager.BasePager;
import com.valbevan.rebate.pager.ShopMyEvaluationPager;
import com.valbevan.rebate.pager.ShopToEvaluationPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价晒单：第 0 页待评价的商品（ShopToEvaluationPager），第 1 页我的评价（ShopMyEvaluationPager）。
 * The "curPage" extra picks the starting page.
 */
public class ShopEvaluationShareActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private RadioGroup mRgPage;
    private ViewPager mViewPager;
    private List<BasePager> mainPagers;
    private ShopToEvaluationPager toEvaluationPager;
    private ShopMyEvaluationPager myEvaluationPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_evaluation_share);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mRgPage = (RadioGroup) findViewById(R.id.rg_page);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        initData();
    }

    private void initData() {
        mainPagers = new ArrayList<>();
        toEvaluationPager = new ShopToEvaluationPager(this);
        myEvaluationPager = new ShopMyEvaluationPager(this);
        mainPagers.add(toEvaluationPager);
        mainPagers.add(myEvaluationPager);
        mViewPager.setAdapter(new ShopEvaluationViewPager());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mRgPage.check(position == 0 ? R.id.rb_page_one : R.id.rb_page_two);
            }
        });
        mRgPage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_page_one:
                        mViewPager.setCurrentItem(0, false);
                        break;
                    case R.id.rb_page_two:
                        mViewPager.setCurrentItem(1, false);
                        break;
                }
            }
        });
        mIvBack.setOnClickListener(this);
        int curPage = getIntent().getIntExtra("curPage", 0);
        mRgPage.check(curPage == 1 ? R.id.rb_page_two : R.id.rb_page_one);
        mViewPager.setCurrentItem(curPage, false);
    }

    /**
     * 重新加载两页的数据（发表或修改评价之后）
     */
    public void dataChange() {
        toEvaluationPager.getCanCommentList();
        myEvaluationPager.getUserCommentList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShopEvaluationEditActivity returns 1 for "返回" and 2 for "查看"; both reload, and
        // "查看" shows the my-reviews page.
        if (requestCode == 1) {
            if (resultCode == 1) {
                dataChange();
            } else if (resultCode == 2) {
                dataChange();
                mRgPage.check(R.id.rb_page_two);
            }
        }
    }

    /**
     * Each pager's root view is both the added child and the key object.
     */
    class ShopEvaluationViewPager extends PagerAdapter {

        @Override
        public int getCount() {
            return mainPagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasePager pager = mainPagers.get(position);
            container.addView(pager.mRootView);
            pager.initData();
            return pager.mRootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
