/*
 * Opens the home banner's web page after a member-tab login and checks MyWebViewActivity through
 * Robolectric's ShadowWebView. It checks the loaded URL and the title, then the progress bar and
 * network-image blocking as progress values are fed by hand to the page's WebChromeClient. Last
 * come the two ways back: the back key and the title bar's back image. Nothing is really loaded,
 * so progress callbacks are called directly and canGoBack is set on the shadow.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.fragment.HomeFragmentTest;
import com.valbevan.rebate.view.ViewProgressWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** 网页（MyWebViewActivity）：从首页活动图打开，标题、进度条、返回。 */
@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void theHomeAdsPageLoadsWithItsTitleProgressAndBack() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        tap(main, R.id.menu_home);
        View ad = HomeFragmentTest.homeView(main).findViewById(R.id.iv_home_banner);
        // The banner becomes visible only after the home screen has loaded, so it is waited for
        // before the click.
        waitFor(() -> ad.getVisibility() == View.VISIBLE);
        ad.performClick();
        MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class, nextStarted(main)).setup().get();

        // 确认已登录后加载活动页，标题是活动名
        ViewProgressWebView web = page.findViewById(R.id.wv_compare_price);
        ShadowWebView shadow = Shadows.shadowOf(web);
        // The URL is loaded after the login check rather than in setup, so it is polled for.
        waitFor(() -> "https://m.rebate-app.example/activity/spring.html".equals(shadow.getLastLoadedUrl()));
        assertEquals("春季返利周", ((TextView) page.findViewById(R.id.center_title)).getText().toString());

        // 加载中显示进度；加载完隐藏进度条，再加载网页里的图片
        ProgressBar bar = web.findViewById(R.id.pb);
        WebChromeClient chrome = shadow.getWebChromeClient();
        // At progress 40 the bar is shown with that value, and network images stay blocked.
        chrome.onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        assertTrue(web.getSettings().getBlockNetworkImage());
        // At 100 the bar is hidden and image blocking is lifted, so images load only after the
        // page itself has finished.
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(web.getSettings().getBlockNetworkImage());

        // 返回键：网页有上一页时在网页里后退；标题栏的返回关闭页面
        shadow.setCanGoBack(true);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // The title bar's left image finishes the page with RESULT_OK even though the web view
        // could still go back.
        page.findViewById(R.id.left_image).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
    }
}
