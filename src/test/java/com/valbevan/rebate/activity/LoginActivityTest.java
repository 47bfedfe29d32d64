/*
 * Robolectric tests of LoginActivity against StubBackend. They use AccountScreens helpers to type
 * into fields, tap buttons and poll for a toast, for finishing, or for an SMS code. A successful
 * login finishes the activity with a result and saves username and userId in SharedPreferences.
 * The "flag" extra chooses the result: flag 1 returns code 1 carrying the url and name to open,
 * and flag 7 returns RESULT_OK. Refusals show the backend's message as a toast and leave the
 * screen open.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Log in with account and password or with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void seedUserLogsInAndTheResultFollowsTheFlag() throws Exception {
        // A second seed user logs in later in the same test, so the stored userId changes from "1"
        // to "2" and the two logins can be told apart.
        LoginActivity login = login(new Intent().putExtra("flag", 7), "13800138000", "abc12345");
        waitFinished(login);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertTrue(isLogin(login));
        assertEquals("13800138000", SharedPreferencesUtil.getData(login, "username", ""));
        assertEquals("1", SharedPreferencesUtil.getData(login, "userId", ""));

        // flag 1: resultCode 1 carries the page to open after login
        LoginActivity page = login(new Intent().putExtra("flag", 1).putExtra("url", "https://m.shop.example/help.html")
                .putExtra("name", "帮助"), "13900139000", "pass8888");
        waitFinished(page);
        // The code is 1 and not RESULT_OK, which is -1, because flag 1 was passed in.
        assertEquals(1, Shadows.shadowOf(page).getResultCode());
        assertEquals("https://m.shop.example/help.html", Shadows.shadowOf(page).getResultIntent().getStringExtra("url"));
        assertEquals("帮助", Shadows.shadowOf(page).getResultIntent().getStringExtra("name"));
        assertEquals("2", SharedPreferencesUtil.getData(page, "userId", ""));
    }

    @Test
    public void wrongPasswordOrUnknownUserShowsTheServersMessage() throws Exception {
        LoginActivity login = login(new Intent().putExtra("flag", 7), "13800138000", "abc99999");
        // The toast is first awaited as the server's message, then compared with the app's
        // passwordwrong string, which ties the two together.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(login.getString(R.string.passwordwrong), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(isLogin(login));

        // Only the account field changes; the password field keeps its earlier value.
        type(login, R.id.login_user_edittext, "13700137000");
        tap(login, R.id.dologin);
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsCodeLogsIn() throws Exception {
        // The controller is kept so the lifecycle can be cycled in the middle of the flow.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("flag", 7)).setup();
        LoginActivity login = screen.get();
        tap(login, R.id.phone_login);
        type(login, R.id.dongtai_login_edittext, "13900139000");
        tap(login, R.id.login_code);
        // waitForSms returns the code the backend sent to that phone.
        String code = waitForSms("13900139000", 3);
        // 切到后台再回来：登录仍用输入的手机号
        screen.pause().stop().restart().start().resume();

        // The wrong code always differs from the real one: "111111" if the real code is "000000",
        // else "000000".
        type(login, R.id.dongtai_login_yan, "000000".equals(code) ? "111111" : "000000");
        tap(login, R.id.do_dongtai_login);
        // A wrong code leaves the screen open, so the same activity is reused for the right code.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.dongtai_login_yan, code);
        tap(login, R.id.do_dongtai_login);
        waitFinished(login);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertEquals("13900139000", SharedPreferencesUtil.getData(login, "username", ""));
    }

    @Test
    public void registerAndForgetOpenTheirScreens() throws Exception {
        // With an empty password, submitting only raises a toast, so the screen stays open for the
        // register and forget buttons.
        LoginActivity login = login(new Intent().putExtra("flag", 1).putExtra("url", "u").putExtra("name", "n"), "13800138000", "");
        waitFor(() -> "密码不能为空".equals(ShadowToast.getTextOfLatestToast()));

        tap(login, R.id.btn_reg);
        Intent register = nextStarted(login);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // The url and name extras of the login intent pass through to registration unchanged.
        assertEquals("u", register.getStringExtra("url"));
        assertEquals("n", register.getStringExtra("name"));

        tap(login, R.id.login_fragment_doforget_btn);
        Intent forget = nextStarted(login);
        assertEquals(ModifyPwdActivity.class.getName(), forget.getComponent().getClassName());
        // Forget password carries the account typed in the login field as userName.
        assertEquals("13800138000", forget.getStringExtra("userName"));
    }
}
