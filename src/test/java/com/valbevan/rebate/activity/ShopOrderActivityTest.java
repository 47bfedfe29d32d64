/*
 * Tests the member-center order list, the order detail and merged payment against StubBackend's
 * store. The tests read the screen through the adapters' ShopOrderModel groups and read the
 * backend through row and table. The helpers chain like this: orders reads a list, detail taps an
 * order and returns the next activity, and confirm accepts the dialog that the last click opened.
 * The second test first creates two unpaid orders through the submit and pay screens, then opens
 * the awaiting-payment page to merge them.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.touch;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.MallScreens.backTo;
import static com.valbevan.rebate.activity.MallScreens.next;
import static com.valbevan.rebate.activity.MallScreens.row;
import static com.valbevan.rebate.activity.MallScreens.shows;
import static com.valbevan.rebate.activity.MallScreens.tapText;
import static com.valbevan.rebate.activity.MallScreens.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.model.ShopOrderModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城订单（会员中心“全部订单”）：按状态列出；虚拟商品订单的兑换码；取消并删除待支付订单；确认收货；
 * 待付款页把两个新订单合并付款。
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderActivityTest {

    /**
     * JUnit applies this rule around each test method, so each test begins from the backend's
     * initial data rather than from the previous test's changes.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /** The order numbers that a list's adapter holds. */
    private static List<String> orders(ExpandableListView list) {
        // The list is built from the adapter's group objects rather than from visible rows, so it
        // covers groups that are scrolled off screen.
        List<String> numbers = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Before the adapter is set this returns an empty list instead of throwing, which lets
        // waitFor poll it from the moment the screen opens.
        for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
            numbers.add(((ShopOrderModel.OrderDetail) adapter.getGroup(i)).getSubnumber());
        }
        return numbers;
    }

    /** Taps the order in the list and opens its detail. */
    private static ShopOrderDetailActivity detail(ShopOrderActivity orders, ExpandableListView list, String number) throws Exception {
        // The order's group is selected first so the list is positioned on it before tapText
        // searches for the number; indexOf gives -1 when the number is not in the adapter.
        list.setSelectedGroup(orders(list).indexOf(number));
        tapText(list, number);
        return next(orders, ShopOrderDetailActivity.class);
    }

    private static void confirm() {
        // This always acts on the most recently shown dialog, so it must be called straight after
        // the click that opened the confirmation and before any other dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_alert_right).performClick();
    }

    /** The member tab's 全部订单 row, after the log-in. */
    static ShopOrderActivity allOrders(MainActivity main) throws Exception {
        touch(main.findViewById(R.id.my_all_order));
        return next(main, ShopOrderActivity.class);
    }

    @Test
    public void listsByStateShowsCodesCancelsDeletesAndConfirmsReceipt() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        ShopOrderActivity activity = allOrders(main);
        ExpandableListView all = (ExpandableListView) activity.findViewById(R.id.expandableListView);
        ExpandableListView waitPay = (ExpandableListView) activity.findViewById(R.id.expandableListView_one);

        // 全部：用户 1 的五个订单（下单时间倒序），没有用户 2 的；待支付页两个
        waitFor(() -> orders(all).size() == 5 && orders(waitPay).size() == 2);
        // The orders are newest first, and only user 1's orders appear; the awaiting-payment page
        // below holds just the two that are in state 1.
        assertEquals("[M20261213005, M20261212003, M20261208006, M20261202002, M20261201001]", orders(all).toString());
        assertEquals("[M20261202002, M20261201001]", orders(waitPay).toString());

        // 已完成的虚拟商品订单：查询码列出它的兑换码
        ShopOrderDetailActivity virtual = detail(activity, all, "M20261213005");
        waitShows(virtual, "已完成");
        virtual.findViewById(R.id.tv_query_code).performClick();
        Dialog codes = ShadowDialog.getLatestDialog();
        // The redemption codes are fetched after the dialog opens, so the test polls the dialog's
        // own view tree instead of the activity.
        waitFor(() -> shows(codes.getWindow().getDecorView(), "381205774416"));
        codes.dismiss();

        // 待支付订单 2：取消后为已取消，退回它扣的 680 积分；再删除：详情以结果 1 关闭，后台没有它
        ShopOrderDetailActivity unpaid = detail(activity, all, "M20261202002");
        TextView type = (TextView) unpaid.findViewById(R.id.tv_type);
        waitFor(() -> "待支付".equals(type.getText().toString()));
        unpaid.findViewById(R.id.tv_left_click).performClick();
        confirm();
        waitFor(() -> "已取消".equals(type.getText().toString()));
        // State 5 is what the backend stores for a cancelled order. The points return to 1280 +
        // 680 = 1960.
        assertEquals(5, row("mallOrders", "id", 2).get("state").getAsInt());
        assertEquals(1280 + 680, row("users", "id", 1).get("jf").getAsInt());
        // The left button changes its label to delete once the order is cancelled, so the same
        // view is clicked a second time for the deletion.
        assertEquals("删除订单", ((TextView) unpaid.findViewById(R.id.tv_left_click)).getText().toString());
        unpaid.findViewById(R.id.tv_left_click).performClick();
        confirm();
        waitFor(unpaid::isFinishing);
        // row returns null when no row matches, which shows the order was removed from the store
        // and not just hidden.
        assertNull(row("mallOrders", "id", 2));
        // The finished detail is closed and the list activity is resumed, so the menu below acts
        // on the list screen.
        backTo(activity, unpaid);

        // 菜单选“待收货”：只有订单 3；确认收货后为已完成，可申请售后和评价
        activity.findViewById(R.id.rb_menu).performClick();
        // The filter menu is a PopupWindow rather than a Dialog, so it is fetched from the
        // application shadow's latest popup.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.rb_get_goods).performClick();
        // After the filter only order 3 is left, which shows the list was reloaded for the
        // awaiting-receipt state.
        waitFor(() -> orders(all).size() == 1);
        assertEquals("[M20261212003]", orders(all).toString());
        ShopOrderDetailActivity shipped = detail(activity, all, "M20261212003");
        TextView shippedType = (TextView) shipped.findViewById(R.id.tv_type);
        waitFor(() -> "待收货".equals(shippedType.getText().toString()));
        assertEquals("确认收货", ((TextView) shipped.findViewById(R.id.tv_right_click)).getText().toString());
        shipped.findViewById(R.id.tv_right_click).performClick();
        confirm();
        waitFor(() -> "已完成".equals(shippedType.getText().toString()));
        // State 4 is stored for a completed order, and the right button then offers a review
        // instead of receipt confirmation.
        assertEquals(4, row("mallOrders", "id", 3).get("state").getAsInt());
        assertEquals("评价晒单", ((TextView) shipped.findViewById(R.id.tv_right_click)).getText().toString());
    }

    @Test
    public void mergesTwoUnpaidOrdersIntoOnePayment() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        // 买两件，各自在支付页“确定离开”，两个订单都待支付
        List<String> ids = new ArrayList<>();
        for (String name : new String[]{"竹纤维毛巾三条装", "不锈钢保温杯 500ml"}) {
            ShopOrderSubmitActivity submit = ShopOrderSubmitActivityTest.buyNow(main, name);
            waitShows(submit, "北京市北京市海淀区");
            waitShows(submit, "中民积分+￥");
            submit.findViewById(R.id.tv_submit).performClick();
            ShopOrderPayActivity pay = next(submit, ShopOrderPayActivity.class);
            // The pay screen receives the new order's id as a string extra; the ids are kept in
            // purchase order for the merged-payment check.
            ids.add(pay.getIntent().getStringExtra("orderId"));
            // Pressing back opens a leave confirmation; after it is accepted the pay screen
            // finishes and the order stays unpaid, in state 1.
            pay.findViewById(R.id.iv_back).performClick();
            confirm();
            waitFor(pay::isFinishing);
        }

        // 会员中心“待付款”：合并支付（两个订单已选中），去支付：支付页收到两个订单和合计金额
        MainActivity.menu_myrebate.performClick();
        touch(main.findViewById(R.id.tibt_payment));
        ShopOrderActivity activity = next(main, ShopOrderActivity.class);
        ExpandableListView merge = (ExpandableListView) activity.findViewById(R.id.expandableListView_two);
        waitFor(() -> orders(merge).size() == 2);
        View page = merge;
        // The merge button is not inside the list, so the loop climbs the parent chain to the
        // first ancestor that contains the button's id; that ancestor is the page holding both
        // buttons.
        while (page.findViewById(R.id.tv_merge_pay) == null) {
            page = (View) page.getParent();
        }
        page.findViewById(R.id.tv_merge_pay).performClick();
        page.findViewById(R.id.tv_payment).performClick();
        ShopOrderPayActivity pay = next(activity, ShopOrderPayActivity.class);
        // The ids are joined with "|", newest first: the second purchase comes before the first,
        // matching the list order.
        assertEquals(ids.get(1) + "|" + ids.get(0), pay.getIntent().getStringExtra("orderId"));
        // The total covers both orders' cash parts.
        waitShows(pay, "9.40元");
        waitShows(pay, "支付宝手机网页支付");
    }
}
