/*
 * Drives the coupon centre end to end under Robolectric, with the StubBackend rule in place. The
 * first test goes from the home menu to the centre's merchant grid, filters it by a category
 * picked in a popup, opens a merchant's coupon list and a coupon's detail, and claims the coupon.
 * It then claims again and follows the refusal dialog to the user's own coupons. The second test
 * covers claims that are turned away: logged out, expired, exhausted, withdrawn after the list
 * loaded, and a coupon taken on the merchant's own page. Helpers wait for backend answers before
 * touching views, and each activity built from a started intent is first checked for its class.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.MallScreens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 领券中心（首页菜单“领券中心”）：热门券、按类别的商家、商家的券、详情领取、领取成功，领到的券在我的优惠券里。 */
@RunWith(RobolectricTestRunner.class)
public class CouponNewActivityTest {

    /**
     * JUnit applies this rule around each test method; the server tables read by table() and
     * changed through GetTreasureActivityTest.store are the ones the screens talk to.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    private static View screen(Activity activity) {
        // The decor view is the root of the whole window, so searches from it also reach views
        // outside the content layout, such as a carousel or a title bar.
        return activity.getWindow().getDecorView();
    }

    /** The child of list showing text, once the backend's answer shows it. */
    private static View row(ViewGroup list, String text) throws Exception {
        // Rows appear only after an asynchronous answer, so this polls until the text shows
        // anywhere under list; the loop then returns the direct child that holds it, which is the
        // row and not the inner text view.
        waitFor(() -> find(list, text) != null);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        // Reached when waitFor saw the text under list but no direct child holds it.
        throw new AssertionError(text);
    }

    /** The list screens ignore a second tap within 500 ms. */
    private static Intent tapRow(Activity activity, ViewGroup list, String text) throws Exception {
        View row = row(list, text);
        // Waiting 520 ms clears the 500 ms guard counted from any earlier tap; without it the
        // click could be dropped and no activity would start.
        Thread.sleep(520);
        // ListView rows answer through the list's item-click listener rather than their own click.
        // The child index passed as position equals the adapter position only while the list is
        // scrolled to its top.
        if (list instanceof ListView) {
            ((ListView) list).performItemClick(row, list.indexOfChild(row), 0);
        } else {
            row.performClick();
        }
        return nextStarted(activity);
    }

