package com.valbevan.rebate.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.valbevan.rebate.R;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApiUtils;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

/** Steps shared by the account screen tests: typing, tapping, waiting for the stand-in backend. */
final class AccountScreens {

    private AccountScreens() {
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The screens' buttons ignore a second tap within 300 ms (OnClickFastListener). */
    static void tap(Activity activity, int id) throws InterruptedException {
        Thread.sleep(320);
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (the HTTP answer comes on another thread). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static void waitVisible(Activity activity, int id) throws Exception {
        waitFor(() -> activity.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /** The SMS code that the server sent to phone, read from its store as the user reads the SMS. */
    static String smsCode(String phone, int type) throws Exception {
        Object store = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer").getMethod("store").invoke(null);
        Object row = store.getClass().getMethod("first", String.class, String.class, Object.class)
                .invoke(store, "sms", "key", phone + "/" + type);
        if (row == null) {
            return null;
        }
        Object code = row.getClass().getMethod("get", String.class).invoke(row, "code");
        return (String) code.getClass().getMethod("getAsString").invoke(code);
    }

    static String waitForSms(String phone, int type) throws Exception {
        waitFor(() -> smsCode(phone, type) != null);
        return smsCode(phone, type);
    }

    /** Logs in on LoginActivity with account and password; returns the activity. */
    static LoginActivity login(Intent intent, String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.login_user_edittext, user);
        type(login, R.id.login_password_edittext, password);
        tap(login, R.id.dologin);
        return login;
    }

    static void waitFinished(Activity activity) throws Exception {
        waitFor(activity::isFinishing);
    }

    /** 账号登录（与 LoginLoginFragment 相同的调用），种子用户 13800138000 的会话 cookie 存在 url 的主机上。 */
    static void logIn(String url) throws Exception {
        final String[] answer = new String[1];
        Date date = new Date();
        OkGo.post(url)
                .params("_userName", "13800138000")
                .params("_password", "abc12345")
                .params("sign", WebApiUtils.getSign(date))
                .params("timeStamp", WebApiUtils.getTime(date))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        answer[0] = s;
                    }
                });
        waitFor(() -> answer[0] != null);
        assertEquals(10200, WebApiUtils.getCode(answer[0]));
    }

    static boolean isLogin(Activity activity) {
        return SharedPreferencesUtil.getData(activity, "islogin", false);
    }

    static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
