/*
 * Tests the one-yuan lottery screens: the lists of running and drawn draws, a draw's paged detail,
 * buying shares through a popup, the winner shown once a sold-out draw is drawn, the lucky-number
 * calculation, and the checks made before buying. Static helpers tap list rows, drag a finger,
 * read texts, and read or change the stub server's store by reflection; CouponNewActivityTest also
 * uses store. The h1200dp qualifier gives a tall screen, so that RecyclerView, which lays out only
 * the rows it can show, makes every row a child that getChildCount() and rows() can see. Tests log
 * in through the member tab when they need a user and change store rows to set up balances or
 * phone binding.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.findText;
import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.fragment.HomeFragmentTest.homeView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnelix.RecyclerView.view.NoBindPhoneDialog;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The points lottery (一元夺宝) from the home menu: lists, a draw's detail, buying shares, the winner of a sold-out draw. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class GetTreasureActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** Taps the list row (the clickable ancestor) that shows text. */
    static void tapRow(View root, String text) throws Exception {
        // The text usually sits in a TextView inside the row, so the loop climbs parents until it
        // reaches the clickable view that handles the tap.
        waitFor(() -> findText(root, text) != null);
        View row = findText(root, text);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        Thread.sleep(320);
        row.performClick();
    }

    /** Drags a finger on view from y to y. */
    static void pull(View view, float from, float to) {
        // Builds a drag by hand: DOWN at from, ten MOVE events 10 ms apart in equal steps, then UP
        // at 120 ms, all at x = 100. From 600 to 50 each step is -55, giving 545, 490, and so on
        // down to 50.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, to, 0));
    }

    static String text(View root, int id) {
        // The view must be a TextView; any other view fails the cast, and a missing id throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of one view of each row of a list. */
    static List<String> rows(RecyclerView list, int id) {
        // Only attached children are read, so rows outside the layout are not included.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), id));
        }
        return rows;
    }

    /**
     * Calls a store method by name. Each parameter type is String for a String argument and Object
     * for any other, so getMethod can find signatures such as first(String, String, Object). A
     * five-argument call whose types fit the setter overload below goes to that overload instead,
     * because Java prefers non-varargs methods.
     */
    public static Object store(String method, Object... args) throws Exception {
        Object store = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer").getMethod("store").invoke(null);
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i] instanceof String ? String.class : Object.class;
        }
        return store.getClass().getMethod(method, types).invoke(store, args);
    }

    /** A field of the first row of table whose field equals value, as text. */
    static String stored(String table, String field, Object value, String get) throws Exception {
        Object row = store("first", table, field, value);
        // The field's text form keeps the quotes around string values, which is why callers such
        // as the lotteryNum lookup strip them.
        Object v = row.getClass().getMethod("get", String.class).invoke(row, get);
        return v == null ? null : v.toString();
    }

    /** Sets a field of the first row of table whose field equals value. */
    public static void store(String table, String field, Object value, String set, Object to) throws Exception {
        Object row = store("first", table, field, value);
        // addProperty is looked up with its exact declared parameter type; numbers use the Number
        // overload, and a value that is neither a String nor a Number fails in invoke.
        if (to instanceof String) {
            row.getClass().getMethod("addProperty", String.class, String.class).invoke(row, set, to);
        } else {
            row.getClass().getMethod("addProperty", String.class, Number.class).invoke(row, set, to);
        }
    }

    /** The lucky numbers that a user holds in a draw, in order. */
    static String luckyNums(int period, int user) throws Exception {
        List<String> nums = new ArrayList<>();
        // Reads every indianaRecords row of the period and compares userId as text. The stored
        // list has its brackets stripped and is split on commas; all the numbers have the same
        // length, so sorting them as strings orders them by value. The result is, for example,
        // "[10000003,10000008]" once spaces are removed.
        for (Object record : (List<?>) store("where", "indianaRecords", "periodsId", (Object) period)) {
            if (record.getClass().getMethod("get", String.class).invoke(record, "userId").toString().equals(String.valueOf(user))) {
                for (String n : record.getClass().getMethod("get", String.class).invoke(record, "luckyNums").toString().replaceAll("[\\[\\]]", "").split(",")) {
                    nums.add(n);
                }
            }
        }
        java.util.Collections.sort(nums);
        return nums.toString().replace(" ", "");
    }

    static GetTreasureActivity openLottery(Intent intent) {
        return Robolectric.buildActivity(GetTreasureActivity.class, intent).setup().get();
    }

    /** Logs in, opens 一元夺宝 from the home menu. */
    static GetTreasureActivity openLottery() throws Exception {
        // Logging in first lets the purchase checks see a user and its balance; the row is tapped
        // on the home tab's view.
        MainActivity main = logInFromMemberTab().get();
        tap(main, R.id.menu_home);
        tapRow(homeView(main), "一元夺宝");
        Intent started = nextStarted(main);
        assertEquals(GetTreasureActivity.class.getName(), started.getComponent().getClassName());
        return openLottery(started);
    }

    static TreasureDetailActivity openDraw(Activity list, String goods) throws Exception {
        return openDraw(list, list.getWindow().getDecorView(), goods);
    }

    static TreasureDetailActivity openDraw(Activity list, View rows, String goods) throws Exception {
        tapRow(rows, goods);
        Intent started = nextStarted(list);
        // Falls back to the record of starts made for a result when nextStarted returns nothing.
        if (started == null) {
            started = Shadows.shadowOf(list).getNextStartedActivityForResult().intent;
        }
        assertEquals(TreasureDetailActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TreasureDetailActivity.class, started).setup().get();
    }

    @Test
    public void buysTheLastSharesOfADrawWhichThenGetsItsWinner() throws Exception {
        GetTreasureActivity lottery = openLottery();
        assertEquals("正在进行 已开奖>>", text(lottery.getWindow().getDecorView(), R.id.tv_current_page) + " "
                + text(lottery.getWindow().getDecorView(), R.id.tv_other_page));
        RecyclerView running = lottery.findViewById(R.id.rv_get_treasure);
        // The running list shows two draws once the backend has answered.
        waitFor(() -> running.getChildCount() == 2);
        assertEquals("[无线蓝牙耳机, 10000mAh 移动电源]", rows(running, R.id.tv_title).toString());

        TreasureDetailActivity detail = openDraw(lottery, "10000mAh 移动电源");
        View page = detail.findViewById(R.id.no_scroll_view_pager);
        waitFor(() -> text(page, R.id.tv_title).equals("第1期 | 10000mAh 移动电源")
                && text(page, R.id.tv_current_state).equals("您还没有参与本期活动哦！"));
        // Two shares of period 1 are left, and the purchase below takes both.
        assertEquals("2", text(page, R.id.tv_other_number));

        // 立即抢：已绑定手机，弹出购买窗，星城券余额为登录时取到的 84.90（钱包的余额）
        tap(detail, R.id.btn_goto);
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow buy = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View window = buy.getContentView();
        assertEquals("84.90", text(window, R.id.tv_my_money));
        // One tap on add makes the order two shares, which comes to 2.00元.
        window.findViewById(R.id.btn_add).performClick();
        assertEquals("2.00元", text(window, R.id.tv_need_pay));
        window.findViewById(R.id.btn_buy).performClick();
        waitFor(() -> window.findViewById(R.id.ll_yet_buy).getVisibility() == View.VISIBLE);

        // 扣 2 元星城券（App 随后重取余额），给剩下的两个号码
        waitFor(() -> "82.90".equals(SharedPreferencesUtil.getData(detail, "coupon", "")));
        // User 1 now holds the two remaining numbers of period 202.
        assertEquals("[10000003,10000008]", luckyNums(202, 1));
        window.findViewById(R.id.btn_goto_buy).performClick();
        assertTrue(detail.isFinishing());

        // 再进一元夺宝：本期售罄，揭晓中；倒计时结束后详情页显示中奖者和幸运码
        GetTreasureActivity again = openLottery(lottery.getIntent());
        RecyclerView list = again.findViewById(R.id.rv_get_treasure);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ll_wait_reward).getVisibility());
        TreasureDetailActivity drawing = openDraw(again, "10000mAh 移动电源");
        View drawn = drawing.findViewById(R.id.no_scroll_view_pager);
        // The winner is picked by the server, so once the code is shown the expected lucky number
        // and winner are read from the store rather than fixed in the test.
        waitFor(() -> text(drawn, R.id.tv_this_luck_number).startsWith("本期幸运码:1000"));
        String lucky = stored("indianaPeriods", "id", 202, "lotteryNum").replace("\"", "");
        String winner = stored("indianaPeriods", "id", 202, "winnerId");
        assertEquals("本期幸运码:" + lucky, text(drawn, R.id.tv_this_luck_number));
        // The masked phone shown depends on the winner: user 1 is 138****8000, and anyone else
        // here is 139****9000.
        assertEquals("获奖者:" + ("1".equals(winner) ? "138****8000" : "139****9000"), text(drawn, R.id.tv_this_ward_user));
        // The drawn lucky number has to be one the winner actually bought.
        assertTrue(luckyNums(202, Integer.parseInt(winner)).contains(lucky));
        waitFor(() -> text(drawn, R.id.tv_ward_describe).equals("1".equals(winner) ? "恭喜您中奖了,快去查看吧!" : "很遗憾,本期您没有中奖哦,继续参与吧!"));
    }

    @Test
    public void anEarlierWinnersLuckyNumbersAreThoseOfThePeriodTheyWon() throws Exception {
        GetTreasureActivity lottery = openLottery();
        TreasureDetailActivity detail = openDraw(lottery, "无线蓝牙耳机");
        View page = detail.findViewById(R.id.no_scroll_view_pager);
        waitFor(() -> text(page, R.id.tv_title).equals("第3期 | 无线蓝牙耳机"));
        // Dragging up from 600 to 50 moves the outer pager to its second page.
        pull(page.findViewById(R.id.ll_treasure_detail), 600, 50);
        waitFor(() -> ((android.support.v4.view.ViewPager) page).getCurrentItem() == 1);

        // 往期中奖：第 2 期（101）的中奖者；查看幸运码打开的是那一期的，不是本期（201）的
        ((android.support.v4.view.ViewPager) page.findViewById(R.id.my_treasure_pager)).setCurrentItem(2);
        RecyclerView winners = page.findViewById(R.id.rv_treasure_pre_award);
        waitFor(() -> winners.getChildCount() == 1);
        winners.getChildAt(0).findViewById(R.id.tv_look_luck_num).performClick();
        Intent started = Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(LuckNumberActivity.class.getName(), started.getComponent().getClassName());
        // Period 101 is the one that winner won, not the draw currently shown.
        assertEquals(101, started.getIntExtra("PeriodsID", 0));
    }

    @Test
    public void drawnDrawShowsItsWinnerParticipantsAndHowTheLuckyNumberIsCalculated() throws Exception {
        // No login: the list of drawn draws works without a user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapRow(homeView(main), "一元夺宝");
        GetTreasureActivity lottery = openLottery(nextStarted(main));
        tap(lottery, R.id.rl_other);
        assertEquals("已开奖", text(lottery.getWindow().getDecorView(), R.id.tv_current_page));
        RecyclerView drawnList = lottery.findViewById(R.id.rv_yet_reward);
        waitFor(() -> drawnList.getChildCount() == 1);
        // 第 2 期：种子数据里售罄，A = 120105123 + 154230456，B = 527，(A + B) % 10 + 10000001
        assertEquals("138****8000 10000007", text(drawnList, R.id.tv_get_reward_number) + " " + text(drawnList, R.id.tv_treasure_number));

        TreasureDetailActivity detail = openDraw(lottery, drawnList, "第2期 | 无线蓝牙耳机");
        View page = detail.findViewById(R.id.no_scroll_view_pager);
        waitFor(() -> text(page, R.id.tv_this_luck_number).equals("本期幸运码:10000007"));
        assertEquals("获奖者:138****8000", text(page, R.id.tv_this_ward_user));
        assertEquals("本期参与10人次", text(page, R.id.tv_this_join_number));

        // 上拉到第二页：商品的两张详情图；参与记录，新的在前
        pull(page.findViewById(R.id.ll_treasure_detail), 600, 50);
        waitFor(() -> ((android.support.v4.view.ViewPager) page).getCurrentItem() == 1);
        RecyclerView pictures = page.findViewById(R.id.rv_picture_detail);
        waitFor(() -> pictures.getChildCount() == 2);
        RecyclerView joined = page.findViewById(R.id.rv_treasure_join_record);
        waitFor(() -> joined.getChildCount() == 2);
        // The two summed times, 15:42:30.456 and 12:01:05.123, written without separators, are the
        // two numbers that add up to A.
        assertEquals("[2025-11-20 15:42:30.456 参与了4人次, 2025-11-20 12:01:05.123 参与了6人次]", rows(joined, R.id.tv_join_time).toString());

        // Returns to the first page, where the calculation link sits, before it is tapped.
        detail.setCurrentPage(0);
        tap(detail, R.id.tv_calculate_detail);
        Intent started = Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
        CalculateDetailActivity calculation = Robolectric.buildActivity(CalculateDetailActivity.class, started).setup().get();
        View shown = calculation.getWindow().getDecorView();
        waitFor(() -> text(shown, R.id.tv_calcu_result).equals("计算结果:10000007"));
        assertEquals("=274335579", text(shown, R.id.tv_number_a));
        assertEquals("=527", text(shown, R.id.tv_number_b));
        assertEquals("参与人次=10", text(shown, R.id.tv_join_person));
        tap(calculation, R.id.tv_last_record);
        RecyclerView last = calculation.findViewById(R.id.rec_last_ten_record);
        waitFor(() -> last.getChildCount() == 2);
        // The last-ten list is newest first, matching the participation record above.
        assertEquals("[154230456, 120105123]", rows(last, R.id.tv_luck_num).toString());
    }

    @Test
    public void buyingNeedsALogInABoundPhoneAndEnoughCoupons() throws Exception {
        // 钱包那笔兑换支出改为 93.90：余额 1.00
        store("cascoupons", "id", 3, "amount", 93.9);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapRow(homeView(main), "一元夺宝");
        GetTreasureActivity lottery = openLottery(nextStarted(main));

        // 未登录：立即抢打开登录页
        TreasureDetailActivity detail = openDraw(lottery, "10000mAh 移动电源");
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_current_state).equals("您还未登录，请登录参与本期活动"));
        tap(detail, R.id.btn_goto);
        waitFor(() -> Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

        // 登录后，手机号解绑了：提示先绑定手机
        GetTreasureActivity loggedIn = openLottery();
        // The phone is cleared after login, and the detail is opened only afterwards, so the
        // purchase check sees the unbound user.
        store("users", "id", 1, "phone", "");
        TreasureDetailActivity unbound = openDraw(loggedIn, "10000mAh 移动电源");
        tap(unbound, R.id.btn_goto);
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof NoBindPhoneDialog);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("您还未绑定手机,请先绑定,以便中奖后及时与您取得联系。", text(dialog.getWindow().getDecorView(), R.id.tv_content));
        dialog.findViewById(R.id.button).performClick();
        assertEquals(BindPhoneActivity.class.getName(), nextStarted(unbound).getComponent().getClassName());

        // 绑回手机：星城券只有 1.00 元，买 2 人次时提示余额不足，不能确认
        store("users", "id", 1, "phone", "13800138000");
        TreasureDetailActivity bound = openDraw(loggedIn, "10000mAh 移动电源");
        waitFor(() -> text(bound.getWindow().getDecorView(), R.id.tv_title).equals("第1期 | 10000mAh 移动电源"));
        tap(bound, R.id.btn_goto);
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("1.00", text(window, R.id.tv_my_money));
        // One share fits the 1.00 balance; the add tap below raises the order past it, which shows
        // the low-balance notice and disables buy.
        assertTrue(window.findViewById(R.id.btn_buy).isEnabled());
        window.findViewById(R.id.btn_add).performClick();
        assertEquals(View.VISIBLE, window.findViewById(R.id.tv_money_low_buy).getVisibility());
        assertEquals(false, window.findViewById(R.id.btn_buy).isEnabled());
    }
}
