/*
 * Builds a two-tab screen in which a RadioGroup and a ViewPager mirror each other: choosing a
 * button sets the pager index, and swiping the pager checks the matching button. Subclasses supply
 * the layout, the two pager objects and a reload method. onCreate inflates the layout, looks up
 * the shared view ids and then builds the adapter from createPagers. The starting tab comes from
 * the intent and is applied to both controls.
 */
package com.valbevan.rebate.activity;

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

import java.util.List;

/**
 * 售后与评价晒单共用的两页界面：单选按钮切换第 0、1 页，返回键关闭。
 * The "curPage" extra picks the starting page.
 */
public abstract class ShopTwoPageActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private ImageView mIvBack;
    /**
     * Protected so subclasses can switch tabs after a result; checking a button moves the pager
     * through the listener set in initData.
     */
    protected RadioGroup mRgPage;
    private ViewPager mViewPager;
    /**
     * Filled once in initData; index 0 belongs to rb_page_one and index 1 to rb_page_two.
     */
    private List<BasePager> mainPagers;

    /** 界面布局（含 iv_back、rg_page、rb_page_one、rb_page_two、view_pager） */
    protected abstract int getLayoutId();

    /** 第 0、1 页 */
    protected abstract List<BasePager> createPagers();

    /** 重新加载两页的数据 */
    public abstract void dataChange();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls, and those views must exist before
        // initData attaches listeners.
        setContentView(getLayoutId());
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mRgPage = (RadioGroup) findViewById(R.id.rg_page);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        initData();
    }

    private void initData() {
        mainPagers = createPagers();
        mViewPager.setAdapter(new TwoPageAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any index other than 0 checks the second button, which fits a two-page list.
                mRgPage.check(position == 0 ? R.id.rb_page_one : R.id.rb_page_two);
            }
        });
        mRgPage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_page_one:
                        // The jump has no animation. The onPageSelected it triggers checks the
                        // same button again, and RadioGroup ignores a check of the already-checked
                        // id, so the two listeners do not loop.
                        mViewPager.setCurrentItem(0, false);
                        break;
                    case R.id.rb_page_two:
                        mViewPager.setCurrentItem(1, false);
                        break;
                }
            }
        });
        mIvBack.setOnClickListener(this);
        // For example, curPage 1 checks rb_page_two, whose listener selects index 1; a missing
        // extra gives 0 and the first tab.
        int curPage = getIntent().getIntExtra("curPage", 0);
        mRgPage.check(curPage == 1 ? R.id.rb_page_two : R.id.rb_page_one);
        mViewPager.setCurrentItem(curPage, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Each pager's root view is both the added child and the key object.
     */
    class TwoPageAdapter extends PagerAdapter {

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
            // With two pages and the ViewPager's default offscreen limit of one, both pages are
            // created and kept. Each pager's initData therefore normally runs once, but a page
            // destroyed and recreated would run it again.
            container.addView(pager.mRootView);
            pager.initData();
            // Returning the root view as the key is what lets isViewFromObject compare with ==.
            return pager.mRootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
