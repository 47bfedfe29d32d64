package com.valbevan.rebate.fragment;

import static com.valbevan.rebate.activity.AccountScreens.login;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.waitFinished;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** 会员中心标签页：未登录时的样子；经后台登录后显示该用户的昵称、积分和信用特权。 */
@RunWith(RobolectricTestRunner.class)
public class MemberFragmentTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** Idles the main looper until done answers true (at most about 5 s). */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNotLoggedInCentreThenTheUsersDataAfterALogin() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("checkPosition", 4)).setup();
        MainActivity main = controller.get();
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MemberFragment) {
                tab = f.getView();
            }
        }
        final View member = tab;
        assertEquals(4, main.getmNoScrollViewPager().getCurrentItem());

        // 后台答未登录：显示“登录/注册”，积分 0
        await(() -> !text(member, R.id.myrebate_username).isEmpty());
        assertEquals(main.getString(R.string.notlogin_text), text(member, R.id.myrebate_username));
        assertEquals("0", text(member, R.id.tv_my_jf));
        assertEquals("获取特权", text(member, R.id.tv_zm_credit));

        // 点用户名，在登录页的表单里登录
        tap(main, R.id.myrebate_username);
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = nextStarted(main)) != null);
        LoginActivity login = login(started[0], "13800138000", "abc12345");
        waitFinished(login);

        // 回到会员中心：种子数据里该用户的昵称、积分（1280）、信用分大于 0 时的“查看额度”，有未读站内信时的红点
        controller.pause().resume();
        await(() -> text(member, R.id.myrebate_username).equals("张伟") && text(member, R.id.tv_zm_credit).equals("查看额度")
                && member.findViewById(R.id.iv_red_tip).getVisibility() == View.VISIBLE
                && member.findViewById(R.id.my_view_coupon).getVisibility() == View.VISIBLE);
        assertEquals("张伟", text(member, R.id.myrebate_username));
        assertEquals("1280", text(member, R.id.tv_my_jf));
        assertEquals("查看额度", text(member, R.id.tv_zm_credit));
        assertEquals(View.VISIBLE, member.findViewById(R.id.iv_red_tip).getVisibility());
        assertEquals(View.VISIBLE, member.findViewById(R.id.my_view_coupon).getVisibility());
    }
}
