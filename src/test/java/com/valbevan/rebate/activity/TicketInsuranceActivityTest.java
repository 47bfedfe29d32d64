/*
 * Drives the flight-delay insurance screens through the real activities against the backend rule,
 * and each test starts from a logged-in main screen via openInsurance. The first test reads the
 * cover counts and the order list, then follows the use button to a web page. It then opens the
 * first order's detail and shares that order on two platforms, checking what reaches the ShareSDK
 * log tag. The second test empties the backend's flight orders before opening the screen, so both
 * counts are zero and the use button only shows a dialog.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.GetTreasureActivityTest.tapRow;
import static com.valbevan.rebate.activity.GetTreasureActivityTest.text;
import static com.valbevan.rebate.fragment.HomeFragmentTest.homeView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.view.ViewDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Flight-delay insurance from the home menu: the user's and passengers' cover, the orders, an order's detail and sharing it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TicketInsuranceActivityTest {

    /**
     * JUnit builds a new test instance, and so a new rule object, for each test method.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * Logs in from the member tab, switches to the home tab and taps the insurance row. It asserts
     * that the started Intent targets TicketInsuranceActivity, then builds that activity from the
     * very same Intent, so any extras the home tab put on it reach the screen.
     */
    static TicketInsuranceActivity openInsurance() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        tap(main, R.id.menu_home);
        tapRow(homeView(main), "航班延误险");
        Intent started = nextStarted(main);
        assertEquals(TicketInsuranceActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TicketInsuranceActivity.class, started).setup().get();
    }

    @Test
    public void showsTheCoverOfTheUserAndHisPassengersAndSharesAnOrderWithThem() throws Exception {
        TicketInsuranceActivity insurance = openInsurance();
        View page = insurance.getWindow().getDecorView();
        ListView orders = insurance.findViewById(R.id.myListView1);
        waitFor(() -> orders.getAdapter().getCount() == 3); // 两个订单和“加载更多”
        // Both count labels are joined with one space and compared as a single string, so a
        // failure message shows both values at once.
        assertEquals("本人可用：3份 乘机人可领：2份", text(page, R.id.tv_ticket_my) + " " + text(page, R.id.tv_ticket_other));
        View first = orders.getChildAt(0);
        // Four labels of the first row are joined by spaces; the last one reads remaining against
        // total, 3 of 4 here.
        assertEquals("FL20261102001 携程机票 2026-11-02 剩余:3/4", text(first, R.id.textView7) + " " + text(first, R.id.textView6)
                + " " + text(first, R.id.textView2) + " " + text(first, R.id.textView3));

        // 本人有可用的延误险：打开领取页
        tap(insurance, R.id.imageButton3);
        // The use button leads to WebViewActivity because the user has cover left; only the URL's
        // prefix is fixed, and the value after u= is not compared.
        Intent use = nextStarted(insurance);
        assertEquals(WebViewActivity.class.getName(), use.getComponent().getClassName());
        assertTrue(use.getStringExtra("url").startsWith("http://m.portal.example/wap/gateway.aspx?u="));

        // 订单详情：份数、剩余，可以分享给乘机人
        first.findViewById(R.id.ll_insurance).performClick();
        // The detail screen is built from the Intent that the order row started.
        TicketInsuranceDetailActivity detail = Robolectric.buildActivity(TicketInsuranceDetailActivity.class, nextStarted(insurance)).setup().get();
        View shown = detail.getWindow().getDecorView();
        waitFor(() -> text(shown, R.id.tv1).equals("FL20261102001"));
        assertEquals("携程机票 2026-11-02 4 3", text(shown, R.id.tv2) + " " + text(shown, R.id.tv3) + " " + text(shown, R.id.tv4) + " " + text(shown, R.id.tv8));
        assertEquals("您已获得4份航班延误险，赶快发给乘机人领取吧~", text(shown, R.id.tv5));
        // With cover left on the order, the share button is enabled.
        assertTrue(detail.findViewById(R.id.imageButton1).isEnabled());

        // 分享给乘机人：选微信好友或朋友圈，订单的分享标题和链接交给该平台（分享服务是替身，只记下收到的内容）
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // 分享内容已取到
        // The index into this array equals the index of the chosen dialog item, so item 0 must
        // share to Wechat and item 1 to WechatMoments.
        String[] platforms = {"Wechat", "WechatMoments"};
        for (int item = 0; item < platforms.length; item++) {
            tap(detail, R.id.imageButton1);
            ShadowAlertDialog choice = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("微信好友 朋友圈", choice.getItems()[0] + " " + choice.getItems()[1]);
            choice.clickOnItem(item);
            // Only the newest log entry under the tag is read, so each round checks just the share
            // that round made; the message is the platform name, share title and link separated by
            // spaces.
            List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareSDK");
            assertEquals(platforms[item] + " 送你航班延误险 http://m.portal.example/wap/receive_fl.aspx?subnumber=S20261102001",
                    shared.get(shared.size() - 1).msg);
        }
    }

    @Test
    public void withoutFlightOrdersTheCoverCannotBeUsed() throws Exception {
        // The backend's store is reached by reflection through the system class loader, not
        // through the test's own Robolectric class loader. Calling delete with a predicate that
        // accepts everything clears every row of flightOrders before the screen opens.
        Object store = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer").getMethod("store").invoke(null);
        store.getClass().getMethod("delete", String.class, java.util.function.Predicate.class).invoke(store, "flightOrders",
                (java.util.function.Predicate<Object>) order -> true);
        TicketInsuranceActivity insurance = openInsurance();
        View page = insurance.getWindow().getDecorView();
        // The tips view turning visible is the signal that the empty order list has been loaded.
        waitFor(() -> insurance.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);
        assertEquals("本人可用：0份 乘机人可领：0份", text(page, R.id.tv_ticket_my) + " " + text(page, R.id.tv_ticket_other));
        tap(insurance, R.id.imageButton3);
        // With nothing to use, the tap opens a ViewDialog instead of starting another activity.
        assertEquals(ViewDialog.class, ShadowDialog.getLatestDialog().getClass());
    }
}
