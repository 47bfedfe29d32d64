/*
 * Makes every one-argument setCurrentItem call, such as from a tab click, switch pages with no
 * smooth scroll; swiping is left to ViewPager.
 */
package com.valbevan.rebate.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 商品详情的ViewPager：手指可以左右滑动翻页，点标签切换时直接跳到目标页，不播放经过中间页的滑动动画。
 */
public class ShopNoScrollViewPager extends ViewPager {

    public ShopNoScrollViewPager(Context context) {
        super(context);
    }

    public ShopNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // Callers who want the animation must call the two-argument overload directly.
        super.setCurrentItem(item, false);
    }
}
