/*
 * Checks BannerViewPager's static page arithmetic for three, one and zero pictures. It then builds
 * a pager on a bare activity with a TextView holder and three strings, to see that setData opens
 * on the start page and that stepping back one page wraps to the last picture.
 */
package com.valbevan.rebate.view.bannerviewpager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valbevan.rebate.view.bannerviewpager.adapter.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** 循环轮播：位置对张数取余，从中间显示第0张的页开始，两头都能继续翻；一张图时不循环。 */
@RunWith(RobolectricTestRunner.class)
public class BannerViewPagerTest {

    @Test
    public void pagesWrapAroundThePictures() {
        // Three pictures give LOOP_COUNT adapter pages, not 3; one picture gives a single page and
        // none gives no pages.
        assertEquals(BannerViewPager.LOOP_COUNT, BannerViewPager.getPageCount(3));
        assertEquals(1, BannerViewPager.getPageCount(1));
        assertEquals(0, BannerViewPager.getPageCount(0));

        int start = BannerViewPager.getStartItem(3);
        assertEquals(0, BannerViewPager.getRealPosition(start, 3));
        // The page before the start shows picture 2, the last one, and three pages on shows
        // picture 0 again.
        assertEquals(2, BannerViewPager.getRealPosition(start - 1, 3));
        assertEquals(0, BannerViewPager.getRealPosition(start + 3, 3));
        assertEquals(0, BannerViewPager.getStartItem(1));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerViewPager<String> pager = new BannerViewPager<>(activity);
        pager.setViewHolder(new ViewHolder<String>() {
            @Override
            public View getView(Context context, int position, String data) {
                TextView tv = new TextView(context);
                tv.setText(data);
                return tv;
            }
        });
        pager.setData(Arrays.asList("a", "b", "c"));
        assertEquals(start, pager.getCurrentItem());
        pager.setCurrentItem(start - 1, false);
        assertEquals(2, BannerViewPager.getRealPosition(pager.getCurrentItem(), 3));
    }
}
