/*
 * Scales and fades each page linearly with its distance from the centre, capped at one page away:
 * position 0.5 gives scale 0.95 and alpha 0.8, and position 1 or beyond gives 0.9 and 0.6.
 */
package com.valbevan.rebate.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 轮播图翻页效果：当前页原大小，两侧的页缩小到90%并变淡，翻页时平滑过渡。
 */
public class DefaultPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