    /** The server's table as JSON text. */
    private static String table(String name) throws Exception {
        // Turned into JSON text so that assertions can look for substrings such as
        // "\"userId\":1,...".
        return MallScreens.table(name).toString();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checking the target class first makes the test fail at the wrong screen, rather than
        // building the expected activity from an unrelated intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void claimsAMerchantsCouponFromTheCouponCentreAndFindsItInMyCoupons() throws Exception {
        // Claiming needs a logged-in user; the second test shows that a logged-out claim goes to
        // the login page instead.
        MainActivity main = logInFromMemberTab().get();
        tap(main, R.id.menu_home);
        ViewGroup menu = main.findViewById(R.id.vp_home).findViewById(R.id.rv_content);
        CouponNewActivity centre = open(CouponNewActivity.class, tapRow(main, menu, "领券中心"));

        // 热门券轮播两张；全部类别下五个商家，括号里是券数
        ViewGroup grid = centre.findViewById(R.id.rec_coupon);
        row(grid, "好物商城(1)");
        // The hot-coupon carousel lies outside grid, so its text is searched on the whole screen.
        waitFor(() -> find(screen(centre), "满300减40") != null);
        assertEquals(5, grid.getChildCount());
        assertNotNull(find(grid, "优选商城(2)"));

        // 类别“折扣”：只剩有折扣券的商家
        tap(centre, R.id.tv_more_coupon);
        // The category popup is never stored on the activity, so it is taken from Robolectric's
        // record of the latest popup window.
        PopupWindow popup = Shadows.shadowOf(centre.getApplication()).getLatestPopupWindow();
        GridView types = popup.getContentView().findViewById(R.id.more_coupon_gv_1);
        // Waits for more than two items so that index 2, the category the comment above calls 折扣,
        // exists before it is clicked.
        waitFor(() -> types.getChildCount() > 2);
        types.performItemClick(types.getChildAt(2), 2, 2);
        // Picking a category reloads the grid; the counts in brackets then cover only that
        // category, so 优选商城 drops from (2) to (1).
        waitFor(() -> grid.getChildCount() == 2);
        assertNotNull(find(grid, "优选商城(1)"));
        assertNotNull(find(grid, "途行旅游(1)"));
        assertFalse(popup.isShowing());

        // 商家的券 → 详情 → 领取
        CouponSellerActivity seller = open(CouponSellerActivity.class, tapRow(centre, grid, "优选商城"));
        ListView coupons = seller.findViewById(R.id.coupon_seller_lv);
        // Waiting for a row that is loaded together with 满199减20 makes sure the list has its
        // answer before tapRow runs.
        row(coupons, "全场9折");
        CouponDetailActivity detail = open(CouponDetailActivity.class, tapRow(seller, coupons, "满199减20"));
        assertNotNull(find(screen(detail), "优选商城"));
        // The description is put into the WebView with loadDataWithBaseURL once the detail answer
        // arrives, so the test polls until the shadow has recorded that call before reading its
        // data.
        waitFor(() -> Shadows.shadowOf((WebView) detail.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL() != null);
        assertTrue(Shadows.shadowOf((WebView) detail.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("全场满199元减20元"));
        tap(detail, R.id.imageButton1);
        // The claim goes through the backend first, so the success screen starts only after its
        // answer.
        waitFor(() -> Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        CouponSuccessActivity success = open(CouponSuccessActivity.class, nextStarted(detail));
        assertNotNull(find(screen(success), "恭喜你成功领取优选商城优惠券一张"));
        assertNotNull(find(screen(success), "YX20A001"));
        // Claiming stored a userCoupons row for user 1 and coupon 9001, and the code shown on the
        // success page no longer appears in webCoupons.
        assertTrue(table("userCoupons").contains("\"userId\":1,\"couponId\":\"9001\",\"name\":\"优选商城\""));
        assertFalse(table("webCoupons").contains("YX20A001"));

        // 再领一次：后台拒绝，提示已领过，“查看”打开我的优惠券
        tap(detail, R.id.imageButton1);
        // The second tap reuses the same detail screen; the backend refusal arrives as a dialog
        // whose 查看 button starts CouponMyActivity.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您已领取过该优惠券") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "查看").performClick();
        CouponMyActivity my = open(CouponMyActivity.class, nextStarted(detail));
        ListView mine = my.findViewById(R.id.listView1);
        row(mine, "满199减20");
        assertNotNull(find(mine, "YX20A001"));
        // A limit of -1 keeps trailing empty parts, so the part count minus one is the number of
        // matches even at the end of the text; for example "aXbX" split on "X" gives 3 parts,
        // meaning 2 matches. Exactly one match shows that the repeat claim added no row.
        assertEquals(1, table("userCoupons").split("YX20A001", -1).length - 1);
    }

    @Test
    public void claimIsRefusedWhenLoggedOutExpiredOrGone() throws Exception {
        // 未登录：领取先去登录页
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, new Intent()
                .putExtra("id", "9002").putExtra("name", "衣尚馆").putExtra("validDate", "2099-12-31")).setup().get();
        tap(detail, R.id.imageButton1);
        waitFor(() -> Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        Intent login = nextStarted(detail);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(7, login.getIntExtra("flag", 0));

        // Each seller screen below is started straight from an intent with a Webid, using the
        // first detail activity only as the context for setClass.
        logInFromMemberTab();
        // 已过期的券：App 不去领
        CouponSellerActivity travel = open(CouponSellerActivity.class, new Intent().setClass(detail, CouponSellerActivity.class).putExtra("Webid", 401));
        CouponDetailActivity expired = open(CouponDetailActivity.class, tapRow(travel, travel.findViewById(R.id.coupon_seller_lv), "跟团游95折"));
        tap(expired, R.id.imageButton1);
        // An expired coupon shows only a toast; the app does not send the claim.
        waitFor(() -> "领取失败,活动已结束".equals(ShadowToast.getTextOfLatestToast()));

        // 券码已发完：后台答已领完
        CouponSellerActivity hotel = open(CouponSellerActivity.class, new Intent().setClass(detail, CouponSellerActivity.class).putExtra("Webid", 402));
        CouponDetailActivity gone = open(CouponDetailActivity.class, tapRow(hotel, hotel.findViewById(R.id.coupon_seller_lv), "住两晚减50"));
        tap(gone, R.id.imageButton1);
        waitFor(() -> "优惠券已领完".equals(ShadowToast.getTextOfLatestToast()));
        // An exhausted coupon starts no activity, and neither 9003 nor 9006 has a userCoupons row.
        assertNull(Shadows.shadowOf(gone).peekNextStartedActivity());
        assertFalse(table("userCoupons").contains("9003"));
        assertFalse(table("userCoupons").contains("9006"));

        // 列表打开后券被撤下：详情答空，加载框照样关闭
        ListView rooms = hotel.findViewById(R.id.coupon_seller_lv);
        row(rooms, "住两晚减50");
        // Changes the id of the first webCoupons row whose id is 9003, so later lookups of 9003
        // find nothing while the already loaded list still shows the row.
        GetTreasureActivityTest.store("webCoupons", "id", 9003, "id", "9003-withdrawn");
        open(CouponDetailActivity.class, tapRow(hotel, rooms, "住两晚减50"));
        // The latest dialog right after opening the detail is its loading box; it has to close
        // even though the answer is empty.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(AccountScreens::answered);
        assertFalse(loading.isShowing());

        // 要到商家页领的券：打开该页，链接里带上用户
        CouponSellerActivity shop = open(CouponSellerActivity.class, new Intent().setClass(detail, CouponSellerActivity.class).putExtra("Webid", 104));
        // This coupon is claimed on the merchant's page, so the row opens CouponDetail1Activity
        // instead of the usual detail screen.
        CouponDetail1Activity page = open(CouponDetail1Activity.class, tapRow(shop, shop.findViewById(R.id.coupon_seller_lv), "好物节满100减10"));
        String url = Shadows.shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The loaded address must start with the merchant page and a u= parameter, with the
        // {userId} placeholder already replaced.
        assertTrue(url, url.startsWith("https://m.rebate-shop.example/shop/haowu.html?u=") && !url.contains("{userId}"));
        assertTrue(page.findViewById(R.id.btn_use_now).isEnabled());
    }
}
