/*
 * Drives the app through Robolectric against the StubBackend rule. After logging in from the
 * member tab, it follows the credit-privilege entry, then the points-acceleration dialog on a
 * fresh MainActivity, then the credit dialog that TaoBaoWebActivity raises before a Taobao link.
 * Asynchronous steps are polled with waitFor. Each lambda saves its result in a one-element array
 * because it cannot assign a local. Started activities are then built by hand from the captured
 * Intent, because Robolectric only records a start.
 */
package com.valbevan.rebate.view;

import static com.valbevan.rebate.activity.AccountScreens.findText;
import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.activity.MyWebViewActivity;
import com.valbevan.rebate.activity.TaoBaoWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The credit-privilege page, points acceleration on the home tab, and the credit check before shopping on Taobao. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CreditDialogTest {

    /**
     * Both tests compare the web view's last loaded URL to this exactly, so any change in host,
     * path or query breaks them.
     */
    private static final String CREDIT_PAGE = "https://m.rebate.example/ZhiMa/CreditPrivileges?u=13800138000";

    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * Returns the first dialog of the given class that is still showing, or null, so a waitFor
     * poll can wait for it; dialogs already dismissed are skipped.
     */
    private static Dialog shown(Class<?> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Throws a NullPointerException if the dialog has no view with this id, and a
     * ClassCastException if that view is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The page that the web view loads once the log-in check has answered. */
    private static String loaded(MyWebViewActivity page) throws Exception {
        WebView web = page.findViewById(R.id.wv_compare_price);
        waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        return Shadows.shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void opensTheCreditPageAndShowsPointsAccelerationOnHome() throws Exception {
        // 会员中心“信用特权”：打开本人的信用特权页
        MainActivity member = logInFromMemberTab().get();
        tap(member, R.id.ll_zm_credit);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(member)) != null);
        assertEquals(MyWebViewActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(CREDIT_PAGE, loaded(Robolectric.buildActivity(MyWebViewActivity.class, started[0]).setup().get()));

        // 再次打开应用：首页弹出积分加速（信用分 650 的加速倍数）
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog[] shown = new Dialog[1];
        waitFor(() -> (shown[0] = shown(JfAcceDialog.class)) != null);
        Dialog acce = shown[0];
        assertEquals("您的信用分 650，已开通信用特权，购物返积分加速 1.5 倍", text(acce, R.id.tv_content));
        acce.findViewById(R.id.tv_get).performClick();
        assertFalse(acce.isShowing());
    }

    @Test
    public void userWithoutCreditPrivilegeIsAskedToAuthoriseBeforeShoppingOnTaobao() throws Exception {
        // Before logging in, sets score 0 on the users row with id 1 in the stub server's store,
        // so the later credit check sees a user without privilege; store() is static, hence
        // invoke(null), and the server class is reached only through the system class loader.
        Object store = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer").getMethod("store").invoke(null);
        Object user = store.getClass().getMethod("first", String.class, String.class, Object.class).invoke(store, "users", "id", 1);
        user.getClass().getMethod("addProperty", String.class, Number.class).invoke(user, "score", 0);

        // 首页菜单“淘宝优惠”（需登录）
        MainActivity main = logInFromMemberTab().get();
        tap(main, R.id.menu_home);
        waitFor(() -> findText(main.getWindow().getDecorView(), "淘宝优惠") != null);
        View item = findText(main.getWindow().getDecorView(), "淘宝优惠");
        // The label itself may not be clickable, so the climb looks for the clickable ancestor; if
        // there is none, it passes the decor view to a parent that is not a View and the cast
        // throws.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(main)) != null);
        TaoBaoWebActivity taobao = Robolectric.buildActivity(TaoBaoWebActivity.class, started[0]).setup().get();
        WebView web = taobao.findViewById(R.id.web_view);
        // The WebViewClient is awaited too, because the URL override below is called on it
        // directly.
        waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null && Shadows.shadowOf(web).getWebViewClient() != null);
        // 信用检查（返利比例之后的第二个请求）也已答复
        for (int i = 0; i < 25; i++) {
            // About half a second in all: each round sleeps 20 ms of real time, then runs
            // main-looper tasks due within the next 20 ms, giving the credit answer time to arrive
            // and be handled.
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }

        // 页面里点到淘宝：不是信用特权用户，先请他授权
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://s.taobao.com/search?q=earphone");
        Dialog credit = ShadowDialog.getLatestDialog();
        assertEquals(CreditDialog.class, credit.getClass());
        // Title and both button texts are joined with spaces, so one assertion checks all three.
        assertEquals("信用特权 继续浏览 去授权", text(credit, R.id.tv_title) + " " + text(credit, R.id.dialog_cancle) + " " + text(credit, R.id.dialog_ok));
        credit.findViewById(R.id.dialog_ok).performClick();
        // Found only because the page is started for a result; a plain startActivity would leave
        // this null and reading .intent would throw.
        Intent page = Shadows.shadowOf(taobao).getNextStartedActivityForResult().intent;
        assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(CREDIT_PAGE, loaded(Robolectric.buildActivity(MyWebViewActivity.class, page).setup().get()));
    }
}
