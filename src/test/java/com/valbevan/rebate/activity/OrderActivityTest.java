package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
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

/** 返利订单：各状态页列出登录用户该状态的订单（新的在前），不列出别的用户的订单。 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** Idles the main looper until done answers true (at most about 5 s). */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** 选中第 tab 页，等它的列表装好后返回列出的订单号。 */
    static List<String> ordersOfTab(ViewPager pager, int tab) throws Exception {
        pager.setCurrentItem(tab, false);
        final ListView[] list = new ListView[1];
        await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page.getLeft() == pager.getScrollX() && page.getWidth() > 0) {
                    list[0] = (ListView) page.findViewById(R.id.order_list);
                }
            }
            return list[0] != null && list[0].getAdapter() != null;
        });
        List<String> ids = new ArrayList<>();
        ListAdapter adapter = list[0].getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((OrderModel) adapter.getItem(i)).getOrderid());
        }
        return ids;
    }

    @Test
    public void listsTheUsersOrdersUnderTheirStateTab() throws Exception {
        // 用户 1 从会员中心登录；用户 2 的订单 RB20190306007（已结算）、RB20190309008（待确认）不应出现
        logInFromMemberTab();
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.my_order_pager);

        assertEquals("[RB20190312006, RB20190310004, RB20190308003, RB20190305002, RB20190301001, RB20170215005]",
                ordersOfTab(pager, 0).toString());
        assertEquals("[RB20190301001, RB20170215005]", ordersOfTab(pager, 1).toString());
        assertEquals("[RB20190305002]", ordersOfTab(pager, 2).toString());
        assertEquals("[RB20190312006, RB20190308003]", ordersOfTab(pager, 3).toString());
        assertEquals("[RB20190310004]", ordersOfTab(pager, 4).toString());
    }
}
