/*
 * Tests the newer account settings screen, reached from the home menu's 账号设置 entry. Logging out
 * there clears the app's login flag, and the member tab then shows the logged-out name and zero
 * points. The password page sends a change to StubBackend, which checks the original password. A
 * successful change also logs the app out and reopens the login screen, where only the new
 * password works. openSetting is package-private and static, so other tests can share the way in.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.login;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.type;
import static com.valbevan.rebate.activity.AccountScreens.waitFinished;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.activity.setting.ResetPwdActivity;
import com.valbevan.rebate.activity.setting.SettingActivity;
import com.valbevan.rebate.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 首页菜单“账号设置”（新版设置页）：退出登录清除 App 的登录状态；登录密码页经后台修改密码。 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * JUnit applies this rule around each test, and each test instance gets its own StubBackend.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /** 首页菜单 → 账号设置 */
    static SettingActivity openSetting(MainActivity main) throws Exception {
        // Checks the started class before building, so if the menu opens the wrong screen the test
        // fails here and not later.
        Intent started = TicketActivityTest.tapHomeMenu(main, "账号设置");
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, started).setup().get();
    }

    @Test
    public void loggingOutShowsTheMemberTabLoggedOut() throws Exception {
        ActivityController<MainActivity> controller = logInFromMemberTab();
        MainActivity main = controller.get();
        SettingActivity setting = openSetting(main);

        tap(setting, R.id.btn_setting_logout);
        // The confirm button of this screen's logout dialog is tv_dialog_sure, not dialog_ok.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        waitFinished(setting);
        assertFalse(SharedPreferencesUtil.getData(main, "islogin", true));

        // 回到 App，会员中心显示未登录的样子
        controller.pause().resume();
        main.findViewById(R.id.menu_myrebate).performClick();
        TextView name = main.findViewById(R.id.myrebate_username);
        waitFor(() -> name.getText().toString().equals(main.getString(R.string.notlogin_text)));
        // Logged out, the points shown are 0.
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_my_jf)).getText().toString());
    }

    @Test
    public void changingThePasswordNeedsTheOriginalOne() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        SettingActivity setting = openSetting(main);
        tap(setting, R.id.tv_setting_pwd);
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, nextStarted(setting)).setup().get();
        // Both new-password fields are filled once. Only the original-password field changes
        // between the two attempts, so the first rejection can only come from the original
        // password.
        type(reset, R.id.et_new_pass, "newpw2026");
        type(reset, R.id.et_new_pass_ok, "newpw2026");

        // 原密码不对：后台的提示
        type(reset, R.id.et_origin_pass, "wrong999");
        tap(reset, R.id.btn_change_pass_submit);
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(reset, R.id.et_origin_pass, "abc12345");
        tap(reset, R.id.btn_change_pass_submit);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AccountScreens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改成功") != null);
        // A successful change also clears the app's login flag.
        assertFalse(SharedPreferencesUtil.getData(main, "islogin", true));

        // 确定：打开登录页，新密码能登录，旧密码不能
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Intent relogin = nextStarted(reset);
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        // The old password is rejected with a toast, and the login screen stays open.
        LoginActivity old = login(relogin, "13800138000", "abc12345");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());
        // The same relogin intent is used again, and this time the login finishes.
        waitFinished(login(relogin, "13800138000", "newpw2026"));
    }
}
