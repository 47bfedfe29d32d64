/*
 * Drives the member tab of MainActivity under Robolectric, against a StubBackend rule that each
 * test gets fresh. The first test opens the app straight on the member page and reads the tab's
 * root view from the fragment manager. It then waits for the not-logged-in answer, logs in through
 * the screen the username starts, and pauses and resumes the activity so the tab reloads with the
 * seeded user. The second test logs in through AccountScreens and walks every entry with opens,
 * which taps the entry, checks the started screen, builds it and closes it. The polling helpers
 * alternate real sleeps with main-looper time because the backend answers off the main thread.
 */
package com.valbevan.rebate.fragment;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.login;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.touch;
import static com.valbevan.rebate.activity.AccountScreens.waitFinished;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.pelnelix.view.BaseCompositeView;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.CouponMyActivity;
import com.valbevan.rebate.activity.GiveJfActivity;
import com.valbevan.rebate.activity.HelpActivity;
import com.valbevan.rebate.activity.IntegralActivity;
import com.valbevan.rebate.activity.LetterActivity;
import com.valbevan.rebate.activity.LoginActivity;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.activity.MyCollectActivity;
import com.valbevan.rebate.activity.MyWebViewActivity;
import com.valbevan.rebate.activity.OrderActivity;
import com.valbevan.rebate.activity.SetActivity;
import com.valbevan.rebate.activity.ShopAustinActivity;
import com.valbevan.rebate.activity.ShopEvaluationShareActivity;
import com.valbevan.rebate.activity.ShopOrderActivity;
import com.valbevan.rebate.activity.UserInfoActivity;
import com.valbevan.rebate.utils.WebApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** 会员中心标签页：未登录时的样子；经后台登录后显示该用户的昵称、积分和信用特权；订单角标与每个入口打开的页面。 */
@RunWith(RobolectricTestRunner.class)
public class MemberFragmentTest {

