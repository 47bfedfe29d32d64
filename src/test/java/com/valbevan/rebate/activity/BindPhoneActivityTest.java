/*
 * Drives the phone-binding flow under Robolectric against the StubBackend rule. openBindPhone logs
 * in a seeded user who has only an email and walks from the member tab through settings to
 * BindPhoneActivity. code types a phone number and returns the SMS code the backend sent to it.
 * submit types a code and waits for the next confirm dialog. The two tests then check the stored
 * user and rebate-order rows, first after a plain bind and then after a wrong code followed by
 * merging the account that already owned the number.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.login;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.stored;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.type;
import static com.valbevan.rebate.activity.AccountScreens.waitFinished;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.AccountScreens.waitForSms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings → 绑定手机 for an account without a phone: SMS code, bind; another account's phone merges that account. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    /**
     * The rule supplies the backend that the screens call during each test, and the stored-row
     * assertions below depend on its seeded data.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /** 从会员中心登录只有邮箱的种子用户，打开设置页的绑定手机。 */
    private static BindPhoneActivity openBindPhone() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("checkPosition", 4)).setup().get();
        tap(main, R.id.myrebate_username);
        final Intent[] started = new Intent[1];
        // The login screen starts asynchronously, so the test polls until an intent appears; the
        // one-element array lets the lambda hand that intent back out.
        waitFor(() -> (started[0] = nextStarted(main)) != null);
        // waitFinished blocks until the login screen closes, so the session exists before the
        // settings icon is tapped.
        waitFinished(login(started[0], "wangfang@mail.example", "mail6666"));
        tap(main, R.id.iv_set);
        SetActivity set = Robolectric.buildActivity(SetActivity.class, nextStarted(main)).setup().get();
        // 后台答未绑定：绑定行打开绑定页
        waitFor(() -> {
            // The click repeats inside the poll because the row only opens the bind screen after
            // the backend has answered "not bound", so earlier clicks start nothing.
            set.findViewById(R.id.set_binding_phone).performClick();
            return (started[0] = nextStarted(set)) != null;
        });
        // Fails here if the row started a different screen, before the build below would give a
        // misleading error.
        assertEquals(BindPhoneActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(BindPhoneActivity.class, started[0]).setup().get();
    }

    /**
     * Types the phone number, asks for a code and returns whatever waitForSms reads for that
     * number.
     */
    private static String code(BindPhoneActivity bind, String phone) throws Exception {
        type(bind, R.id.et_phone_number, phone);
        tap(bind, R.id.iv_get_phone_code);
        return waitForSms(phone, 4);
    }

    private static Dialog submit(BindPhoneActivity bind, String code) throws Exception {
        // Remembers the current dialog so the wait below only accepts a newer one; without this, a
        // dialog left over from an earlier step would end the wait at once.
        Dialog before = ShadowDialog.getLatestDialog();
        type(bind, R.id.et_phone_code, code);
        tap(bind, R.id.ib_band_phone_submit);
        // A newer dialog that has no dialog_ok button does not end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void bindsTheTypedPhoneWithItsSmsCode() throws Exception {
        BindPhoneActivity bind = openBindPhone();
        Dialog done = submit(bind, code(bind, "13700137000"));
        assertEquals("绑定成功", ((TextView) done.findViewById(R.id.dialog_title)).getText().toString());
        // stored returns the matching rows' field values as strings, so one row joins to its bare
        // value, for example "13700137000".
        assertEquals("13700137000", String.join(",", stored("users", "email", "wangfang@mail.example", "phone")));

        // 确定：回到设置页，显示已绑定的手机
        done.findViewById(R.id.dialog_ok).performClick();
        waitFinished(bind);
        // After OK the bind screen finishes and starts SetActivity, which is rebuilt here from
        // that intent so its text can be read.
        SetActivity set = Robolectric.buildActivity(SetActivity.class, nextStarted(bind)).setup().get();
        TextView bound = set.findViewById(R.id.tv_binding_phone);
        // The number is masked so that only its first three and last four digits show: 13700137000
        // becomes 137****7000.
        waitFor(() -> bound.getText().toString().equals("已绑定  137****7000"));
        // A disabled row means a bound account cannot open the bind screen again from settings.
        assertFalse(set.findViewById(R.id.set_binding_phone).isEnabled());
    }

    @Test
    public void aWrongCodeIsRefusedAndAnotherAccountsPhoneMergesThatAccount() throws Exception {
        BindPhoneActivity bind = openBindPhone();
        String code = code(bind, "13900139000");
        // Types a code guaranteed to differ from the real one: 000000, or 111111 when the real
        // code happens to be 000000.
        type(bind, R.id.et_phone_code, "000000".equals(code) ? "111111" : "000000");
        tap(bind, R.id.ib_band_phone_submit);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused code leaves the user's phone unset.
        assertEquals("", String.join(",", stored("users", "email", "wangfang@mail.example", "phone")));

        // 13900139000 是李娜的帐户：确定合并后，她的返利订单归到本帐户，手机号改绑过来
        Dialog merge = submit(bind, code);
        assertEquals("该手机号已注册，是否合并帐户？", ((TextView) merge.findViewById(R.id.dialog_title)).getText().toString());
        // Before the merge is confirmed, orders 7 and 8 still belong to user 2.
        assertEquals("7,8", String.join(",", stored("rebateOrders", "userId", 2, "id")));
        merge.findViewById(R.id.dialog_ok).performClick();
        waitFinished(bind);
        assertEquals("帐户合并成功", ShadowToast.getTextOfLatestToast());
        // After the merge they are under user 3, the account that now holds the phone.
        assertEquals("7,8", String.join(",", stored("rebateOrders", "userId", 3, "id")));
        assertEquals("13900139000", String.join(",", stored("users", "email", "wangfang@mail.example", "phone")));
        // Once finished, the bind screen hands back to the settings screen.
        assertEquals(SetActivity.class.getName(), nextStarted(bind).getComponent().getClassName());
    }
}
