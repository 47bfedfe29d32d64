package com.valbevan.rebate.view.bannerviewpager.adapter;

import android.content.Context;
import android.view.View;

/**
 * 轮播图每一页的视图：按图片序号和数据建立。
 */
public interface ViewHolder<T> {
    /**
     * @param position the picture's index in the data (0 .. size-1), not the pager position
     */
    View getView(Context context, int position, T data);
}
