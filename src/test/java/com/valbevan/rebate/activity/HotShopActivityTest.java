/*
 * Checks the two home-menu lists of hot merchants and hot activities. Each sort button reorders
 * the rows the backend returns, and tapping an entry opens WebViewActivity with that entry's id,
 * name and URL. Only the first three rows are compared, read through MerchantScreens' column and
 * waitRead. Each click afterwards acts on whichever sort was chosen last.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.MerchantScreens.column;
import static com.valbevan.rebate.activity.MerchantScreens.tapHomeMenu;
import static com.valbevan.rebate.activity.MerchantScreens.waitRead;
import static com.valbevan.rebate.activity.MerchantScreens.waitStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The home menu's hot merchants and hot activities, their sort tabs, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class HotShopActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void hotMerchantsListInEachSortAndOpenTheirRebatePage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapHomeMenu(main, "热门商家");
        HotShopActivity hot = Robolectric.buildActivity(HotShopActivity.class, waitStarted(main, HotShopActivity.class)).setup().get();
        RecyclerView list = hot.findViewById(R.id.recyclerView);

        // 按热度：后台的排序，名称、最高积分和所在分类
        List<String> byHeat = Arrays.asList("途行旅游", "优选商城", "衣尚馆");
        // waitRead is given both a reader and the expected list, and its result is then asserted,
        // so an asynchronous load has time to arrive before the comparison.
        assertEquals(byHeat, waitRead(() -> column(list, R.id.tv_shop_name).subList(0, 3), byHeat));
        // The rebate and category columns are read only after the names match, so all three come
        // from the same load.
        assertEquals(Arrays.asList("最高获5%", "最高获6%", "最高获10%"), column(list, R.id.tv_rebate).subList(0, 3));
        assertEquals(Arrays.asList("旅游出行", "综合商城", "服饰鞋包"), column(list, R.id.tv_tag).subList(0, 3));

        // 按名称（首字母）、按最新
        hot.findViewById(R.id.rb_name).performClick();
        List<String> byName = Arrays.asList("安居酒店", "百汇商城", "步履鞋城");
        assertEquals(byName, waitRead(() -> column(list, R.id.tv_shop_name).subList(0, 3), byName));
        hot.findViewById(R.id.rb_new).performClick();
        List<String> byNewest = Arrays.asList("畅游机票", "安居酒店", "途行旅游");
        assertEquals(byNewest, waitRead(() -> column(list, R.id.tv_shop_name).subList(0, 3), byNewest));

        // 去逛逛：打开该商家的返利页
        list.getChildAt(1).findViewById(R.id.btn_goto_shop).performClick();
        Intent web = waitStarted(hot, WebViewActivity.class);
        assertEquals(Arrays.asList("402", "安居酒店", "https://m.rebate-shop.example/shop/anju.html"),
                Arrays.asList(web.getStringExtra("webId"), web.getStringExtra("name"), web.getStringExtra("url")));
    }

    @Test
    public void hotActivitiesListInEachSortAndOpenTheirPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapHomeMenu(main, "热门活动");
        HotActivityActivity hot = Robolectric.buildActivity(HotActivityActivity.class, waitStarted(main, HotActivityActivity.class)).setup().get();
        RecyclerView list = hot.findViewById(R.id.recyclerView);

        List<String> byHeat = Arrays.asList("示例商城", "示例旅行", "示例书店");
        assertEquals(byHeat, waitRead(() -> column(list, R.id.tv_shop_name).subList(0, 3), byHeat));
        hot.findViewById(R.id.rb_new).performClick();
        List<String> byNewest = Arrays.asList("示例票务", "示例电器", "示例运动");
        assertEquals(byNewest, waitRead(() -> column(list, R.id.tv_shop_name).subList(0, 3), byNewest));

        // For activities the whole row opens the page, unlike the merchants' go-to-shop button;
        // after the newest sort, row 0 is the entry with id 12.
        list.getChildAt(0).performClick();
        Intent web = waitStarted(hot, WebViewActivity.class);
        assertEquals(Arrays.asList("12", "示例票务", "https://m.mall.example/activity/12.html"),
                Arrays.asList(web.getStringExtra("webId"), web.getStringExtra("name"), web.getStringExtra("url")));
    }
}
