/*
 * Static helpers that drive the app's screens in tests: typing into fields, tapping buttons past
 * the fast-click window, and sending raw touches. waitFor alternates main-looper idling with real
 * sleeps until a condition holds, and the network helpers build on it by watching OkGo's
 * dispatcher. stored reads the backend's store by reflection across class loaders, and smsCode and
 * waitForSms build on it. login and logInFromMemberTab chain these steps into a full sign-in that
 * ends back on the member tab.
 */
package com.valbevan.rebate.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

/** Steps shared by the account screen tests: typing, tapping, waiting for the stand-in backend. */
public final class AccountScreens {

    /**
     * Only static helpers; no instances.
     */
    private AccountScreens() {
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The screens' buttons ignore a second tap within 300 ms (OnClickFastListener). */
    public static void tap(Activity activity, int id) throws InterruptedException {
        // The 320 ms of real time leaves 20 ms beyond the 300 ms window, and idling afterwards
        // runs what the click posted.
        Thread.sleep(320);
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finger's tap on a composite row, tile or share item (they react to touches, not to performClick), after the 300 ms fast-click window. */
    public static void touch(View view) throws InterruptedException {
        Thread.sleep(320);
        // Down and up at (1, 1) with both times 0, so the view sees a tap at once.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (the HTTP answer comes on another thread). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 250 rounds of a 20 ms idle plus a 20 ms real sleep give about 5 s before the timeout.
        // The check comes after each idle, so posted answers are handled before the condition is
        // read.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The backend's answer to a GET of url, sent with the app's session (OkGo's cookies), as a page's web view fetches it. */
    public static String fetch(String url) throws Exception {
        final String[] answer = new String[1];
        // Only success fills the answer; a failed request leaves it null and waitFor times out.
        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                answer[0] = s;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** The shown text view under root whose text is text, or null. */
    public static View findText(View root, String text) {
        // contentEquals compares any CharSequence, styled text included; a hidden view doesn't
        // match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        // The loop's condition also guards the cast, so a view that isn't a ViewGroup is never
        // searched into. The search is depth-first and returns the first match in child order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void waitVisible(Activity activity, int id) throws Exception {
        // If id isn't in the layout, findViewById gives null and the NullPointerException leaves
        // waitFor at once.
        waitFor(() -> activity.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /** The SMS code that the server sent to phone, read from its store as the user reads the SMS. */
    static String smsCode(String phone, int type) throws Exception {
        // The store's key joins phone and type with a slash, so phone p with type 1 looks up
        // "p/1"; the first matching row's code wins.
        List<String> codes = stored("sms", "key", phone + "/" + type, "code");
        return codes.isEmpty() ? null : codes.get(0);
    }

    /** The values of column in the rows of a table of the backend's store whose field equals value (the store runs outside Robolectric's class loader). */
    public static List<String> stored(String table, String field, Object value, String column) throws Exception {
        // The store lives in the system class loader, so its types can't be cast to here and every
        // call goes through reflection.
        Object store = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer").getMethod("store").invoke(null);
        List<?> rows = (List<?>) store.getClass().getMethod("where", String.class, String.class, Object.class)
                .invoke(store, table, field, value);
        List<String> values = new ArrayList<>();
        for (Object row : rows) {
            Object cell = row.getClass().getMethod("get", String.class).invoke(row, column);
            // Each cell is turned into a string through its own getAsString method.
            values.add((String) cell.getClass().getMethod("getAsString").invoke(cell));
        }
        return values;
    }

    /** The code sent to phone, once the screen has the send's answer too (its message would otherwise land after the next step's). */
    static String waitForSms(String phone, int type) throws Exception {
        // The code appears in the store before the app has handled the send's answer, so both
        // waits are needed.
        waitFor(() -> smsCode(phone, type) != null);
        waitFor(AccountScreens::answered);
        return smsCode(phone, type);
    }

    /** True once no call of the app is on its way and every answer has been handled. */
    public static boolean answered() {
        // A call that is still running means its answer isn't handled yet.
        if (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) {
            return false;
        }
        // Handling the answers can start new calls, so the count is checked again after idling.
        ShadowLooper.idleMainLooper();
        return OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
    }

    /** Logs in on LoginActivity with account and password; returns the activity. */
    public static LoginActivity login(Intent intent, String user, String password) throws Exception {
        // The intent passed in, such as the one another screen started, supplies LoginActivity's
        // extras.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.login_user_edittext, user);
        type(login, R.id.login_password_edittext, password);
        tap(login, R.id.dologin);
        return login;
    }

    public static void waitFinished(Activity activity) throws Exception {
        waitFor(activity::isFinishing);
    }

    /**
     * 种子用户 13800138000 从会员中心登录：点未登录的用户名，后台答未登录时打开 LoginActivity，
     * 在它的表单里输入账号密码。返回停在会员中心的 MainActivity。
     */
    public static ActivityController<MainActivity> logInFromMemberTab() throws Exception {
        // checkPosition 4 opens MainActivity on its member tab.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("checkPosition", 4)).setup();
        MainActivity main = controller.get();
        tap(main, R.id.myrebate_username);
        final Intent[] started = new Intent[1];
        // The lambda stores the intent it took and stops waiting once one exists.
        waitFor(() -> (started[0] = nextStarted(main)) != null);
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        // 同一次启动也记在 startActivityForResult 的队列里：一并取走，免得之后的测试读到它
        Shadows.shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = login(started[0], "13800138000", "abc12345");
        waitFinished(login);
        // Pausing and resuming makes the member tab reload the user's data after the login.
        controller.pause().resume();
        // 会员中心重新读取用户的资料：等这些请求都答完，免得哪个回答落在之后一步（如退出登录）之后
        waitFor(AccountScreens::answered);
        return controller;
    }

    static boolean isLogin(Activity activity) {
        // Reads the stored login flag; false if it was never written.
        return SharedPreferencesUtil.getData(activity, "islogin", false);
    }

    public static Intent nextStarted(Activity activity) {
        // Takes the intent off the queue, so each started activity is returned only once.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
