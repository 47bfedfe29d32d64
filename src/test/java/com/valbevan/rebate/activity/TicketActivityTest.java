/*
 * Tests the wallet reached from the home menu: the coupon balance and the tabbed history in
 * TicketActivity, the exchange of coupons for points in ZmToJfActivity, and the older statement in
 * StreamActivity. tapHomeMenu returns the intent a menu item started, and each screen is built
 * from it with Robolectric. After the exchange the test passes result 1 back to TicketActivity by
 * hand so it reloads, then checks the user's points, the points history and the coupon endpoint in
 * the backend.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.fetch;
import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.stored;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.type;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnelix.RecyclerView.adapter.TicketAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.model.StreamModel;
import com.valbevan.rebate.model.TicketModel;
import com.valbevan.rebate.utils.IDatas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包：后台的首页菜单指向星城券页（TicketActivity）和钱包流水（StreamActivity）；
 * 星城券兑换积分后余额、明细和积分在后台改变。
 */
@RunWith(RobolectricTestRunner.class)
public class TicketActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** 在首页点菜单 name，返回它打开的页面的 Intent。 */
    static Intent tapHomeMenu(MainActivity main, String name) throws Exception {
        main.findViewById(R.id.menu_home).performClick();
        ViewPager menus = main.findViewById(R.id.vp_home);
        // The home menu pager has two pages, and the wallet items are searched for on the second
        // page.
        waitFor(() -> menus.getAdapter() != null && menus.getAdapter().getCount() == 2);
        menus.setCurrentItem(1, false);
        waitFor(() -> AccountScreens.findText(menus, name) != null);
        Thread.sleep(320);
        ((View) AccountScreens.findText(menus, name).getParent()).performClick();
        Intent[] started = new Intent[1];
        // The assignment inside the lambda keeps the first non-null started intent, so waitFor
        // stops as soon as the click has launched something.
        waitFor(() -> (started[0] = nextStarted(main)) != null);
        return started[0];
    }

    /** 选中第 tab 页，等它的明细装好后返回各行的说明和金额。 */
    private static List<String> rowsOfTab(ViewPager pager, int tab, int count) throws Exception {
        pager.setCurrentItem(tab, false);
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // The page whose left edge equals the pager's scroll offset is the page on screen;
                // a zero width means it is not laid out yet.
                if (page.getLeft() == pager.getScrollX() && page.getWidth() > 0) {
                    list[0] = page.findViewById(R.id.recyclerView);
                }
            }
            // Waiting for the exact row count makes sure the tab's request has finished, not just
            // that the adapter exists.
            return list[0] != null && ((TicketAdapter) list[0].getAdapter()).dataList.size() == count;
        });
        List<String> rows = new ArrayList<>();
        for (TicketModel.DataListBean row : ((TicketAdapter) list[0].getAdapter()).dataList) {
            // Option 1 is income and is shown with "+"; any other value is shown as spending with
            // "-".
            rows.add(row.getExplanation() + (row.getOption() == 1 ? " +" : " -") + row.getAmount());
        }
        return rows;
    }

    /** A field of user 1 in the stand-in's store. */
    private static String storedUser(String field) throws Exception {
        return stored("users", "id", 1, field).get(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void walletShowsTheBalanceAndHistoryAndExchangesCouponsForPoints() throws Exception {
        MainActivity main = logInFromMemberTab().get();

        Intent wallet = tapHomeMenu(main, "我的钱包");
        assertEquals(TicketActivity.class.getName(), wallet.getComponent().getClassName());
        TicketActivity ticket = Robolectric.buildActivity(TicketActivity.class, wallet).setup().get();
        ViewPager pager = ticket.findViewById(R.id.my_treasure_pager);

        // 种子数据：三笔返利收入，一笔兑换支出；余额 84.90
        waitFor(() -> text(ticket, R.id.ticket_num).equals("84.90"));
        assertEquals(View.VISIBLE, ticket.findViewById(R.id.right_title).getVisibility());
        assertEquals("[返利到账：数码商城 RB20190301001 +14.95, 星城券兑换积分 -10.0, 返利到账：数码商城 RB20181101009 +19.95, "
                + "返利到账：数码商城 RB20170215005 +60.0]", rowsOfTab(pager, 0, 4).toString());
        // Tab 1 holds the three income rows and tab 2 the single spending row.
        assertEquals(3, rowsOfTab(pager, 1, 3).size());
        assertEquals("[星城券兑换积分 -10.0]", rowsOfTab(pager, 2, 1).toString());

        // 兑换：超过余额时代码自己的提示；10 张换 500 积分
        tap(ticket, R.id.right_title);
        Intent exchange = nextStarted(ticket);
        ZmToJfActivity zmToJf = Robolectric.buildActivity(ZmToJfActivity.class, exchange).setup().get();
        waitFor(() -> text(zmToJf, R.id.tv_zm_mun).equals("我的星城券：84.90") && text(zmToJf, R.id.tv_jf_mun).equals("积分余额：    1280"));
        // 85 is more than the 84.90 balance, so the screen refuses it with a toast before sending
        // anything.
        type(zmToJf, R.id.et_convert_num, "85");
        zmToJf.findViewById(R.id.btn_submit).performClick();
        assertEquals("您的星城积分不足", ShadowToast.getTextOfLatestToast());
        type(zmToJf, R.id.et_convert_num, "10");
        // Ten coupons give 500 points, so each coupon is worth 50 points.
        assertEquals("获得积分：    500", text(zmToJf, R.id.tv_get_jf));
        zmToJf.findViewById(R.id.btn_submit).performClick();
        waitFor(zmToJf::isFinishing);
        assertEquals(1, Shadows.shadowOf(zmToJf).getResultCode());

        // 回到星城券页：余额和支出明细重新载入
        Shadows.shadowOf(ticket).receiveResult(exchange, 1, null);
        waitFor(() -> text(ticket, R.id.ticket_num).equals("74.90"));
        // The spending tab now has two rows, with the new exchange first.
        assertEquals("星城券兑换积分 -10.0", rowsOfTab(pager, 2, 2).get(0));
        ticket.finish();

        // 后台：积分 1280 + 500，积分明细记下这笔收入
        assertEquals("1780", storedUser("jf"));
        assertEquals("星城券兑换积分", CommitActivityTest.stored("pointsHistory", "explanation").get(4));
        // 登录时取的星城券余额（旧版服务，钱包流水页头和夺宝用它）与钱包同一个数
        assertEquals("74.90", fetch(IDatas.WebService.WEB_GETCOUPON + "?_username=13800138000"));

        // 钱包流水（旧版页面）按登录的用户名列出同一账上的五笔，新的在前
        Intent statement = tapHomeMenu(main, "钱包流水");
        StreamActivity stream = Robolectric.buildActivity(StreamActivity.class, statement).setup().get();
        ListView rows = stream.findViewById(R.id.stream_list);
        // Five rows are the three rebates plus the initial exchange and the new one; the newest,
        // at index 0, is the 10.00 exchange and the oldest, at index 4, is the earliest rebate.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
        ListAdapter adapter = rows.getAdapter();
        StreamModel newest = (StreamModel) adapter.getItem(0);
        assertEquals("星城券兑换积分", newest.getcomefrom());
        assertEquals("-10.00", ((TextView) adapter.getView(0, null, rows).findViewById(R.id.stream_sum_tv)).getText().toString());
        assertEquals("RB20170215005", ((StreamModel) adapter.getItem(4)).getorderid());
    }
}
