/*
 * Covers the points screen opened from the home menu and the give-points screen opened from it or
 * from the member centre. The balance and history are checked against the seed data. A gift is
 * sent with an SMS code, then verified in the backend and again on the history once the result is
 * delivered back. The refusal test checks that a bad gift changes no stored balance and that an
 * unbound phone is sent to binding first. The helpers read the first history tab, pick started
 * Intents of a given class, and read a user's stored jf.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.stored;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.touch;
import static com.valbevan.rebate.activity.AccountScreens.type;
import static com.valbevan.rebate.activity.AccountScreens.waitFinished;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.AccountScreens.waitForSms;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelnelix.RecyclerView.adapter.IntegralAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.fragment.HomeFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The points balance and history; giving points to another user with an SMS code, and its refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // 一屏放下明细的每一行
public class IntegralActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** The rows (content and count) that the history list of the first tab ("全部") shows. */
    private static List<String> firstTabRows(IntegralActivity activity) {
        ViewPager pager = activity.findViewById(R.id.my_treasure_pager);
        // The pager's first child holds the 全部 tab's history list.
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only item holders count, so rows of any other view type in the list are skipped.
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof IntegralAdapter.ItemViewHolder) {
                rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText() + " "
                        + ((TextView) list.getChildAt(i).findViewById(R.id.tv_count)).getText());
            }
        }
        return rows;
    }

    /** The next activity started (for a result or not) of the given class; those before it are skipped. */
    private static Intent startedForResult(android.app.Activity activity, Class<?> type) {
        // Each call removes one entry from the started-for-result queue, so Intents of other
        // classes are consumed and lost; null means no Intent of that class was found.
        for (ShadowActivity.IntentForResult next; (next = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (next.intent.getComponent().getClassName().equals(type.getName())) {
                return next.intent;
            }
        }
        return null;
    }

    private static int storedJf(int userId) throws Exception {
        // stored returns the field's values as text, and the first one is the user's points.
        return Integer.parseInt(stored("users", "id", userId, "jf").get(0));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBalanceAndHistoryAndGivesPointsToAnotherUser() throws Exception {
        // 首页菜单“积分明细”
        MainActivity main = logInFromMemberTab().get();
        tap(main, R.id.menu_home);
        GetTreasureActivityTest.tapRow(HomeFragmentTest.homeView(main), "积分明细");
        Intent opened = startedForResult(main, IntegralActivity.class);
        IntegralActivity integral = Robolectric.buildActivity(IntegralActivity.class, opened).setup().get();
        // 种子数据：余额 1280，明细新的在前
        waitFor(() -> text(integral, R.id.ticket_num).equals("1280") && firstTabRows(integral).size() == 4);
        assertEquals("[每日签到 +44, 积分兑换商品 -120, 购物返利积分 +356, 注册赠送积分 +1000]", firstTabRows(integral).toString());

        // 赠送积分：本人已绑定手机，打开赠送页
        tap(integral, R.id.right_title);
        Intent[] started = new Intent[1];
        // A lambda cannot assign a local variable, so the one-slot array keeps the Intent that the
        // wait found.
        waitFor(() -> (started[0] = startedForResult(integral, GiveJfActivity.class)) != null);
        GiveJfActivity give = Robolectric.buildActivity(GiveJfActivity.class, started[0]).setup().get();
        waitFor(() -> text(give, R.id.tv_zm_mun).equals("账户余额：1280"));

        type(give, R.id.et_convert_num, "100");
        type(give, R.id.et_get_user, "13900139000");
        type(give, R.id.et_give_psw, "abc12345");
        tap(give, R.id.tv_get_code);
        // The code is taken from the SMS the stub backend sent to the logged-in user's phone, so
        // this must follow the tap on the code button.
        type(give, R.id.et_ver_code, waitForSms("13800138000", 5));
        tap(give, R.id.btn_submit);
        waitFinished(give);
        // Result code 1 is the value that is then handed back to the points screen.
        assertEquals(1, Shadows.shadowOf(give).getResultCode());
        // The recipient starts with 300, as the refusal test confirms, so 400 shows the 100
        // arrived.
        assertEquals(400, storedJf(2));

        // 回到明细页：余额减少，明细多一条支出
        Shadows.shadowOf(integral).receiveResult(started[0], 1, null);
        // 1280 minus the 100 given is 1180, and the gift becomes the newest history row.
        waitFor(() -> text(integral, R.id.ticket_num).equals("1180") && firstTabRows(integral).size() == 5);
        assertEquals("赠送积分给李娜 -100", firstTabRows(integral).get(0));
    }

    @Test
    public void givingPointsRefusesMoreThanTheBalanceAWrongSmsCodeAndAnUnboundPhone() throws Exception {
        // 会员中心“积分赠送”：已绑定手机，打开赠送页
        MainActivity main = logInFromMemberTab().get();
        View row = main.findViewById(R.id.my_view_je_give);
        touch(row);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(main)) != null);
        assertEquals(GiveJfActivity.class.getName(), started[0].getComponent().getClassName());
        GiveJfActivity give = Robolectric.buildActivity(GiveJfActivity.class, started[0]).setup().get();
        waitFor(() -> text(give, R.id.tv_zm_mun).equals("账户余额：1280"));
        type(give, R.id.et_get_user, "13900139000");
        type(give, R.id.et_give_psw, "abc12345");
        // This code was never sent, so the backend must reject it once the amount is valid.
        type(give, R.id.et_ver_code, "000000");

        // 多于余额
        type(give, R.id.et_convert_num, "2000");
        tap(give, R.id.btn_submit);
        // 2000 exceeds the 1280 balance and is refused with a toast.
        waitFor(() -> "您的汇利积分不足".equals(ShadowToast.getTextOfLatestToast()));

        // 验证码不对：后台拒绝，积分不动
        type(give, R.id.et_convert_num, "100");
        tap(give, R.id.btn_submit);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the sender's nor the recipient's points changed.
        assertEquals(1280, storedJf(1));
        assertEquals(300, storedJf(2));

        // 手机号解绑后，积分明细页的“赠送”先请他绑定手机
        Object store = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer").getMethod("store").invoke(null);
        // Calls first with its exact (String, String, Object) signature so the user row can be
        // edited in place.
        Object user = store.getClass().getMethod("first", String.class, String.class, Object.class).invoke(store, "users", "id", 1);
        user.getClass().getMethod("addProperty", String.class, String.class).invoke(user, "phone", "");
        IntegralActivity integral = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        tap(integral, R.id.right_title);
        // Without a phone, the give button opens this dialog instead of the give screen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.valbevan.rebate.view.CreditDialog);
        Dialog bind = ShadowDialog.getLatestDialog();
        assertEquals("为保证账户资产安全\n请先绑定手机", ((TextView) bind.findViewById(R.id.tv_content)).getText().toString());
        bind.findViewById(R.id.dialog_ok).performClick();
        // Confirming the dialog must lead to the phone-binding screen.
        assertEquals(BindPhoneActivity.class.getName(), nextStarted(integral).getComponent().getClassName());
    }
}
