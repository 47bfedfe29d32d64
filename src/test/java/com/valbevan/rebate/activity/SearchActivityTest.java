/*
 * Tests SearchActivity's four jobs: its home page (hot merchants and history), keyword results,
 * live suggestions, and the type switch between merchants, coupons and price comparison. search
 * fills the box and clicks the button just as a user would. The private waitFor repeats a read
 * until it matches, and rows and history read only views that are shown, so a hidden list reads as
 * empty. The back key returns from results to the search home, where the history is kept
 * separately for each type. Any merchant or compare-price action needs a login. Robolectric does
 * not chain activities, so the tests build the login screen themselves and hand its result back.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.waitFinished;
import static com.valbevan.rebate.fragment.HomeFragmentTest.homeView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * JUnit applies this rule around every test, and each test instance gets its own StubBackend.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * Holds the read that waitFor repeats. Any lambda returning a list of texts fits.
     */
    private interface Texts {
        List<String> read();
    }

    /** Idles the main looper until texts reads expected (at most ~5 s), and returns what it last read. */
    private static List<String> waitFor(Texts texts, List<String> expected) throws InterruptedException {
        // Reads once before looping, so a UI that already matches costs no sleep.
        List<String> read = texts.read();
        // Runs at most 250 rounds. Each round sleeps 20 ms of wall time and advances the main
        // looper by 20 ms, about 5 s in all. It returns the last read instead of failing, so the
        // caller's assertEquals shows actual against expected.
        for (int i = 0; i < 250 && !read.equals(expected); i++) {
            Thread.sleep(20);
            // The sleep gives background work time to finish. Idling the looper runs whatever that
            // work posted back to the main thread.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            read = texts.read();
        }
        return read;
    }

    /** The visible texts of the given ids in each shown row of a list (rows without the first id are skipped). */
    private static List<String> rows(SearchActivity activity, int listId, int... textIds) {
        List<String> texts = new ArrayList<>();
        ListView list = (ListView) activity.findViewById(listId);
        // A missing or hidden list gives an empty result, which waitFor treats as not matching
        // yet.
        if (list == null || !list.isShown()) {
            return texts;
        }
        for (int c = 0; c < list.getChildCount(); c++) {
            View row = list.getChildAt(c);
            // Rows without the first id, such as header rows, are skipped. textIds must not be
            // empty, and every other id must also exist in a matching row, or the cast's result is
            // null.
            if (row.findViewById(textIds[0]) == null) {
                continue;
            }
            for (int id : textIds) {
                TextView text = (TextView) row.findViewById(id);
                // Hidden texts are skipped. In the hot list a row has a title and eight slots, so
                // a class with three merchants gives four texts: the title and three names.
                if (text.isShown()) {
                    texts.add(text.getText().toString());
                }
            }
        }
        return texts;
    }

    private static List<String> history(SearchActivity activity) {
        List<String> texts = new ArrayList<>();
        // Each child of the history container is assumed to be a TextView holding one keyword.
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.search_history_content);
        if (content != null && content.isShown()) {
            for (int i = 0; i < content.getChildCount(); i++) {
                texts.add(((TextView) content.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Works the way a tap does: the results load asynchronously, so callers wait for them.
     */
    private static void search(SearchActivity activity, String keyword) {
        ((TextView) activity.findViewById(R.id.home_search)).setText(keyword);
        activity.findViewById(R.id.search_btn).performClick();
    }

    @Test
    public void searchHomeShowsTheBackendsHotMerchantsOfEachClass() throws Exception {
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final int[] hotIds = {R.id.search_hot_title, R.id.search_hot_content1, R.id.search_hot_content2, R.id.search_hot_content3,
                R.id.search_hot_content4, R.id.search_hot_content5, R.id.search_hot_content6, R.id.search_hot_content7,
                R.id.search_hot_content8};
        // 每个大类只有热门且上线的商家，按排序，最多 8 个
        List<String> expected = Arrays.asList(
                "旅游", "途行旅游", "安居酒店", "畅游机票",
                "商城", "优选商城", "乐购百货", "万家超市", "数码港", "电器城", "好物商城", "惠民商城", "百汇商城",
                "购物", "衣尚馆", "步履鞋城", "箱包世家", "童衣坊");
        // Traced: the travel class has three qualifying merchants, the mall class hits the cap of
        // eight, and shopping has four.
        assertEquals(expected, waitFor(() -> rows(activity, R.id.search_hot_list, hotIds), expected));
        // 还没有搜索过：没有搜索历史
        assertEquals(View.GONE, activity.findViewById(R.id.search_history_ll).getVisibility());
    }

    @Test
    public void searchingAKeywordShowsTheMatchingMerchantsOrTheEmptyState() throws Exception {
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

        // 空白的搜索框：不搜索，也不记入历史
        search(activity, "  ");
        // A blank keyword sends no request, so one idle is enough. The result list is never
        // inflated, and findViewById returns null.
        ShadowLooper.idleMainLooper();
        assertEquals(null, activity.findViewById(R.id.search_result_list));
        assertEquals(View.GONE, activity.findViewById(R.id.search_history_ll).getVisibility());

        search(activity, "商城");
        List<String> names = Arrays.asList("优选商城", "好物商城", "惠民商城", "百汇商城", "精品商城", "小店商城");
        assertEquals(names, waitFor(() -> rows(activity, R.id.search_result_list, R.id.tv_name), names));
        List<String> rebates = Arrays.asList("最高返6%", "最高返5.5%", "最高返3.5%", "最高返4%", "最高返7%", "最高返2%");
        // Read without waiting, because these are the same rows the names have already confirmed.
        assertEquals(rebates, rows(activity, R.id.search_result_list, R.id.tv_rebate));
        assertEquals(View.GONE, activity.findViewById(R.id.search_result_empty).getVisibility());

        // 没有匹配的商家：列表为空，显示提示
        search(activity, "不存在的商家");
        // The expected text comes from the string resource, so a change of wording won't break the
        // test.
        List<String> none = Arrays.asList(activity.getString(R.string.search_result_none));
        assertEquals(none, waitFor(() -> {
            TextView empty = (TextView) activity.findViewById(R.id.search_result_empty);
            return empty != null && empty.isShown() ? Arrays.asList(empty.getText().toString()) : new ArrayList<String>();
        }, none));
        // An adapter count of 0 shows the empty state comes from having no matches, not from a
        // list that hasn't loaded.
        assertEquals(0, ((ListView) activity.findViewById(R.id.search_result_list)).getAdapter().getCount());

        // 返回搜索首页：搜过的词在搜索历史里，最新的在前
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        List<String> searched = Arrays.asList("不存在的商家", "商城");
        assertEquals(searched, waitFor(() -> history(activity), searched));
    }

    /** Taps the home tab's search box (not logged in) and opens the search screen it starts. */
    private static ActivityController<SearchActivity> openFromHomeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        homeView(main).findViewById(R.id.rl_home_search).performClick();
        return Robolectric.buildActivity(SearchActivity.class, nextStarted(main)).setup();
    }

    /** Taps the type switch and, in the popup it shows, the type's button. */
    private static void switchType(SearchActivity activity, int typeButton) throws InterruptedException {
        tap(activity, R.id.search_select);
        // The application's latest popup window is the type chooser that the tap has just shown.
        PopupWindow types = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(types.isShowing());
        types.getContentView().findViewById(typeButton).performClick();
    }

    @Test
    public void searchFromTheHomeTabSuggestsMerchantsAndOpensTheChosenOneAfterLoggingIn() throws Exception {
        ActivityController<SearchActivity> controller = openFromHomeTab();
        final SearchActivity activity = controller.get();

        // 输入时联想：名称含输入内容的商家
        TextView box = (TextView) activity.findViewById(R.id.home_search);
        box.requestFocus();
        box.setText("商城");
        AccountScreens.waitFor(() -> {
            PopupWindow hints = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Passes once the popup is showing and lists six hints, the same six merchants the
            // search returns.
            return hints != null && hints.isShowing()
                    && ((ListView) hints.getContentView().findViewById(R.id.search_popwindow_hint_content)).getAdapter().getCount() == 6;
        });

        // 搜索：结果列表
        tap(activity, R.id.search_btn);
        List<String> names = Arrays.asList("优选商城", "好物商城", "惠民商城", "百汇商城", "精品商城", "小店商城");
        assertEquals(names, waitFor(() -> rows(activity, R.id.search_result_list, R.id.tv_name), names));

        // 未登录时点返利先登录；登录后打开该商家的返利页
        ListView results = (ListView) activity.findViewById(R.id.search_result_list);
        // Taps the rebate label inside the first row, not the row itself.
        results.getChildAt(0).findViewById(R.id.tv_rebate).performClick();
        Intent toLogin = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(1, toLogin.getIntExtra("flag", 0));
        LoginActivity login = AccountScreens.login(toLogin, "13800138000", "abc12345");
        waitFinished(login);
        ShadowActivity shadowLogin = Shadows.shadowOf(login);
        // Robolectric doesn't pass results between activities built on their own, so the login's
        // result code and data are handed to the search screen by hand.
        Shadows.shadowOf(activity).receiveResult(toLogin, shadowLogin.getResultCode(), shadowLogin.getResultIntent());
        // Runs pause and resume after the result is delivered. The web-page intent is read only
        // after that.
        controller.pause().resume();
        Intent page = nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // These are the URL and name of the first result.
        assertEquals("https://m.rebate-shop.example/shop/youxuan.html", page.getStringExtra("url"));
        assertEquals("优选商城", page.getStringExtra("name"));
    }

    @Test
    public void couponSearchListsOnlyMerchantsWithCoupons() throws Exception {
        // 优惠券页的搜索按钮以 type 1 打开搜索
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("type", 1)).setup().get();
        assertEquals("搜索优惠券商家", ((TextView) activity.findViewById(R.id.home_search)).getHint().toString());
        search(activity, "商城");
        List<String> names = Arrays.asList("优选商城", "好物商城");
        // Only two of the six 商城 merchants have coupons.
        assertEquals(names, waitFor(() -> rows(activity, R.id.search_result_list, R.id.tv_name), names));
    }

    @Test
    public void theTypeSwitchSearchesCouponsAndComparesPricesAfterLoggingIn() throws Exception {
        final SearchActivity activity = openFromHomeTab().get();

        // 切到优惠券：只列有优惠券的商家；搜索历史按类型分开记
        switchType(activity, R.id.search_popu_coupon);
        assertTrue(activity.findViewById(R.id.search_coupon).isShown());
        search(activity, "商城");
        List<String> names = Arrays.asList("优选商城", "好物商城");
        assertEquals(names, waitFor(() -> rows(activity, R.id.search_result_list, R.id.tv_name), names));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Only the coupon search is listed. The history for the compare-price type is checked
        // separately below.
        assertEquals(Arrays.asList("商城"), waitFor(() -> history(activity), Arrays.asList("商城")));

        // 切到比价：还没有比价历史；未登录时先到提示页，立即登录后打开该商品的比价页
        switchType(activity, R.id.search_popu_compare_price);
        assertTrue(activity.findViewById(R.id.search_compare_price).isShown());
        // history returns an empty list both when the container is hidden and when it has no
        // children, so either passes.
        assertEquals(Arrays.asList(), waitFor(() -> history(activity), Arrays.asList()));
        search(activity, "保温杯");
        // A one-element array, because the lambda can't assign to a local variable.
        final Intent[] started = new Intent[1];
        // A compare-price search starts another activity instead of listing results. This polls
        // until an intent is there.
        AccountScreens.waitFor(() -> (started[0] = nextStarted(activity)) != null);
        assertEquals(ScanComparePriceActivity.class.getName(), started[0].getComponent().getClassName());
        ScanComparePriceActivity prompt = Robolectric.buildActivity(ScanComparePriceActivity.class, started[0]).setup().get();
        tap(prompt, R.id.btn_login_now);
        LoginActivity login = AccountScreens.login(nextStarted(prompt), "13800138000", "abc12345");
        waitFinished(login);
        // After logging in, the login screen itself starts ComparePriceActivity, not the prompt.
        started[0] = nextStarted(login);
        assertEquals(ComparePriceActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("保温杯", started[0].getStringExtra("goodsName"));
        ComparePriceActivity compare = Robolectric.buildActivity(ComparePriceActivity.class, started[0]).setup().get();
        ListView prices = (ListView) compare.findViewById(R.id.lv_compare);
        AccountScreens.waitFor(() -> prices.getAdapter().getCount() == 3); // 上线商家里的保温杯
    }
}
