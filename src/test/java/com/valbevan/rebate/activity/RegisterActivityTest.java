/*
 * Covers phone registration on a single RegisterActivity in three steps: phone number, SMS code,
 * password. Each step's layout appears only after btn_next succeeds against StubBackend. The code
 * is read back from the stub with waitForSms rather than written into the test. After registering,
 * the test checks the saved login preferences and the success screen's list and buttons. It then
 * clears the login flag and logs in again with the new password. The second test shows that a
 * wrong code keeps the password step hidden.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.isLogin;
import static com.valbevan.rebate.activity.AccountScreens.login;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.type;
import static com.valbevan.rebate.activity.AccountScreens.waitFinished;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.AccountScreens.waitForSms;
import static com.valbevan.rebate.activity.AccountScreens.waitVisible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Register a phone number with an SMS code, then log in with it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * JUnit runs this rule around each test, with a new StubBackend for each test instance.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void newPhoneRegistersWithItsCodeAndThenLogsIn() throws Exception {
        // Uses the same flag extra that the later login call passes.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("flag", 7)).setup().get();
        tap(login, R.id.btn_reg);
        // nextStarted hands over the intent the login screen launched, so RegisterActivity starts
        // as it would in the app.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, nextStarted(login)).setup().get();

        // 已注册的手机号不能再注册
        type(register, R.id.register_user_edittext, "13800138000");
        tap(register, R.id.btn_next);
        waitFor(() -> "该账号已注册".equals(ShadowToast.getTextOfLatestToast()));

        type(register, R.id.register_user_edittext, "13600136000");
        tap(register, R.id.btn_next);
        // The code step only appears once a new number is accepted.
        waitVisible(register, R.id.ll_code);
        tap(register, R.id.btn_code);
        String code = waitForSms("13600136000", 1);

        type(register, R.id.register_message_edittext, code);
        tap(register, R.id.btn_next);
        waitVisible(register, R.id.ll_reg);
        type(register, R.id.register_password_edittext, "new12345");
        type(register, R.id.register_password_confirm_edittext, "new12345");
        tap(register, R.id.doregister);
        // Registration finishes asynchronously, so this polls until some activity has been started
        // before reading it.
        waitFor(() -> Shadows.shadowOf(register).peekNextStartedActivity() != null);

        Intent success = nextStarted(register);
        assertEquals(RegisterSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertTrue(isLogin(register));
        // The phone number becomes the stored username.
        assertEquals("13600136000", SharedPreferencesUtil.getData(register, "username", ""));
        // 种子数据里已有三个用户
        assertEquals("4", SharedPreferencesUtil.getData(register, "userId", ""));

        // 注册成功页列出赠送说明；“信用特权”打开带新账号的特权页，右上角回首页
        RegisterSuccessActivity done = Robolectric.buildActivity(RegisterSuccessActivity.class, success).setup().get();
        RecyclerView list = (RecyclerView) done.findViewById(R.id.recycler_view);
        // Waits for the adapter to be set and for exactly three rows to be laid out.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals("通过返利购物，订单确认后返利自动到账",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        tap(done, R.id.phone_go);
        // The new account's phone number is the u parameter of the privileges page URL.
        assertEquals("https://m.shop.example/ZhiMa/CreditPrivileges?u=13600136000", nextStarted(done).getStringExtra("url"));
        tap(done, R.id.right_text);
        Intent home = nextStarted(done);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home intent asks MainActivity for position 0, and the success screen finishes
        // itself.
        assertEquals(0, home.getIntExtra("checkPosition", -1));
        assertTrue(done.isFinishing());

        // Only the islogin preference is reset. The login below still has to pass the backend with
        // the password set during registration.
        SharedPreferencesUtil.saveData(register, "islogin", false);
        LoginActivity again = login(new Intent().putExtra("flag", 7), "13600136000", "new12345");
        waitFinished(again);
        // The login screen reports RESULT_OK to its caller on success.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(again).getResultCode());
        assertTrue(isLogin(again));
    }

    @Test
    public void aWrongCodeDoesNotOpenThePasswordStep() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_user_edittext, "13600136000");
        tap(register, R.id.btn_next);
        waitVisible(register, R.id.ll_code);
        tap(register, R.id.btn_code);
        String code = waitForSms("13600136000", 1);

        // Picks a code that can't match the one sent. It normally uses 000000, and switches to
        // 111111 only if the real code is 000000.
        type(register, R.id.register_message_edittext, "000000".equals(code) ? "111111" : "000000");
        tap(register, R.id.btn_next);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The password step stays hidden after the rejection.
        assertFalse(register.findViewById(R.id.ll_reg).isShown());
    }
}
