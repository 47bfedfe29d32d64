/*
 * Feeds the vertical tab layout on the category page, with one tab per AllStoreBean in the given
 * list, titled by that bean's getTitle. The list is held by reference, so later changes to it show
 * up in getCount and getTitle.
 */
package com.valbevan.rebate.adapter.category;

import android.content.Context;

import com.valbevan.rebate.javabean.shop.AllStoreBean;

import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;

/**
 * 分类页左侧竖排标签：每个商城分类一个标签，标题取分类名。
 */
public class VerticalTabAdapter implements TabAdapter {

    private Context mContext;
    private List<AllStoreBean> mList;

    public VerticalTabAdapter(Context context, List<AllStoreBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getTitle(int position) {
        return mList.get(position).getTitle();
    }
}
