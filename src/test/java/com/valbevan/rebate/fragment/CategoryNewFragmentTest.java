/*
 * Opens main directly on its second page and reads the category list and the merchant list through
 * the rows helper. It does this first for the default selected category, then again after another
 * category is clicked, which must also move the selection marker.
 */
package com.valbevan.rebate.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CategoryNewFragmentTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** The texts of one view id in each row of a list, once the list shows as many rows as expected. */
    private static List<String> rows(RecyclerView list, int textId, List<String> expected) throws InterruptedException {
        // The list starts empty, so with an empty expected list the loop never runs and nothing is
        // read.
        List<String> texts = new ArrayList<>();
        // Up to 250 rounds, each sleeping 20 ms and idling the main looper 20 ms, so about five
        // seconds of real time; each round rereads every child's text. When the time runs out, the
        // last list read is returned as it is, and the caller's assertEquals reports the
        // difference.
        for (int i = 0; i < 250 && !texts.equals(expected); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            texts.clear();
            for (int c = 0; c < list.getChildCount(); c++) {
                texts.add(((TextView) list.getChildAt(c).findViewById(textId)).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void showsTheBackendsCategoriesAndTheMerchantsOfTheSelectedOne() throws Exception {
        // checkPosition 1 makes main start on page 1 of its view pager, the category tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("checkPosition", 1)).setup().get();
        assertEquals(1, main.getmNoScrollViewPager().getCurrentItem());
        RecyclerView categories = (RecyclerView) main.findViewById(R.id.recycler_category);
        RecyclerView merchants = (RecyclerView) main.findViewById(R.id.recycler_category_detail);

        // 左侧为后台的分类，默认选中第一个并显示其商家
        List<String> names = Arrays.asList("综合商城", "服饰鞋包", "数码家电", "旅游出行");
        assertEquals(names, rows(categories, R.id.tv_travel, names));
        List<String> first = Arrays.asList("最高返6%", "最高返4.5%", "最高返3%");
        assertEquals(first, rows(merchants, R.id.tv_rebate, first));

        // 点“服饰鞋包”：它被选中，右侧换成它的商家
        categories.getChildAt(1).performClick();
        List<String> second = Arrays.asList("最高返10%", "最高返8%", "最高返7%", "最高返9%");
        assertEquals(second, rows(merchants, R.id.tv_rebate, second));
        // view_line is visible on the selected category row only.
        assertEquals(View.VISIBLE, categories.getChildAt(1).findViewById(R.id.view_line).getVisibility());
        assertEquals(View.GONE, categories.getChildAt(0).findViewById(R.id.view_line).getVisibility());
    }
}
