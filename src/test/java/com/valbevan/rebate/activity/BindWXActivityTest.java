/*
 * Checks the WeChat binding screen reached from the newer settings page against the StubBackend
 * rule. openBindWX reuses SettingActivityTest.openSetting and then the bind row. state folds the
 * status text and the visible button into one string, so a single comparison covers both. One test
 * cancels and then confirms unbinding a seeded binding and checks the stored wxBinds state. The
 * other opens the screen while logged out and taps bind.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.activity.setting.BindWXActivity;
import com.valbevan.rebate.activity.setting.SettingActivity;
import com.valbevan.rebate.helper.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 首页菜单“账号设置”打开新版设置页，其“绑定微信”页显示后台所存的绑定状态；解绑改动后台。 */
@RunWith(RobolectricTestRunner.class)
public class BindWXActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** 首页菜单 → 账号设置 → 绑定微信 */
    private static BindWXActivity openBindWX(MainActivity main) throws Exception {
        SettingActivity setting = SettingActivityTest.openSetting(main);
        tap(setting, R.id.tv_setting_bind_wx);
        return Robolectric.buildActivity(BindWXActivity.class, nextStarted(setting)).setup().get();
    }

    /**
     * Gives, for example, "已绑定 解除绑定" while the unbind button is visible; otherwise it gives the
     * status text followed by "去绑定".
     */
    private static String state(BindWXActivity wx) {
        return ((TextView) wx.findViewById(R.id.tv_wx_bind_state)).getText() + " "
                + (wx.findViewById(R.id.tv_set_wx_unbind).getVisibility() == View.VISIBLE ? "解除绑定" : "去绑定");
    }

    @Test
    public void boundUserSeesTheBindingAndUnbindsIt() throws Exception {
        MainActivity main = logInFromMemberTab().get();
        BindWXActivity wx = openBindWX(main);
        // 种子数据：13800138000 已绑定微信
        waitFor(() -> state(wx).equals("已绑定 解除绑定"));

        // 提示框里取消：仍绑定
        tap(wx, R.id.tv_set_wx_unbind);
        ShadowDialog.getLatestDialog().findViewById(R.id.unbind_cancel).performClick();
        assertEquals("已绑定 解除绑定", state(wx));
        // Cancelling leaves the single stored binding at state 1.
        assertEquals("[1]", CommitActivityTest.stored("wxBinds", "state").toString());

        tap(wx, R.id.tv_set_wx_unbind);
        ShadowDialog.getLatestDialog().findViewById(R.id.unbind_ok).performClick();
        waitFor(() -> state(wx).equals("绑定微信 去绑定"));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // Confirming sets the binding's state to -1 rather than deleting it, so the list still has
        // one entry.
        assertEquals("[-1]", CommitActivityTest.stored("wxBinds", "state").toString());

        // 再次打开：后台答未绑定
        wx.finish();
        // A fresh screen shows that the unbound state comes from the backend's answer and not from
        // the old screen.
        BindWXActivity again = openBindWX(main);
        // The expected state matches the page's default look, so the wait is on the bind button
        // being shown instead.
        waitFor(() -> ((TextView) again.findViewById(R.id.btn_set_wx_bind)).isShown());
        assertEquals("绑定微信 去绑定", state(again));
    }

    @Test
    public void withoutLogInNothingIsShownBoundAndBindingNeedsWeChat() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BindWXActivity wx = openBindWX(main);
        // 未登录：后台不答 200，页面保持未绑定的样子
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals("绑定微信 去绑定", state(wx));

        // 去绑定：请求交给微信 SDK，本机没有微信，页面关闭，什么也没绑定
        tap(wx, R.id.btn_set_wx_bind);
        assertEquals(true, wx.isFinishing());
        // The tap leaves wxType set to "Bind" in SPUtils, even though no bind screen is started.
        assertEquals("Bind", SPUtils.getStringData("wxType"));
        assertNull(nextStarted(wx));
        // The seeded binding is untouched at state 1.
        assertEquals("[1]", CommitActivityTest.stored("wxBinds", "state").toString());
    }
}
