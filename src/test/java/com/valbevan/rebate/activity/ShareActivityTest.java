/*
 * Logs in from the member tab, pages the home menu to the invite entry and clicks it, then builds
 * ShareActivity from the intent that MainActivity started. It checks the title and the invite page
 * that the web view loads for the logged-in user. Opening the share sheet twice checks two
 * outcomes: a failing QQ share, and a link copied to the clipboard. The share sheet is a popup
 * window, so its items are looked up through the application's latest popup rather than through
 * the activity.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.findText;
import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.touch;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.fragment.HomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** 邀请有奖（ShareActivity）：首页菜单打开，加载该用户的邀请页，分享邀请内容。 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * JUnit creates a new test instance for each test method, so every test gets its own backend
     * rule and seeded data.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /** A tap as the share sheet's items take it (BaseCompositeView handles the touch itself). */
    private static void touchShareItem(int id) throws InterruptedException {
        // Only the popup opened by the most recent share-button click is searched, so each item
        // tap must follow its own click on the share button.
        touch(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    @Test
    public void homeMenusInviteLoadsTheUsersInvitePageAndSharesTheInvite() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        tap(main, R.id.menu_home);
        ViewPager menu = HomeFragmentTest.homeView(main).findViewById(R.id.vp_home);
        // The invite entry is on the second page, so the adapter must exist and report both pages
        // before setCurrentItem(1) can land on it.
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 2);
        menu.setCurrentItem(1);
        waitFor(() -> findText(menu, "邀请有奖") != null);
        ((View) findText(menu, "邀请有奖").getParent()).performClick();
        // The click only records the started intent on main; nextStarted hands it over and setup
        // runs the new activity through create, start and resume.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, nextStarted(main)).setup().get();

        // 标题；邀请页带上当前用户
        assertEquals("邀请有奖", ((TextView) share.findViewById(R.id.myrebate_title)).getText().toString());
        // The web view loads asynchronously, so the loaded URL is polled rather than read once;
        // its query carries the logged-in user's identifier.
        waitFor(() -> "https://m.rebate-app.example/share/invitepage.html?u=13800138000"
                .equals(Shadows.shadowOf((WebView) share.findViewById(R.id.web_view)).getLastLoadedUrl()));

        // 分享：QQ 的结果（没有分享服务：失败）报给监听者；复制的是后台的邀请链接（来源 0）
        share.findViewById(R.id.myrebate_share_btn).performClick();
        // With no share service in the test environment, the QQ share fails and the failure toast
        // appears at once.
        touchShareItem(R.id.share_qq);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.myrebate_share_btn).performClick();
        touchShareItem(R.id.share_link_share);
        assertEquals("分享链接已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the invite link with source 0, not the page URL the web view loaded.
        assertEquals("https://m.rebate-app.example/share/invite.html?source=0", clipboard.getText().toString());
    }
}
