/*
 * Hosts two BasePager pages in a NoScrollViewPager. Each pager is given this fragment, so the
 * pagers drive navigation themselves through setCurrentPage. The pager list is built in initData,
 * after initView has created the view pager, and the adapter reads it by index. Switching to page
 * 1 also tells the detail pager which webId to load.
 */
package com.valbevan.rebate.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.valbevan.rebate.R;
import com.valbevan.rebate.pager.BasePager;
import com.valbevan.rebate.pager.CategoryDetailPager;
import com.valbevan.rebate.pager.CategoryPager;
import com.valbevan.rebate.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 旧版分类页：第 0 页为分类列表（CategoryPager），第 1 页为某一分类下的商家（CategoryDetailPager）。
 */
public class CategoryFragment extends BaseFragment {

    private NoScrollViewPager mNoScrollViewPager;
    private ArrayList<BasePager> categoryPagers;
    private CategoryDetailPager mCategoryDetailPager;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_seller_pages, null);
        mNoScrollViewPager = (NoScrollViewPager) view.findViewById(R.id.no_scroll_view_pager);
        return view;
    }

    @Override
    public void initData() {
        categoryPagers = new ArrayList<>();
        // The order fixes the page numbers, list at index 0 and detail at index 1, which
        // setCurrentPage relies on.
        categoryPagers.add(new CategoryPager(mActivity, this));
        // Kept in a field so setCurrentPage can call changeData on it directly.
        mCategoryDetailPager = new CategoryDetailPager(mActivity, this);
        categoryPagers.add(mCategoryDetailPager);
        mNoScrollViewPager.setAdapter(new CategoryViewPager());
    }

    /**
     * 切换到第 page 页（0 分类列表，1 分类商家）；切到第 1 页时按 webId 加载该分类的商家。
     */
    public void setCurrentPage(int page, int webId) {
        // false jumps to the page without the slide animation.
        mNoScrollViewPager.setCurrentItem(page, false);
        if (page == 1) {
            // Runs after the switch. For example, setCurrentPage(1, 5) shows the detail page and
            // then loads webId 5, while page 0 ignores webId.
            mCategoryDetailPager.changeData(webId);
        }
    }

    class CategoryViewPager extends PagerAdapter {

        @Override
        public int getCount() {
            return categoryPagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasePager pager = categoryPagers.get(position);
            container.addView(pager.mRootView);
            // initData runs each time a page is instantiated, so a page reloads its data whenever
            // the view pager creates it again.
            pager.initData();
            return pager.mRootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; the BasePager object stays in categoryPagers and its root
            // is added back later.
            container.removeView((View) object);
        }
    }
}
