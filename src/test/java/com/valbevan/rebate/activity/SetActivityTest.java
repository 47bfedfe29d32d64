package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.waitFinished;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.AccountScreens.waitVisible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

/** 设置页：提示有新版本；退出登录后后台的会话结束，App 的登录状态清除。 */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    private static String call(boolean post, String url, Date date) throws Exception {
        final String[] answer = new String[1];
        StringCallback callback = new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                answer[0] = s;
            }
        };
        if (post) {
            OkGo.post(url)
                    .params("_userName", "13800138000")
                    .params("_password", "abc12345")
                    .params("sign", WebApiUtils.getSign(date))
                    .params("timeStamp", WebApiUtils.getTime(date))
                    .execute(callback);
        } else {
            OkGo.get(url).execute(callback);
        }
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    private static int code(String answer) {
        OneResponse<String> result = WebApiUtils.getGson().fromJson(answer, new TypeToken<OneResponse<String>>() {
        }.getType());
        return result.code;
    }

    @Test
    public void loggingOutEndsTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 账号登录（与 LoginLoginFragment 相同的调用），会话 cookie 存在 App 接口的主机上
        assertEquals(10200, code(call(true, WebApi.USER_OPER_LOGIN, new Date())));
        SharedPreferencesUtil.saveData(app, "islogin", true);
        assertEquals(10130, code(call(false, WebApi.USER_OPER_CHECK_BIND_PHONE, null)));

        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // 版本检查：后台最新版 1.1 比安装的 1.0 新，显示红点；已绑定手机时才显示退出按钮
        waitVisible(set, R.id.imageView2);
        waitVisible(set, R.id.btn_logout);
        tap(set, R.id.btn_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitFinished(set);

        assertFalse(SharedPreferencesUtil.getData(app, "islogin", true));
        // 同一 cookie 再问后台：会话已不存在
        assertEquals(10001, code(call(false, WebApi.USER_OPER_CHECK_BIND_PHONE, null)));
    }
}
