/*
 * Feeds a ViewPager from a fragment list and a parallel title array, so position i shows the i-th
 * fragment under the i-th title.
 */
package com.valbevan.rebate.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valbevan.rebate.fragment.BaseFragment;

import java.util.List;

/**
 * 带标题的Fragment页面适配器：第i页是fragments.get(i)，标题是titles[i]（供PagerSlidingTabStrip显示）
 */
public class ItemTitlePagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;
    private String[] titles;

    public ItemTitlePagerAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when that position's fragment is not already in the
        // FragmentManager, so the list's instance is created once and then reused.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array must be at least as long as the fragment list, or a tab beyond its end
        // throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
