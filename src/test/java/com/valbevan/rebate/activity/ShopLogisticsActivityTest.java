/*
 * Walks a logged-in user from the member tab's awaiting-receipt row to one order's detail and then
 * to its shipment tracking screen, checking the courier, waybill number and tracking steps that
 * StubBackend returns. Each screen is taken with next from the activity that started it, so the
 * taps must run in this order. Loads happen off the main thread, so waitFor and waitShows poll
 * until the expected views are filled.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.touch;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.MallScreens.next;
import static com.valbevan.rebate.activity.MallScreens.shows;
import static com.valbevan.rebate.activity.MallScreens.tapText;
import static com.valbevan.rebate.activity.MallScreens.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 物流（会员中心“待收货”→ 订单详情 → 查看物流）：快递公司、运单号和后台运单的各个轨迹。 */
@RunWith(RobolectricTestRunner.class)
public class ShopLogisticsActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void showsTheShipmentStepsOfTheOrder() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        touch(main.findViewById(R.id.tibt_get_goods));
        ShopOrderActivity orders = next(main, ShopOrderActivity.class);
        // The order number is the only text that identifies the row, so tapping it opens that
        // order's detail rather than another one.
        tapText(orders.findViewById(R.id.expandableListView), "M20261212003");
        ShopOrderDetailActivity detail = next(orders, ShopOrderDetailActivity.class);
        View logistics = detail.findViewById(R.id.tv_logistics);
        // The logistics view is clicked only after waitFor sees it visible; it becomes visible
        // once the detail has loaded the order.
        waitFor(() -> logistics.getVisibility() == View.VISIBLE);
        logistics.performClick();

        ShopLogisticsActivity track = next(detail, ShopLogisticsActivity.class);
        // The test waits for one step's text first, so the courier and waybill fields are read
        // only after the tracking data has arrived.
        waitShows(track, "【北京】派送中");
        assertEquals("示例快递", ((TextView) track.findViewById(R.id.tv_courier)).getText().toString());
        assertEquals("SF1234567890", ((TextView) track.findViewById(R.id.tv_way_bill)).getText().toString());
        View steps = track.findViewById(R.id.recycler_view);
        assertTrue(shows(steps, "【上海】示例快递 已揽收"));
        assertTrue(shows(steps, "2026-12-13 06:30:00"));
    }
}
