package com.valbevan.rebate.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.RecyclerView.adapter.ShopLinearAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.model.ShopInfoModel;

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
public class ShopHomeFragmentTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** Idles the main looper until the adapter holds at least count goods (at most ~5 s). */
    private static ShopLinearAdapter waitForGoods(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (list.getAdapter() instanceof ShopLinearAdapter && ((ShopLinearAdapter) list.getAdapter()).dataList.size() >= count) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return (ShopLinearAdapter) list.getAdapter();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("goods not loaded: " + count);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> names(ShopLinearAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (ShopInfoModel goods : adapter.dataList) {
            names.add(goods.getName());
        }
        return names;
    }

    @Test
    public void mallTabShowsTheGoodsAndLoadsTheNextPageAtTheEnd() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("checkPosition", 2)).setup().get();
        assertEquals(2, main.getmNoScrollViewPager().getCurrentItem());
        View mall = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopHomeFragment) {
                mall = f.getView();
            }
        }
        RecyclerView list = (RecyclerView) mall.findViewById(R.id.rv_yet_reward);

        // 第一页：按热度排的前 10 件商品
        ShopLinearAdapter adapter = waitForGoods(list, 10);
        assertEquals(10, adapter.dataList.size());
        assertEquals("多功能料理机", adapter.dataList.get(0).getName());
        assertTrue(shows(list, "多功能料理机"));

        // 滑到底部加载第二页，列表接上剩下的 4 件
        for (int i = 0; i < 20 && adapter.dataList.size() == 10; i++) {
            list.scrollBy(0, 2000);
            waitOrIdle();
        }
        waitForGoods(list, 14);
        assertEquals(Arrays.asList("植物洗发露 750ml", "护手霜套装", "电动牙刷", "记忆棉护颈枕"),
                names(adapter).subList(10, 14));
        list.scrollBy(0, 5000);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertTrue(shows(list, "记忆棉护颈枕"));
    }

    private static void waitOrIdle() throws InterruptedException {
        Thread.sleep(20);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
}
