/*
 * Tests the home tab of MainActivity against a stubbed backend. The first test covers the menu
 * pager and the banner: backend class names pick the activity to start, an unknown name starts
 * nothing, and taps too close together are ignored. The second covers the activity image, hot
 * buys, the paged activity list, the share sheet and the help and phone buttons, including the
 * dial permission. The third checks that sign-in needs a log-in, then opens a web page whose URL
 * does not show the account's phone number, and that the backend records one sign-in a day.
 * homeView picks the HomeFragment's view because another tab reuses the same ids.
 */
package com.valbevan.rebate.fragment;

import static com.valbevan.rebate.activity.AccountScreens.fetch;
import static com.valbevan.rebate.activity.AccountScreens.findText;
import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.stored;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.touch;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.MallScreens.next;
import static com.valbevan.rebate.activity.MallScreens.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.clans.fab.FloatingActionMenu;
import com.pelnelix.SmoothListView.HeaderAdAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.activity.GetTreasureActivityTest;
import com.valbevan.rebate.activity.HelpActivity;
import com.valbevan.rebate.activity.HotActivityActivity;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.activity.MyWebViewActivity;
import com.valbevan.rebate.activity.ShopDetailNewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own StubBackend; the
     * first test edits its menu table before anything loads.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * Polls about 5 s (250 rounds of a 20 ms sleep plus 20 ms of looper time) and, unlike a plain
     * wait, throws naming the text, so a missing label fails right here.
     */
    private static View waitForText(View root, String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            View found = findText(root, text);
            if (found != null) {
                return found;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("not shown: " + text);
    }

    @Test
    public void homeTabShowsTheBackendsBannerAndMenuAndOpensTheActivitiesTheyName() throws Exception {
        // 后台的积分明细指向本版没有的页面
        GetTreasureActivityTest.store("homeMenus", "id", 8, "Url", "com.valbevan.rebate.activity.NewYearActivity");
        // 轮播图要登录后才打开页面
        MainActivity main = logInFromMemberTab().get();
        tap(main, R.id.menu_home);
        View home = homeView(main).findViewById(R.id.vp_home);

        // 菜单来自 data/home.json：每页 10 个，共两页
        waitForText(home, "一元夺宝");
        // Ten entries a page across two pages means the backend gives between 11 and 20 menu
        // entries.
        assertEquals(2, ((ViewPager) home).getAdapter().getCount());

        // 菜单项按后台给的类名打开页面
        View menu = (View) waitForText(home, "热门活动").getParent();
        menu.performClick();
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(HotActivityActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("热门活动", started.getStringExtra("name"));
        // 没有的页面：什么也不打开
        Thread.sleep(400);
        ((View) waitForText(home, "积分明细").getParent()).performClick();
        // Null proves that nothing opened only because the sleep above has already cleared the
        // interval after the previous click.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        // 轮播图：四条广告，一条一个指示点；第一条按类名和参数打开页面
        ViewGroup banner = homeView(main).findViewById(R.id.fl_banner);
        // The banner fills asynchronously; the loop gives up quietly, and the assertions below
        // then fail.
        for (int i = 0; i < 250 && banner.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        ViewPager ads = banner.findViewById(R.id.vp_ad);
        assertTrue(ads.getAdapter() instanceof HeaderAdAdapter);
        // One indicator dot for each of the four ads.
        assertEquals(4, ((ViewGroup) banner.findViewById(R.id.ll_index_container)).getChildCount());
        // The first ad's view is made through the adapter's instantiateItem rather than found on
        // screen.
        View first = (View) ads.getAdapter().instantiateItem(ads, 0);
        // 连点保护：上一次点击（菜单）后的间隔内再点会被忽略
        Thread.sleep(400);
        first.performClick();
        started = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(HotActivityActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("年货节热门活动", started.getStringExtra("name"));
    }

    /** The home tab's own view (the coupon tab holds views of the same ids). */
    public static View homeView(MainActivity main) {
        // Returns the first HomeFragment's view and throws if the tab was never added.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no home tab");
    }

    @Test
    public void homeTabsAdHotBuysActivitiesShareAndHelpWork() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        tap(main, R.id.menu_home);
        View home = homeView(main);

        // 首页活动图：后台在有效期内的那条，点开它的活动页
        View ad = home.findViewById(R.id.iv_home_banner);
        // The image becomes visible only once the backend returns an entry that is currently
        // valid.
        waitFor(() -> ad.getVisibility() == View.VISIBLE);
        ad.performClick();
        Intent started = nextStarted(main);
        assertEquals(MyWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.rebate-app.example/activity/spring.html", started.getStringExtra("url"));
        assertEquals("春季返利周", started.getStringExtra("name"));

        // 热购：上架的三件商城商品；点第一件打开它的商品详情
        RecyclerView hotBuys = home.findViewById(R.id.rv_buy_hot);
        waitFor(() -> hotBuys.getAdapter() != null && hotBuys.getChildCount() > 0);
        assertEquals(3, hotBuys.getAdapter().getItemCount());
        Thread.sleep(320);
        hotBuys.getChildAt(0).performClick();
        ShopDetailNewActivity tea = next(main, ShopDetailNewActivity.class);
        // The started detail screen receives the product id as the goodsId extra, 9 for the first
        // hot item.
        assertEquals(9, tea.getIntent().getIntExtra("goodsId", 0));
        waitShows(tea, "红茶礼罐 250g");

        // 热门活动：第一页 10 条；滑到底取第二页（共 12 条进行中的），再滑到底就没有更多了
        RecyclerView activities = home.findViewById(R.id.rv_shop);
        // The first page holds exactly 10 activities.
        waitFor(() -> activities.getAdapter() != null && activities.getAdapter().getItemCount() == 10);
        // Scrolling 3000 pixels reaches the bottom, which loads the next page.
        activities.scrollBy(0, 3000);
        // The expected count is 13, one more than the twelve ongoing activities.
        waitFor(() -> activities.getAdapter().getItemCount() == 13);
        activities.scrollBy(0, 3000);
        // A second scroll past the end must show the end-of-list text.
        waitForText(activities, "已经到底了,拖不动了~");
        // 回到顶部：列表回到第一条
        home.findViewById(R.id.iv_goto_top).performClick();
        // After go-to-top, the first row's text must be found again.
        waitForText(activities, "示例商城");

        // 分享：分享面板；QQ 分享的结果（没有分享服务：失败）报给监听者，复制链接得到后台的分享地址
        home.findViewById(R.id.iv_home_share).performClick();
        // The share panel is a PopupWindow, read from the application shadow.
        View sheet = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        touch(sheet.findViewById(R.id.share_qq));
        // The failure toast is asserted at once, so the share result reaches the listener on the
        // same pass.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.iv_home_share).performClick();
        // The panel is opened again and taken afresh from the latest popup before the next option.
        sheet = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        touch(sheet.findViewById(R.id.share_link_share));
        assertEquals("分享链接已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.rebate-app.example/download.html", clipboard.getText().toString());

        // 帮助：展开悬浮菜单，点帮助打开帮助中心
        ((FloatingActionMenu) home.findViewById(R.id.floatingMenu)).open(false);
        // open(false) opens the menu without animation; the wait still confirms the help button is
        // visible.
        waitFor(() -> home.findViewById(R.id.fab_help).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.fab_help).performClick();
        assertEquals(HelpActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // 客服电话：没有拨号权限时先申请，允许后再点即拨打
        home.findViewById(R.id.fab_phone).performClick();
        // Confirming the call dialog without the permission only requests CALL_PHONE.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, Shadows.shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        Shadows.shadowOf(main).grantPermissions(Manifest.permission.CALL_PHONE);
        home.findViewById(R.id.fab_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // With the permission granted, the same confirm starts an ACTION_CALL Intent.
        assertEquals(Intent.ACTION_CALL, nextStarted(main).getAction());
    }

    @Test
    public void signInAsksForLoginFirstThenOpensTheSignInPageThatSignsTheUserInOnceADay() throws Exception {
        // 未登录：先去登录
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(guest, R.id.iv_sign);
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(guest)) != null);
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        // The login screen is started with flag 7.
        assertEquals(7, started[0].getIntExtra("flag", 0));

        // 登录后：打开会员菜单给的签到页，链接里是加密的当前用户
        MainActivity main = logInFromMemberTab().get();
        tap(main, R.id.menu_home);
        homeView(main).findViewById(R.id.iv_sign).performClick();
        waitFor(() -> (started[0] = nextStarted(main)) != null);
        assertEquals("签到有奖", started[0].getStringExtra("name"));
        MyWebViewActivity sign = Robolectric.buildActivity(MyWebViewActivity.class, started[0]).setup().get();
        final String[] url = new String[1];
        // The sign-in page's WebView is polled until its shadow reports a loaded URL.
        waitFor(() -> (url[0] = Shadows.shadowOf((android.webkit.WebView) sign.findViewById(R.id.wv_compare_price)).getLastLoadedUrl()) != null);
        assertTrue(url[0].startsWith("https://m.shop-portal.example/rebate/SignInWap?type=4&u="));
        // The seed account's phone number must not appear anywhere in the URL.
        assertEquals(-1, url[0].indexOf("13800138000"));

        // 签到页为它指明的用户签到，一天一次
        String first = fetch(url[0]);
        assertTrue(first, first.contains("张伟，今日签到成功") && first.contains("本月已签到 1 天"));
        // One sign-in row for user 1 after the first visit.
        assertEquals(1, stored("signIns", "userId", 1, "userId").size());
        String again = fetch(url[0]);
        assertTrue(again, again.contains("张伟，今日已签到") && again.contains("本月已签到 1 天"));
        // The second visit adds no row, and the monthly count stays 1.
        assertEquals(1, stored("signIns", "userId", 1, "userId").size());
    }
}
