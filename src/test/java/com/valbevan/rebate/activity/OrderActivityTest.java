/*
 * Checks two order screens against the same seeded orders. The first is OrderActivity, a ViewPager
 * of state tabs whose ListViews page ten at a time with previous and next buttons. The second is
 * MyOrderActivity, a TabLayout over one RecyclerView, together with its order-number search. The
 * helpers read order ids from adapter data rather than from row views, so rows that were never
 * laid out still count. await idles the main looper itself in short steps, and tab waits until the
 * selected page has an adapter. The expected lists leave out the other user's orders, so they also
 * check that only the logged-in user's orders come back.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.activity.order.MyOrderActivity;
import com.valbevan.rebate.activity.order.OrderSearchActivity;
import com.valbevan.rebate.javabean.order.GetOrderSearchBean;
import com.valbevan.rebate.javabean.order.OrderListBean;
import com.valbevan.rebate.model.OrderModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** 返利订单：会员中心进入，各状态页列出登录用户该状态的订单（新的在前，每页 10 单），不列出别的用户的订单。 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** Idles the main looper until done answers true (at most about 5 s). */
    private static void await(Callable<Boolean> done) throws Exception {
        // 250 rounds with a 20 ms sleep give roughly 5 s. The sleep lets background replies
        // arrive, and idleMainLooper then runs what they posted. On timeout it returns without
        // error, and the caller's next assertion reports the failure.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** 选中第 tab 页，等它的列表装好后返回该页。 */
    private static View tab(ViewPager pager, int tab) throws Exception {
        // With smoothScroll off, the pager jumps at once, so its scrollX already equals the target
        // page's left edge.
        pager.setCurrentItem(tab, false);
        final View[] shown = new View[1];
        await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // The page on screen is the child whose left edge equals scrollX. A width of 0
                // means the page is not laid out yet, so it is skipped.
                if (page.getLeft() == pager.getScrollX() && page.getWidth() > 0) {
                    shown[0] = page;
                }
            }
            // A null adapter means the page's list request has not come back yet.
            return shown[0] != null && ((ListView) shown[0].findViewById(R.id.order_list)).getAdapter() != null;
        });
        return shown[0];
    }

    /** 该页列出的订单号。 */
    private static List<String> orders(View page) {
        List<String> ids = new ArrayList<>();
        ListAdapter adapter = ((ListView) page.findViewById(R.id.order_list)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter items are OrderModel objects, so ids come straight from the data.
            ids.add(((OrderModel) adapter.getItem(i)).getOrderid());
        }
        return ids;
    }

    static List<String> ordersOfTab(ViewPager pager, int tab) throws Exception {
        return orders(tab(pager, tab));
    }

    @Test
    public void listsTheUsersOrdersUnderTheirStateTabTenAPage() throws Exception {
        // 用户 1 从会员中心登录后点“返利订单”；用户 2 的订单 RB20190306007（已结算）、RB20190309008（待确认）不应出现
        MainActivity main = logInFromMemberTab().get();
        // 会员中心的条目（BaseCompositeView）在按下、抬起时报告点击
        View row = main.findViewById(R.id.my_view_order);
        touch(row);
        Intent[] started = new Intent[1];
        // The activity is started only after the touch events are processed, so nextStarted is
        // polled until it returns an intent.
        AccountScreens.waitFor(() -> (started[0] = AccountScreens.nextStarted(main)) != null);
        assertEquals(OrderActivity.class.getName(), started[0].getComponent().getClassName());
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, started[0]).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.my_order_pager);

        // 全部：12 单，每页 10 单，新的在前；上一页/下一页翻页，到头的按钮不可用
        View all = tab(pager, 0);
        assertEquals("[RB20190312006, RB20190310004, RB20190308003, RB20190305002, RB20190301001, RB20181101009, "
                + "RB20181020010, RB20180915011, RB20180802012, RB20180618013]", orders(all).toString());
        // On the first page the previous-page button is disabled.
        assertFalse(all.findViewById(R.id.last_page).isEnabled());
        all.findViewById(R.id.next_page).performClick();
        // 12 orders at 10 per page leave 2 on the second page, where the next-page button is
        // disabled.
        assertEquals("[RB20180520014, RB20170215005]", orders(all).toString());
        assertFalse(all.findViewById(R.id.next_page).isEnabled());
        all.findViewById(R.id.last_page).performClick();
        // Going back shows the first ten again, newest first.
        assertEquals(10, orders(all).size());
        assertEquals("RB20190312006", orders(all).get(0));

        // Tabs 1 to 4 each show one state. Their 7, 1, 2 and 2 orders add up to the 12 on tab 0,
        // so every order appears under exactly one state tab.
        assertEquals("[RB20190301001, RB20181101009, RB20181020010, RB20180802012, RB20180618013, RB20180520014, RB20170215005]",
                ordersOfTab(pager, 1).toString());
        assertEquals("[RB20190305002]", ordersOfTab(pager, 2).toString());
        assertEquals("[RB20190312006, RB20190308003]", ordersOfTab(pager, 3).toString());
        assertEquals("[RB20190310004, RB20180915011]", ordersOfTab(pager, 4).toString());
    }
    /** 新版订单页（BaseQuickAdapter）列出的订单号。 */
    private static List<String> orderIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        // List screens hold OrderListBean rows and the search screen holds GetOrderSearchBean
        // rows. Anything that is not an OrderListBean is cast to GetOrderSearchBean.
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(row instanceof OrderListBean ? ((OrderListBean) row).getOrderId() : ((GetOrderSearchBean) row).getOrderId());
        }
        return ids;
    }

    @Test
    public void newestOrderScreensListByStateAndSearchByOrderNumber() throws Exception {
        // 后台的首页菜单指向新版“我的订单”（全部）
        MainActivity main = logInFromMemberTab().get();
        // The home menu entry comes from the backend and opens the newer MyOrderActivity.
        Intent started = TicketActivityTest.tapHomeMenu(main, "返利订单");
        assertEquals(MyOrderActivity.class.getName(), started.getComponent().getClassName());
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, started).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv_my_order);

        // 全部：第一页 10 单，新的在前；“已结算”页 7 单，“无效单”页 2 单
        AccountScreens.waitFor(() -> orderIds(list).size() == 10);
        assertEquals("RB20190312006", orderIds(list).get(0));
        TabLayout tabs = orders.findViewById(R.id.tab_order);
        // Index 3 of this TabLayout lists the same 7 orders as tab 1 of the older screen, so the
        // tab order differs between the two screens.
        tabs.getTabAt(3).select();
        AccountScreens.waitFor(() -> orderIds(list).size() == 7);
        assertEquals("RB20190301001", orderIds(list).get(0));
        tabs.getTabAt(4).select();
        AccountScreens.waitFor(() -> orderIds(list).size() == 2);
        assertEquals("[RB20190310004, RB20180915011]", orderIds(list).toString());

        // 搜索订单号的一部分：只有该用户的订单
        AccountScreens.tap(orders, R.id.iv_order_search);
        OrderSearchActivity search = Robolectric.buildActivity(OrderSearchActivity.class, AccountScreens.nextStarted(orders)).setup().get();
        AccountScreens.type(search, R.id.etorder_search, "RB2019030");
        ((EditText) search.findViewById(R.id.etorder_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.rv_order_search);
        // The prefix RB2019030 also matches the other user's RB20190306007, which must not appear,
        // so three results remain.
        AccountScreens.waitFor(() -> orderIds(found).size() == 3);
        assertEquals("[RB20190308003, RB20190305002, RB20190301001]", orderIds(found).toString());
    }
}
