/*
 * Drives the password-reset screen end to end under Robolectric. The StubBackend rule sits behind
 * it. openForget types an account on the login screen and builds ModifyPwdActivity from the intent
 * LoginActivity starts. Each test then taps through the screen's sections and waits for each one
 * to become visible before the next step. The SMS test reads the sent code back, sets a new
 * password, and proves the change by logging in twice: the old password is refused and the new one
 * is accepted. The other tests cover the e-mail branch, checked by what the backend stored, and an
 * account the backend does not know.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.isLogin;
import static com.valbevan.rebate.activity.AccountScreens.login;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.stored;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.type;
import static com.valbevan.rebate.activity.AccountScreens.waitFinished;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.AccountScreens.waitForSms;
import static com.valbevan.rebate.activity.AccountScreens.waitVisible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password is reset with an SMS code (the new one logs in, the old one no more), or by e-mail for an account without a phone. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    /**
     * JUnit makes a new test-class instance for every test method, so each test gets its own
     * StubBackend rule object.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /** 登录页输入账号后点“忘记密码”，打开找回密码页。 */
    static ModifyPwdActivity openForget(String account) throws Exception {
        // The account is typed on the login screen, where a user would type it. The reset screen
        // is then built from the very intent LoginActivity started, so handing the account over in
        // that intent is part of what is tested.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("flag", 7)).setup().get();
        type(login, R.id.login_user_edittext, account);
        tap(login, R.id.login_fragment_doforget_btn);
        return Robolectric.buildActivity(ModifyPwdActivity.class, nextStarted(login)).setup().get();
    }

    @Test
    public void smsCodeResetsThePassword() throws Exception {
        ModifyPwdActivity forget = openForget("13900139000");
        // The reset screen's user field is prefilled with the account typed on the login screen.
        assertEquals("13900139000", ((EditText) forget.findViewById(R.id.forget_user_edittext)).getText().toString());

        // The first btn_next tap checks the account. For a phone number it reveals the code
        // section ll_code, and waitVisible holds until that happens, so btn_code is not tapped
        // while still hidden.
        tap(forget, R.id.btn_next);
        waitVisible(forget, R.id.ll_code);
        tap(forget, R.id.btn_code);
        // The code is read back from what was sent to this number rather than written into the
        // test.
        String code = waitForSms("13900139000", 2);
        type(forget, R.id.forget_message_edittext, code);
        // The same btn_next now submits the code. The new-password section ll_reg appears only
        // once the code is accepted.
        tap(forget, R.id.btn_next);
        waitVisible(forget, R.id.ll_reg);

        type(forget, R.id.forget_password_edittext, "reset777");
        type(forget, R.id.forget_password_confirm_edittext, "reset777");
        tap(forget, R.id.doforget);
        waitVisible(forget, R.id.ll_forget_pwd_sucess);
        tap(forget, R.id.btn_back_login);
        // Leaving through the back-to-login button sets RESULT_OK before the activity finishes.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(forget).getResultCode());
        waitFinished(forget);
        // Resetting the password does not leave the user logged in.
        assertFalse(isLogin(forget));

        // The old password must now be refused: the wrong-password toast is shown and the login
        // screen stays open.
        LoginActivity old = login(new Intent().putExtra("flag", 7), "13900139000", "pass8888");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());

        // Only the new password finishes the login screen, and it does so with RESULT_OK.
        LoginActivity fresh = login(new Intent().putExtra("flag", 7), "13900139000", "reset777");
        waitFinished(fresh);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(fresh).getResultCode());
    }

    @Test
    public void anAccountWithoutAPhoneResetsByEmail() throws Exception {
        // An e-mail account takes the other branch: btn_next opens the e-mail verification section
        // instead of ll_code.
        ModifyPwdActivity forget = openForget("wangfang@mail.example");

        tap(forget, R.id.btn_next);
        waitVisible(forget, R.id.ll_email_verify);
        tap(forget, R.id.btn_email_verify);
        waitVisible(forget, R.id.ll_email_verify_success);
        // 后台记下发给该邮箱的重置邮件
        assertEquals(1, stored("mails", "email", "wangfang@mail.example", "token").size());
    }

    @Test
    public void anUnknownAccountCannotBeReset() throws Exception {
        // The reset screen is built directly from an intent carrying a userName extra, skipping
        // the login screen, with a number the backend does not know.
        ModifyPwdActivity forget = Robolectric.buildActivity(ModifyPwdActivity.class,
                new Intent().putExtra("userName", "13700137000")).setup().get();
        tap(forget, R.id.btn_next);
        waitFor(() -> "该用户名不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the unknown-user toast, the code section must still be hidden.
        assertFalse(forget.findViewById(R.id.ll_code).isShown());
    }
}
