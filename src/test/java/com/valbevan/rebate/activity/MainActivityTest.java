/*
 * Covers launching and MainActivity's tabs. The guide screen opens MainActivity once the start ad
 * is shown, or after a two-second fallback, and does not open it a second time when the ad arrives
 * late or after the user has pressed back. The tests also check that the tab buttons and the
 * checkPosition extra select pages, including through onNewIntent, and that a deep link goes
 * straight to WebviewActivity with the decoded address. waitForStart polls, both in real time and
 * on the paused main looper, for the next started activity.
 */
package com.valbevan.rebate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.activity.webview.WebviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    private static Intent waitForStart(android.app.Activity activity) throws InterruptedException {
        // At most 250 rounds: the real 20 ms sleep gives work off the main thread time, and idling
        // moves the paused main looper on by the same 20 ms, so the search ends after about 5 s of
        // each.
        for (int i = 0; i < 250; i++) {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("nothing started");
    }

    @Test
    public void launcherOpensMainActivityOnItsHomeTab() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Intent next = waitForStart(guide);
        // 启动广告取到后显示“跳过”，两秒后进入主界面
        assertEquals(android.view.View.VISIBLE, guide.findViewById(R.id.tv_go).getVisibility());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Without an extra, the first tab (0) is selected.
        assertEquals(0, main.checkPosition);
        assertEquals(0, main.getmNoScrollViewPager().getCurrentItem());
    }

    @Test
    public void anAdvertisementAnsweredAfterTheFallbackDoesNotOpenMainActivityAgain() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // 广告未答复时两秒后进入主界面；之后到的广告不再打开一次
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        AccountScreens.waitFor(AccountScreens::answered);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // getNextStartedActivity removes what it returns, so null here means the late ad started
        // nothing new.
        assertNull(Shadows.shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void backOnTheGuideOpensNothingLater() {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        // 两秒内按返回离开：之后不再打开主界面
        guide.get().onBackPressed();
        // The guide is torn down within the two seconds, so the delayed start must not fire
        // afterwards.
        guide.pause().stop().destroy();
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(Shadows.shadowOf(guide.get()).getNextStartedActivity());
    }

    @Test
    public void tabsOpenByTheirButtonsAndByCheckPosition() {
        // The extra checkPosition 2 opens the third page.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("checkPosition", 2)).setup();
        MainActivity main = controller.get();
        assertEquals(2, main.getmNoScrollViewPager().getCurrentItem());

        // The buttons map in order to pages 0 to 4, and each tap also updates checkPosition.
        int[] buttons = {R.id.menu_home, R.id.menu_category, R.id.menu_mall, R.id.menu_coupon, R.id.menu_myrebate};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(i, main.getmNoScrollViewPager().getCurrentItem());
            assertEquals(i, main.checkPosition);
        }
        main.getRlOval().performClick();
        assertEquals(2, main.getmNoScrollViewPager().getCurrentItem());

        // 从深层页面带 checkPosition 回到主界面（singleTask → onNewIntent）
        controller.newIntent(new Intent().putExtra("checkPosition", 4));
        assertEquals(4, main.getmNoScrollViewPager().getCurrentItem());
    }

    @Test
    public void deepLinkOpensTheWebPage() {
        // The url parameter is percent-encoded; the started intent must carry it decoded.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rebate://open?url=https%3A%2F%2Fm.shop.example%2Fhelp.html"));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, link).setup().get();
        // The web page is started during setup itself, without waiting for an ad, and the guide
        // finishes.
        Intent next = Shadows.shadowOf(guide).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.shop.example/help.html", next.getStringExtra("url"));
        assertTrue(guide.isFinishing());

        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();
        assertEquals("https://m.shop.example/help.html", Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
    }
}
