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
import com.valbevan.rebate.pager.ShopReturnPager;
import com.valbevan.rebate.pager.ShopToAustinPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后：第 0 页可申请退换货的订单（ShopToAustinPager），第 1 页退换记录与进度（ShopReturnPager）。
 * The "curPage" extra picks the starting page.
 */
public class ShopAustinActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private RadioGroup mRgPage;
    private ViewPager mViewPager;
    private List<BasePager> mainPagers;
    private ShopToAustinPager toAustinPager;
    private ShopReturnPager returnPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_austin);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mRgPage = (RadioGroup) findViewById(R.id.rg_page);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        initData();
    }

    private void initData() {
        mainPagers = new ArrayList<>();
        toAustinPager = new ShopToAustinPager(this);
        returnPager = new ShopReturnPager(this);
        mainPagers.add(toAustinPager);
        mainPagers.add(returnPager);
        mViewPager.setAdapter(new ShopAustinViewPager());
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
     * 重新加载两页的数据（申请、取消退换货之后）
     */
    public void dataChange() {
        toAustinPager.afterSaleData();
        returnPager.afterSaleData();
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
        // ShopAustinEditActivity（申请）and ShopReturnChangeDetailActivity（取消）report a change
        // with the literal result 1. After an application the records page is shown.
        if (requestCode == 1 && resultCode == 1) {
            dataChange();
            mRgPage.check(R.id.rb_page_two);
        }
    }

    /**
     * Each pager's root view is both the added child and the key object.
     */
    class ShopAustinViewPager extends PagerAdapter {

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
