/*
 * Drives the coupon tab, page 3 of MainActivity, against a fresh stub backend per test. The list
 * is measured and laid out by hand on every polling round, so its rows exist as child views whose
 * titles can be read in order. awaitTitles polls until the list starts with the expected titles,
 * and tapRow polls until a row with the given title can be clicked. The tests change sort,
 * category, filter, hot word and keyword, and compare the rows shown each time. The last step taps
 * a product, checks the started coupon page's loaded address, and reads that address to confirm it
 * describes the same product.
 */
package com.valbevan.rebate.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.activity.AccountScreens;
import com.valbevan.rebate.activity.CouponWebViewActivity;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** 优惠券标签页：列表来自后台的淘宝优惠券，按排序、分类、筛选、热词和关键字重新查询；商品打开它的领券页。 */
@RunWith(RobolectricTestRunner.class)
public class ShopCouponFragmentTest {

    /**
     * A JUnit rule, so every test starts from the same seeded coupons, categories and hot words.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * Returns the root view of the first attached ShopCouponFragment; it throws AssertionError
     * instead of returning null, so a missing tab fails with a clear message.
     */
    private static View couponTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopCouponFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no coupon tab");
    }

    /**
     * Exact 1080 by 5000 pixel bounds: the list attaches only as many rows as fit in 5000 px, and
     * the title checks only see attached rows.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    /** The titles of the rows the list shows, once they begin with expected (at most about 5 s). */
    private static List<String> awaitTitles(RecyclerView list, List<String> expected) throws InterruptedException {
        // The loop runs while fewer titles than expected were read or the leading ones differ. It
        // returns the last titles read even on timeout, so a failing assertEquals shows the real
        // list. With an empty expected list it never runs and returns an empty list.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 250 && !(titles.size() >= expected.size() && titles.subList(0, expected.size()).equals(expected)); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            layOut(list);
            titles.clear();
            // Children without a tv_title view are skipped, so only product rows are counted.
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView title = (TextView) list.getChildAt(c).findViewById(R.id.tv_title);
                if (title != null) {
                    titles.add(title.getText().toString());
                }
            }
        }
        return titles;
    }

    @Test
    public void showsTheBackendsCouponsAndQueriesAgainBySortAndKeyword() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("checkPosition", 3)).setup().get();
        View tab = couponTab(main);
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_view);

        // 第一页十条（共十五条），综合排序
        List<String> firstPage = Arrays.asList("纯棉短袖T恤 宽松百搭", "雪纺连衣裙 夏季新款", "高腰牛仔裤 直筒显瘦",
                "男士休闲衬衫 长袖", "运动短裤 速干透气", "男士纯棉T恤 三件装", "坚果礼盒 每日混合装", "手工牛肉干 五香味",
                "挂耳咖啡 三十包", "纯棉四件套 床上用品");
        // assertEquals needs exactly these ten titles, so no further product row may be attached
        // while the first page is shown.
        assertEquals(firstPage, awaitTitles(list, firstPage));
        TextView price = (TextView) list.getChildAt(0).findViewById(R.id.tv_now_price);
        // Row 0 shows its price with the currency sign and one decimal place.
        assertEquals("￥49.0", price.getText().toString());

        // 价格标签第一次点按：券后价从高到低
        tab.findViewById(R.id.ll_price).performClick();
        List<String> byPrice = Arrays.asList("纯棉四件套 床上用品", "无线蓝牙耳机 降噪", "雪纺连衣裙 夏季新款");
        // Only the top three rows are compared, because awaitTitles returns every attached row.
        assertEquals(byPrice, awaitTitles(list, byPrice).subList(0, 3));

        // 搜索框输入关键字：只剩名称含关键字的商品
        tab.findViewById(R.id.rl_home_search).performClick();
        // The search opens in a PopupWindow, not a new screen, so its EditText is reached through
        // the latest popup that the application shadow recorded.
        PopupWindow popup = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        EditText search = (EditText) popup.getContentView().findViewById(R.id.et_search);
        search.setText("T恤");
        // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key; setting
        // the text alone does not send the query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> found = Arrays.asList("纯棉短袖T恤 宽松百搭", "男士纯棉T恤 三件装");
        assertEquals(found, awaitTitles(list, found));
        // The submitted keyword is also copied into the tab's own search bar.
        assertEquals("T恤", ((TextView) tab.findViewById(R.id.tv_search)).getText().toString());
    }

    /** Taps the row of a RecyclerView showing text, once the list shows it. */
    private static void tapRow(RecyclerView list, String text) throws InterruptedException {
        // Same budget as awaitTitles, about 250 rounds of 20 ms; it clicks the first attached row
        // whose title matches exactly and returns, or throws AssertionError once time runs out.
        for (int i = 0; i < 250; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            layOut(list);
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView title = (TextView) list.getChildAt(c).findViewById(R.id.tv_title);
                if (title != null && title.getText().toString().equals(text)) {
                    list.getChildAt(c).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void categoryFilterAndHotWordNarrowTheListAndAProductOpensItsCouponPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("checkPosition", 3)).setup().get();
        View tab = couponTab(main);
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_view);
        ViewGroup filter = (ViewGroup) tab.findViewById(R.id.fv_filter);
        // Category and filter options share one RecyclerView inside fv_filter; which options it
        // lists depends on whether ll_sort or ll_filter was clicked just before.
        RecyclerView panel = (RecyclerView) filter.findViewById(R.id.recycler_view);
        // Waiting for the first page makes sure the list's first request has been answered before
        // the category panel is used.
        awaitTitles(list, Arrays.asList("纯棉短袖T恤 宽松百搭"));

        // 分类（后台的类别）选“美食”：类别是另一个请求，等它答完再打开
        AccountScreens.waitFor(AccountScreens::answered);
        filter.findViewById(R.id.ll_sort).performClick();
        tapRow(panel, "美食");
        List<String> food = Arrays.asList("坚果礼盒 每日混合装", "手工牛肉干 五香味", "挂耳咖啡 三十包");
        assertEquals(food, awaitTitles(list, food));
        assertEquals("美食", ((TextView) filter.findViewById(R.id.tv_sort)).getText().toString());

        // 筛选：仅看天猫商品，券后价填反了（100 到 50），按 50 到 100 查
        filter.findViewById(R.id.ll_filter).performClick();
        tapRow(panel, "仅看天猫商品");
        ((EditText) filter.findViewById(R.id.et_price_min)).setText("100");
        ((EditText) filter.findViewById(R.id.et_price_max)).setText("50");
        // The submit keeps the category chosen before, so the filtered result is a subset of the
        // three food items.
        filter.findViewById(R.id.tv_submit).performClick();
        List<String> tmall = Arrays.asList("坚果礼盒 每日混合装", "挂耳咖啡 三十包");
        assertEquals(tmall, awaitTitles(list, tmall));

        // 热门搜索词“咖啡”：清掉筛选，按关键字查，并记入搜索历史
        tab.findViewById(R.id.rl_home_search).performClick();
        PopupWindow popup = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        ViewGroup hotWords = (ViewGroup) popup.getContentView().findViewById(R.id.ft_tag);
        // Hot words come from a separate request; waits until at least six tags exist, because the
        // third one is read and clicked next.
        for (int i = 0; i < 250 && hotWords.getChildCount() < 6; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertEquals("咖啡", ((TextView) hotWords.getChildAt(2).findViewById(R.id.tv_tag)).getText().toString());
        hotWords.getChildAt(2).performClick();
        List<String> coffee = Arrays.asList("挂耳咖啡 三十包");
        assertEquals(coffee, awaitTitles(list, coffee));
        // Picking a hot word resets the category label to its default text, as well as clearing
        // the filters.
        assertEquals("分类", ((TextView) filter.findViewById(R.id.tv_sort)).getText().toString());
        // History is kept in shared preferences under "coupon_search" as one '|'-joined string
        // with the newest term first.
        assertEquals("咖啡", SharedPreferencesUtil.getData(main, "coupon_search", ""));
        // 再搜“咖”：记在最前，“咖啡”原样留在历史里
        tab.findViewById(R.id.rl_home_search).performClick();
        EditText search = (EditText) Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.et_search);
        search.setText("咖");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(coffee, awaitTitles(list, coffee));
        // After searching "咖" the value is "咖|咖啡": a new term that is a prefix of an older one is
        // added in front and does not replace it.
        assertEquals("咖|咖啡", SharedPreferencesUtil.getData(main, "coupon_search", ""));

        // 点商品：领券页打开它的链接，后台在那里给出这件商品的券
        tapRow(list, "挂耳咖啡 三十包");
        // The row click starts the screen at once, so the next started Intent is read without
        // polling.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CouponWebViewActivity.class.getName(), next.getComponent().getClassName());
        CouponWebViewActivity page = Robolectric.buildActivity(CouponWebViewActivity.class, next).setup().get();
        assertEquals("淘宝天猫好券", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The shadow WebView only records the address it was asked to load, so the page content is
        // fetched separately below.
        String url = Shadows.shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals("https://m.shop.example/taobao/coupon.html?id=9&from=app", url);
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Passing html as the assertion message prints the whole page if a fragment is
            // missing.
            assertTrue(html, html.contains("<h1>挂耳咖啡 三十包</h1>") && html.contains("券后价 ￥64.0") && html.contains("25元优惠券，剩余240张"));
        }
    }
}
