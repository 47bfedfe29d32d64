/*
 * Covers WebViewActivity, the merchant rebate page, entered from the category tab, the mall rebate
 * list, the home menu and the favourites list. The helpers tapFirstMerchant and favourite open a
 * merchant and its rules popup. The tests then read the jump dialog, the rebate label, the URL the
 * web view loaded, and the texts of the rules popup with its speed-up tab. Other tests check the
 * login gate for a guest, the JD merchant staying on its site, and a favourite that is added on
 * one rebate page, listed under my favourites and removed again on a second rebate page built from
 * that list.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.login;
import static com.valbevan.rebate.activity.AccountScreens.stored;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.waitFinished;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.MerchantScreens.column;
import static com.valbevan.rebate.activity.MerchantScreens.latestPopup;
import static com.valbevan.rebate.activity.MerchantScreens.tapHomeMenu;
import static com.valbevan.rebate.activity.MerchantScreens.texts;
import static com.valbevan.rebate.activity.MerchantScreens.waitForDialog;
import static com.valbevan.rebate.activity.MerchantScreens.waitRead;
import static com.valbevan.rebate.activity.MerchantScreens.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.view.ViewDialogDirect;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A merchant of the category tab opens its rebate page (rules, speed-up activities, login gate); the JD merchant; the favourites; the home menu's merchant. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** The first merchant of the category tab's first class (优选商城), tapped; the Intent it starts. */
    private static Intent tapFirstMerchant(MainActivity main) throws Exception {
        // Switches to the category tab and clicks the first merchant row once rows appear. The
        // started Intent must be for WebViewActivity with webId 101, and every caller builds it
        // into the rebate page.
        tap(main, R.id.menu_category);
        RecyclerView merchants = (RecyclerView) main.findViewById(R.id.recycler_category_detail);
        waitFor(() -> merchants.getChildCount() > 0);
        merchants.getChildAt(0).performClick();
        Intent started = waitStarted(main, WebViewActivity.class);
        assertEquals("101", started.getStringExtra("webId"));
        return started;
    }

    @Test
    public void categoryMerchantShowsItsRebateRulesAndSpeedUpsThenItsSite() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, tapFirstMerchant(main)).setup().get();

        // 有信用分的用户直接看到跳转提示：加速期内最高 12%
        Dialog direct = waitForDialog(ViewDialogDirect.class);
        assertEquals(Arrays.asList("*使用商家客户端(APP)购买,无中民积分", "最高获 12%中民积分"), texts(direct.getWindow().getDecorView()));
        assertEquals("最高获中民积分12%", ((TextView) web.findViewById(R.id.rb_rebate)).getText().toString());
        // getLastLoadedUrl shows that the merchant site was loaded under the dialog; the test then
        // waits for the dialog to close by itself before touching the page.
        assertEquals("https://m.rebate-shop.example/shop/youxuan.html",
                Shadows.shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        waitFor(() -> !direct.isShowing());

        // 点最高积分：积分规则页是商家说明、加速活动、分类比例，下面是无积分情况和注意事项
        tap(web, R.id.rb_rebate);
        // latestPopup gives the most recent PopupWindow, here the rules popup opened by rb_rebate.
        PopupWindow rules = latestPopup();
        assertTrue(rules.isShowing());
        View popup = rules.getContentView();
        assertEquals(Arrays.asList("优选商城", "双倍积分周：服饰箱包加速", "加速有效期: 01/01 - 12/31", "12%", "6%", "积分规则", "加速优惠",
                "优选商城下单后7天内到账", "商品类别", "积分比例", "服饰箱包", "返6%", "家用电器", "返3%", "已收藏", "去购物,获积分"), texts(popup));
        // The notes are loaded with loadDataWithBaseURL, so the HTML sent is read from the shadow;
        // passing notes as the message prints the whole HTML if a contains check fails.
        String notes = Shadows.shadowOf((WebView) popup.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
        assertTrue(notes, notes.contains("<ol><li>使用礼品卡支付的部分不计积分</li><li>退货、换货的订单不计积分</li></ol>"));
        assertTrue(notes, notes.contains("<ol><li>请从本页面进入商家后再下单，订单才能跟踪</li><li>订单确认收货后30天内发放积分</li></ol>"));

        // 加速优惠：进行中的一期，查看往期再列出已过期的
        popup.findViewById(R.id.rb_picture).performClick();
        View speeds = popup.findViewById(R.id.recy_view_one);
        List<String> running = Arrays.asList("加速详情: 2026/01/01-2099/12/31", "进行中", "商品类别", "积分比例", "服饰箱包", "返12%", "家用电器", "返6%");
        // waitRead returns the texts it read; comparing them with running again gives a readable
        // failure if they never matched.
        assertEquals(running, waitRead(() -> texts(speeds), running));
        // Spaces this click from the previous one; HomeFragmentTest notes that a click within an
        // interval of the last one is ignored.
        Thread.sleep(320);
        popup.findViewById(R.id.rb_query_pre).performClick();
        // After asking for past periods, the running period stays first and the expired one is
        // appended, so the expected list is running plus the new rows.
        List<String> all = new ArrayList<>(running);
        all.addAll(Arrays.asList("加速详情: 2025/01/20-2025/02/10", "已过期", "商品类别", "积分比例", "服饰箱包", "返9%"));
        assertEquals(all, waitRead(() -> texts(speeds), all));

        // 返回键收起说明，留在商家网页
        web.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(!rules.isShowing() && !web.isFinishing());
    }

    @Test
    public void aUserWhoIsNotLoggedInLogsInFirstAndComesBackToTheMerchant() throws Exception {
        // Main is built without logging in, so the rebate page sees a guest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, tapFirstMerchant(main)).setup().get();

        // 未登录：商家页关闭，带着商家打开登录页（flag 26）
        Intent gate = waitStarted(web, LoginActivity.class);
        // The login screen is started with flag 26, and the rebate page finishes itself.
        assertEquals(26, gate.getIntExtra("flag", 0));
        assertTrue(web.isFinishing());

        // 在登录表单里登录后回到这个商家
        LoginActivity login = login(gate, "13800138000", "abc12345");
        waitFinished(login);
        Intent back = waitStarted(login, WebViewActivity.class);
        assertEquals(Arrays.asList("101", "优选商城", "https://m.rebate-shop.example/shop/youxuan.html"),
                Arrays.asList(back.getStringExtra("webId"), back.getStringExtra("name"), back.getStringExtra("url")));
    }

    @Test
    public void aJdMerchantShowsTheRebateThenStaysOnItsSiteWithoutTheJdApp() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        tap(main, R.id.menu_home);
        tapHomeMenu(main, "商城返利");
        // The rebate list is reached through the home menu entry; the shop tab's grid is awaited
        // until it holds five brands, and the fifth is the JD merchant.
        RebateActivity rebate = Robolectric.buildActivity(RebateActivity.class, waitStarted(main, RebateActivity.class)).setup().get();
        tap(rebate, R.id.seller_title_shop);
        GridView brands = ((PullToRefreshGridView) rebate.findViewById(R.id.pull_refresh_grid_shop)).getRefreshableView();
        waitFor(() -> brands.getChildCount() == 5);
        brands.getChildAt(4).performClick();
        Intent jd = waitStarted(rebate, WebViewActivity.class);
        assertEquals("京东", jd.getStringExtra("name"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, jd).setup().get();

        // 京东商家的跳转提示；京东客户端不可用（替身），留在京东网页
        Dialog direct = waitForDialog(ViewDialogDirect.class);
        assertEquals(Arrays.asList("购买京东商品，获中民积分", "最高获 2%中民积分"), texts(direct.getWindow().getDecorView()));
        waitFor(() -> !direct.isShowing());
        assertEquals("https://m.jd.com.example/", Shadows.shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // After the dialog closes, the page stays on the JD site; nextStarted returning null shows
        // that no other activity was launched.
        assertTrue(!web.isFinishing() && nextStarted(web) == null);
    }

    @Test
    public void theHomeMenusMerchantOpensItsRebatePage() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        // TicketActivityTest.tapHomeMenu taps the home menu item and returns the Intent it
        // started, here for merchant 107.
        Intent started = TicketActivityTest.tapHomeMenu(main, "精品商城");
        assertEquals(Arrays.asList("107", "https://m.rebate-shop.example/shop/jingpin.html"),
                Arrays.asList(started.getStringExtra("webId"), started.getStringExtra("url")));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // contentEquals compares the label's CharSequence without converting it to a String first.
        waitFor(() -> "最高获中民积分7%".contentEquals(((TextView) web.findViewById(R.id.rb_rebate)).getText()));
    }

    /** The favourite button of the rules popup of a rebate page, once it shows the collected state that the backend answered. */
    private static TextView favourite(WebViewActivity web, String state) throws Exception {
        // 页面在后台答复登录状态后才装上按钮的监听
        waitFor(() -> web.findViewById(R.id.rb_rebate).hasOnClickListeners());
        // The popup is opened only after the listener exists. The label is then awaited until it
        // shows the expected state, because that state is what the backend answered.
        tap(web, R.id.rb_rebate);
        TextView label = latestPopup().getContentView().findViewById(R.id.tv_favorite);
        waitFor(() -> state.contentEquals(label.getText()));
        return label;
    }

    @Test
    public void aMerchantIsFavouritedOnItsRebatePageListedInMyFavouritesAndUnfavouritedThere() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        tap(main, R.id.menu_category);
        RecyclerView merchants = (RecyclerView) main.findViewById(R.id.recycler_category_detail);
        waitFor(() -> merchants.getChildCount() > 1);
        // The second merchant row, index 1, is the one not yet favourited.
        merchants.getChildAt(1).performClick();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, waitStarted(main, WebViewActivity.class)).setup().get();

        // 乐购百货还没收藏：点收藏后后台记下
        TextView label = favourite(web, "收藏");
        Thread.sleep(320);
        latestPopup().getContentView().findViewById(R.id.ll_favorite).performClick();
        waitFor(() -> "已收藏".contentEquals(label.getText()));
        // The backend rows for user 1 read as 401, 403, 101 and then the new 102; the favourites
        // screen below lists 102 first, so the screen order differs from the stored order.
        assertEquals(Arrays.asList("401", "403", "101", "102"), stored("webCollects", "userId", 1, "websiteId"));

        // 首页“我的收藏”里它排在最前，点开是它的返利页，在那里取消收藏
        tap(main, R.id.menu_home);
        tapHomeMenu(main, "我的收藏");
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class, waitStarted(main, MyCollectActivity.class)).setup().get();
        ListView list = collect.findViewById(R.id.lv_collection);
        // Four rows: the three seeded favourites plus the new one.
        waitFor(() -> list.getChildCount() == 4);
        assertEquals(Arrays.asList("乐购百货", "优选商城", "畅游机票", "途行旅游"), column(list, R.id.tv_name));
        Thread.sleep(320);
        // performItemClick fires the list's item listener for position 0 directly, with id 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent again = waitStarted(collect, WebViewActivity.class);
        assertEquals("102", again.getStringExtra("webId"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, again).setup().get();
        // The rebate page built from the favourites list must open in the collected state before
        // the tap removes it.
        TextView collected = favourite(page, "已收藏");
        Thread.sleep(320);
        latestPopup().getContentView().findViewById(R.id.ll_favorite).performClick();
        waitFor(() -> "收藏".contentEquals(collected.getText()));
        // Removing leaves the three seeded ids, in the same order as before.
        assertEquals(Arrays.asList("401", "403", "101"), stored("webCollects", "userId", 1, "websiteId"));
    }
}
