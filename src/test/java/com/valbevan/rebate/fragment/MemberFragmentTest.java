package com.valbevan.rebate.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.AESOperator;
import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.SharedPreferencesUtil;
import com.valbevan.rebate.utils.WebApi;
import com.valbevan.rebate.utils.WebApiUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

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

    /**
     * 与 LoginLoginFragment 相同的账号登录调用（结果为 AES 的 "sid|账号|userId|密码"），成功后保存
     * LoginActivity 保存的 userId、username、password、islogin。
     */
    private static void logIn(MainActivity main, String url, String userName, String password) throws Exception {
        final String[] answer = new String[1];
        Date date = new Date();
        OkGo.post(url)
                .params("_userName", userName)
                .params("_password", password)
                .params("sign", WebApiUtils.getSign(date))
                .params("timeStamp", WebApiUtils.getTime(date))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        answer[0] = s;
                    }
                });
        await(() -> answer[0] != null);
        OneResponse<String> result = WebApiUtils.getGson().fromJson(answer[0], new TypeToken<OneResponse<String>>() {
        }.getType());
        assertEquals(10200, result.code);
        String[] split = AESOperator.decrypt(result.result).split("\\|");
        SharedPreferencesUtil.saveData(main, "userId", split[2]);
        SharedPreferencesUtil.saveData(main, "password", HttpUtil.EncryptAsDoNet(split[3], "PLACEHOLDER_KEY"));
        SharedPreferencesUtil.saveData(main, "username", split[1]);
        SharedPreferencesUtil.saveData(main, "islogin", true);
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

        // 账号登录：App 接口所在的主机，和会员中心查询登录状态的网页主机（两个主机的 cookie 各自保存）
        logIn(main, WebApi.USER_OPER_LOGIN, "13800138000", "abc12345");
        logIn(main, "https://m.rebate.example/api/Login", "13800138000", "abc12345");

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
