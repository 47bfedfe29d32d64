/*
 * Walks one signed-in user through the lottery screens under Robolectric against a stubbed
 * backend. It opens a drawn period the user won and reads its lucky numbers. It then reaches the
 * user's own lottery screen through the title-bar menu and checks the participation, win and prize
 * pages of its ViewPager. Last, it fills in the prize's shipping-address dialog, checking a phone
 * number that is too short, a network failure and a successful submit. Most helpers are static
 * methods of the other screen tests; only page and typeIn live here.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.GetTreasureActivityTest.openDraw;
import static com.valbevan.rebate.activity.GetTreasureActivityTest.openLottery;
import static com.valbevan.rebate.activity.GetTreasureActivityTest.rows;
import static com.valbevan.rebate.activity.GetTreasureActivityTest.stored;
import static com.valbevan.rebate.activity.GetTreasureActivityTest.tapRow;
import static com.valbevan.rebate.activity.GetTreasureActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pelnelix.RecyclerView.view.AddressDialog;
import com.pelnelix.RecyclerView.view.TreasureDialog;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.utils.IDatas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My lucky numbers, my participations, wins and prizes, and a prize's shipping address. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MyTreasureActivityTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own StubBackend, and
     * the seeded lottery rows that the assertions expect come from it.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /** The page of a ViewPager at position (pages lie side by side). */
    static View page(ViewPager pager, int position) {
        // Children are matched by left edge, not by child index, on the assumption that page n
        // starts at n times the pager width: with a 720-pixel pager, position 2 is the child whose
        // left is 1440.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // Null means no child sits at that offset yet, which is why the prize-page wait checks for
        // null before calling findViewById.
        return null;
    }

    /**
     * The cast is unchecked, so the id must name an EditText inside this dialog or the call
     * throws.
     */
    static void typeIn(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void showsMyLuckyNumbersParticipationsWinsAndTakesThePrizeAddress() throws Exception {
        // 已开奖的第 2 期：本人中奖，查看幸运码
        GetTreasureActivity lottery = openLottery();
        // The tap comes before rv_yet_reward is read, so that list is the one openDraw searches
        // for the period's row.
        tap(lottery, R.id.rl_other);
        RecyclerView drawn = lottery.findViewById(R.id.rv_yet_reward);
        TreasureDetailActivity detail = openDraw(lottery, drawn, "第2期 | 无线蓝牙耳机");
        // 期数详情（幸运码带上的用户 id 取自它）和中奖结果是两个请求
        View page = detail.getWindow().getDecorView();
        // Both texts are awaited in one condition, so nothing on the page is asserted until both
        // answers have been applied.
        waitFor(() -> text(page, R.id.tv_ward_describe).equals("恭喜您中奖了,快去查看吧!") && text(page, R.id.tv_title).equals("第2期 | 无线蓝牙耳机"));
        tap(detail, R.id.tv_query_luck_number);
        // The lucky-number screen is started for a result, so its Intent is taken from the
        // for-result queue and the activity is built from it by hand.
        Intent started = Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
        LuckNumberActivity luck = Robolectric.buildActivity(LuckNumberActivity.class, started).setup().get();
        RecyclerView numbers = luck.findViewById(R.id.rv_content);
        // The rows arrive from an asynchronous answer, so the child count is polled; four rows
        // match the four participations asserted next.
        waitFor(() -> numbers.getChildCount() == 4);
        assertEquals("本期共参与了4人次，幸运码为:", text(luck.getWindow().getDecorView(), R.id.tv_join_number));
        assertEquals("[10000007, 10000008, 10000009, 10000010]", rows(numbers, R.id.tv_content).toString());

        // 标题栏菜单“我的”打开我的夺宝
        ((com.pelnelix.view.ImageTitleBar) luck.findViewById(R.id.luck_num_title)).getRightImage().performClick();
        // The menu appears as a PopupWindow, so its item is reached through the application
        // shadow's latest popup rather than the activity's views.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.coupon_seller_mine).performClick();
        started = nextStarted(luck);
        assertEquals(MyTreasureActivity.class.getName(), started.getComponent().getClassName());
        MyTreasureActivity mine = Robolectric.buildActivity(MyTreasureActivity.class, started).setup().get();
        ViewPager pager = mine.findViewById(R.id.my_treasure_pager);
        View tabs = mine.findViewById(R.id.my_treasure_tab);

        // 我的参与：一行，点“查看幸运码”弹出四个号码
        waitFor(() -> ((RecyclerView) page(pager, 0).findViewById(R.id.rv_my_record)).getChildCount() == 1);
        RecyclerView taken = page(pager, 0).findViewById(R.id.rv_my_record);
        assertEquals("第2期 | 无线蓝牙耳机 参与人次:4次 已揭晓", text(taken, R.id.tv_title) + " " + text(taken, R.id.tv_join_number) + " " + text(taken, R.id.tv_ward_state));
        taken.findViewById(R.id.tv_query_luck_number).performClick();
        // Waiting on the dialog's class keeps an older dialog from being read before the
        // TreasureDialog appears.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TreasureDialog);
        assertEquals("参与了4人次，幸运码为:", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_join_number));
        ShadowDialog.getLatestDialog().dismiss();

        // 我的中奖
        tapRow(tabs, "我的中奖");
        waitFor(() -> ((RecyclerView) page(pager, 1).findViewById(R.id.rv_my_record)).getChildCount() == 1);
        assertEquals("第2期 | 无线蓝牙耳机", text(page(pager, 1), R.id.tv_title));

        // 我的奖品：填写收货地址（手机号不是 11 位时提示），填好后列表显示地址
        tapRow(tabs, "我的奖品");
        // Right after the tab tap, page 2 may not be laid out yet, so the null check has to come
        // before findViewById.
        waitFor(() -> page(pager, 2) != null && ((RecyclerView) page(pager, 2).findViewById(R.id.rv_my_record)).getChildCount() == 1);
        View prize = page(pager, 2);
        prize.findViewById(R.id.btn_add_address).performClick();
        // The dialog is read with no wait, so the button shows it on the same pass; the class
        // check fails if some other dialog is latest.
        Dialog address = ShadowDialog.getLatestDialog();
        assertEquals(AddressDialog.class, address.getClass());
        typeIn(address, R.id.et_contact, "张伟");
        // Ten digits, one short of eleven, so the submit must raise the phone-number toast at
        // once.
        typeIn(address, R.id.et_phone, "1380013800");
        typeIn(address, R.id.et_address, "北京市朝阳区建国路 88 号");
        typeIn(address, R.id.et_postal, "100022");
        address.findViewById(R.id.btn_add_address).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        typeIn(address, R.id.et_phone, "13800138000");
        // 连不上后台时提示，对话框留着；连上后再提交
        String service = IDatas.WebService.WEB_ADD_INDIANAUSER_ADDRESS;
        // Points the address-saving request at a local port so the submit fails with the
        // network-error toast.
        IDatas.WebService.WEB_ADD_INDIANAUSER_ADDRESS = "http://localhost:1/AddIndianaUserAddress";
        try {
            address.findViewById(R.id.btn_add_address).performClick();
            waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally because the field is static: a failed wait would otherwise leave
            // every later request for this service pointing at the failing address.
            IDatas.WebService.WEB_ADD_INDIANAUSER_ADDRESS = service;
        }
        // The failed submit must leave the dialog open, so the retry on the next line sends the
        // same fields again.
        assertTrue(address.isShowing());
        address.findViewById(R.id.btn_add_address).performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> prize.findViewById(R.id.ll_address).getVisibility() == View.VISIBLE);
        assertEquals("张伟 13800138000 北京市朝阳区建国路 88 号", text(prize, R.id.tv_user_name) + " "
                + text(prize, R.id.tv_user_phone) + " " + text(prize, R.id.tv_user_address));
        // The stored field is compared as JSON text, so the postcode string keeps its quotes; the
        // row is selected by periodsId 101.
        assertEquals("\"100022\"", stored("indianaAddresses", "periodsId", 101, "PostCode"));
    }
}