    /**
     * As a JUnit rule, a new stub backend with the same seed data is set up around each test
     * method, and every expected value below depends on that seed.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /** Idles the main looper until done answers true (at most about 5 s). */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The cast is unchecked, so id must name a TextView inside tab; an id that is absent gives a
     * NullPointerException.
     */
    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNotLoggedInCentreThenTheUsersDataAfterALogin() throws Exception {
        // The checkPosition extra of 4 makes MainActivity open on the fifth pager page, the member
        // tab, as the assertion below confirms; setup() runs create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("checkPosition", 4)).setup();
        MainActivity main = controller.get();
        View tab = null;
        // Scans all attached fragments instead of using a fixed index; if no MemberFragment is
        // attached, tab stays null and the first lookup throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MemberFragment) {
                tab = f.getView();
            }
        }
        // Copied into a final local so the lambdas below can capture it.
        final View member = tab;
        assertEquals(4, main.getmNoScrollViewPager().getCurrentItem());

        // 后台答未登录：显示“登录/注册”，积分 0
        await(() -> !text(member, R.id.myrebate_username).isEmpty());
        assertEquals(main.getString(R.string.notlogin_text), text(member, R.id.myrebate_username));
        assertEquals("0", text(member, R.id.tv_my_jf));
        assertEquals("获取特权", text(member, R.id.tv_zm_credit));

        // 点用户名，在登录页的表单里登录
        tap(main, R.id.myrebate_username);
        // A one-element array lets the lambda store the Intent it polls for; nextStarted returns
        // null until the tap has started a screen.
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = nextStarted(main)) != null);
        // login fills and submits the form on a LoginActivity built from that Intent, and
        // waitFinished blocks until that screen closes after the login succeeds.
        LoginActivity login = login(started[0], "13800138000", "abc12345");
        waitFinished(login);

        // 回到会员中心：种子数据里该用户的昵称、积分（1280）、信用分大于 0 时的“查看额度”，有未读站内信时的红点
        controller.pause().resume();
        // All four conditions are awaited together because they come from separate answers; the
        // exact asserts after the wait give a readable failure if time ran out.
        await(() -> text(member, R.id.myrebate_username).equals("张伟") && text(member, R.id.tv_zm_credit).equals("查看额度")
                && member.findViewById(R.id.iv_red_tip).getVisibility() == View.VISIBLE
                && member.findViewById(R.id.my_view_coupon).getVisibility() == View.VISIBLE);
        assertEquals("张伟", text(member, R.id.myrebate_username));
        assertEquals("1280", text(member, R.id.tv_my_jf));
        assertEquals("查看额度", text(member, R.id.tv_zm_credit));
        assertEquals(View.VISIBLE, member.findViewById(R.id.iv_red_tip).getVisibility());
        assertEquals(View.VISIBLE, member.findViewById(R.id.my_view_coupon).getVisibility());
    }

    /** Taps the entry, waits for the screen it starts and opens that screen; returns its Intent. */
    private static Intent opens(MainActivity main, int entry, Class<? extends Activity> screen) throws Exception {
        // Entries that are BaseCompositeView instances are driven with touch, all others with tap.
        View view = main.findViewById(entry);
        if (view instanceof BaseCompositeView) {
            touch(view);
        } else {
            tap(main, entry);
        }
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(main)) != null);
        // Class names are compared before the screen is built, so a wrong target fails here rather
        // than while setting up an unrelated activity.
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(screen, started[0]).setup().get();
        // 让它载入后台的数据（约 1 秒）
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // A screen that closes itself while loading, for example on a missing extra, fails here;
        // otherwise it is finished so it does not stay open during the next entry.
        assertFalse(opened.isFinishing());
        opened.finish();
        return started[0];
    }

    @Test
    public void badgesCountTheUsersOrdersAndEveryEntryOpensItsScreen() throws Exception {
        // Returns the controller of a MainActivity whose member tab already shows the seeded user;
        // every entry and badge below needs that session.
        MainActivity main = logInFromMemberTab().get();
        // 种子数据：该用户的商城订单 2 笔待付款、0 笔待收货、1 笔待评价（另一用户的不算）
        TextView payment = main.findViewById(R.id.tibt_payment).findViewById(R.id.tv_card_num);
        TextView receive = main.findViewById(R.id.tibt_get_goods).findViewById(R.id.tv_card_num);
        TextView review = main.findViewById(R.id.tibt_evaluation).findViewById(R.id.tv_card_num);
        // Only the payment badge is awaited, so the other two badges must already be bound by the
        // time it becomes visible.
        waitFor(() -> payment.getVisibility() == View.VISIBLE);
        assertEquals("2", payment.getText().toString());
        // A zero count is shown by hiding the badge, not by the text "0".
        assertEquals(View.INVISIBLE, receive.getVisibility());
        assertEquals("1", review.getText().toString());

        // The expected address keeps its {userId} placeholder, so this entry passes the stored
        // address on unchanged.
        assertEquals("https://m.shop-portal.example/rebate/SignInWap?type=4&u={userId}", opens(main, R.id.iv_login, MyWebViewActivity.class).getStringExtra("url"));
        opens(main, R.id.iv_set, SetActivity.class);
        opens(main, R.id.iv_letter, LetterActivity.class);
        opens(main, R.id.myrebate_balance_head, UserInfoActivity.class);
        opens(main, R.id.btn_jf_detail, IntegralActivity.class);
        assertEquals("https://m.rebate.example/ZhiMa/CreditPrivileges?u=13800138000",
                opens(main, R.id.ll_zm_credit, MyWebViewActivity.class).getStringExtra("url"));
        opens(main, R.id.my_all_order, ShopOrderActivity.class);
        // The order entries choose the list tab through the int extra "page": payment gives 1 and
        // awaiting receipt gives 3; the all-orders entry's extra is not checked.
        assertEquals(1, opens(main, R.id.tibt_payment, ShopOrderActivity.class).getIntExtra("page", 0));
        assertEquals(3, opens(main, R.id.tibt_get_goods, ShopOrderActivity.class).getIntExtra("page", 0));
        opens(main, R.id.tibt_evaluation, ShopEvaluationShareActivity.class);
        opens(main, R.id.tibt_exchange_goods, ShopAustinActivity.class);
        opens(main, R.id.my_view_order, OrderActivity.class);
        // The gift entry hands the logged-in phone number to GiveJfActivity as the "phone" extra.
        assertEquals("13800138000", opens(main, R.id.my_view_je_give, GiveJfActivity.class).getStringExtra("phone"));
        opens(main, R.id.my_view_coupon, CouponMyActivity.class);
        opens(main, R.id.my_view_treasure, MyCollectActivity.class);
        opens(main, R.id.my_view_jc, HelpActivity.class);
        // 保险用后台菜单的地址；红酒的为空串，用 App 内置地址
        assertEquals("https://m.rebate.example/rebate/insurance.html",
                opens(main, R.id.myrebate_insurance_go, MyWebViewActivity.class).getStringExtra("url"));
        // The expectation is built from the WebApi.ROOT_WINE constant, so only the appended type
        // and user query is fixed by this test.
        assertEquals(WebApi.ROOT_WINE + "?type=4&u=13800138000",
                opens(main, R.id.myrebate_wine_go, MyWebViewActivity.class).getStringExtra("url"));
    }
}
