/*
 * Robolectric test that logs the seed user in from the member tab and goes through settings to
 * ModifyPasswordActivity. It checks the password in the backend store through
 * AccountScreens.stored. fill types the old, new and confirmation passwords and taps submit, so
 * each call is one attempt. A wrong old password or a confirmation that differs leaves the stored
 * password alone. A matching change updates it and logs out; the dialog's OK then closes both
 * screens and starts LoginActivity, where only the new password works.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.isLogin;
import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.login;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.stored;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.type;
import static com.valbevan.rebate.activity.AccountScreens.waitFinished;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings → 修改密码: a wrong old password is refused; the right one changes it, and the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** The seed user's password in the backend's store. */
    private static String storedPassword() throws Exception {
        // Takes the first matching row; throws if no user row has that phone.
        return stored("users", "phone", "13800138000", "password").get(0);
    }

    private static void fill(ModifyPasswordActivity modify, String old, String password, String again) throws Exception {
        type(modify, R.id.modifypwd_original_edittext, old);
        type(modify, R.id.modifypwd_new_edittext, password);
        type(modify, R.id.modifypwd_new_confirm_edittext, again);
        // Each submit uses whatever the three fields hold at that moment, since fill types all of
        // them again before tapping.
        tap(modify, R.id.imageButton1);
    }

    @Test
    public void theRightOldPasswordChangesItAndTheNewOneLogsIn() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        tap(main, R.id.iv_set);
        SetActivity set = Robolectric.buildActivity(SetActivity.class, nextStarted(main)).setup().get();
        tap(set, R.id.set_modify);
        // 设置页等后台确认已登录后才打开修改密码页（请求码 1）；先前打开别的页的记录跳过
        final ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        // Each call takes one entry off the queue, so entries with other request codes are dropped
        // and can't be read afterwards.
        waitFor(() -> (opened[0] = shadowOf(set).getNextStartedActivityForResult()) != null && opened[0].requestCode == 1);
        ShadowActivity.IntentForResult started = opened[0];
        assertEquals(ModifyPasswordActivity.class.getName(), started.intent.getComponent().getClassName());
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, started.intent).setup().get();

        fill(modify, "abc99999", "newpass88", "newpass88");
        // The toast is read at once with no wait, so this refusal must appear during the tap.
        assertEquals("旧密码输入错误", ShadowToast.getTextOfLatestToast());
        // The old password is right this time, so the refusal comes only from the confirmation
        // differing.
        fill(modify, "abc12345", "newpass88", "newpass99");
        assertEquals(modify.getString(R.string.repasswordwrong), ShadowToast.getTextOfLatestToast());
        assertEquals("abc12345", storedPassword());

        fill(modify, "abc12345", "newpass88", "newpass88");
        // Waits for a showing dialog that has an OK button, since the change is confirmed
        // asynchronously.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null);
        assertEquals("newpass88", storedPassword());
        // The app is already logged out when the dialog shows, before OK is tapped.
        assertFalse(isLogin(modify));
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.dialog_ok).performClick();
        waitFinished(modify);
        // 设置页随之关闭，登录页打开
        shadowOf(set).receiveResult(started.intent, shadowOf(modify).getResultCode(), null);
        waitFinished(set);
        // The login screen is started by the password screen, not by settings.
        Intent relogin = nextStarted(modify);
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());

        // Both attempts reuse the relogin intent, and each builds a new LoginActivity.
        LoginActivity old = login(relogin, "13800138000", "abc12345");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());
        LoginActivity again = login(relogin, "13800138000", "newpass88");
        waitFinished(again);
        assertTrue(isLogin(again));
    }
}
