/*
 * Tests the older settings screen SetActivity. It checks the red dot for a newer version from the
 * backend, downloading that version through DownloadManager, logging out, and the size and
 * clearing of the image cache on external storage. A login through the member tab opens sessions
 * on two hosts. The logout test asks both hosts about the same cookie with fetch and compares the
 * response code before and after. code pulls that number out of the raw JSON. The static APK
 * fields are reset before the download test, because Robolectric keeps static fields between
 * tests.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.fetch;
import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static com.valbevan.rebate.activity.AccountScreens.nextStarted;
import static com.valbevan.rebate.activity.AccountScreens.tap;
import static com.valbevan.rebate.activity.AccountScreens.waitFinished;
import static com.valbevan.rebate.activity.AccountScreens.waitFor;
import static com.valbevan.rebate.activity.AccountScreens.waitVisible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.okgo.OneResponse;
import com.valbevan.rebate.utils.GetFileSizeUtil;
import com.valbevan.rebate.utils.IDatas;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** 设置页：提示有新版本并下载；退出登录后后台的会话结束，App 的登录状态清除；SD 卡上的图片缓存的大小与清除。 */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    /**
     * JUnit applies this rule around each test, and each test instance gets its own StubBackend.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * Parses the raw body as OneResponse<String> and keeps only its code. The anonymous TypeToken
     * subclass keeps the generic type so Gson can use it.
     */
    private static int code(String answer) {
        OneResponse<String> result = WebApiUtils.getGson().fromJson(answer, new TypeToken<OneResponse<String>>() {
        }.getType());
        return result.code;
    }

    @Test
    public void loggingOutEndsTheSessionOnEveryHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = logInFromMemberTab().get();
        // 一次登录：App 接口的主机和商城主机上都是该用户的会话（已绑定手机）
        String mallHost = WebApi.USER_OPER_CHECK_BIND_PHONE.replace("m.rebate.example", "m.mall.example");
        // Both hosts give the same answer for the logged-in cookie, and after logout both give
        // 10001.
        assertEquals(10130, code(fetch(WebApi.USER_OPER_CHECK_BIND_PHONE)));
        assertEquals(10130, code(fetch(mallHost)));

        tap(main, R.id.iv_set);
        SetActivity set = Robolectric.buildActivity(SetActivity.class, nextStarted(main)).setup().get();
        // 版本检查：后台最新版 1.1 比安装的 1.0 新，显示红点；已绑定手机时才显示退出按钮
        waitVisible(set, R.id.imageView2);
        // The logout button only appears when the backend reports a bound phone.
        waitVisible(set, R.id.btn_logout);

        tap(set, R.id.btn_logout);
        // The logout needs confirming in a dialog before it happens.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitFinished(set);

        // The default is true, so a missing key fails the test as well as a key left true.
        assertFalse(SharedPreferencesUtil.getData(app, "islogin", true));
        // 同一 cookie 再问两个主机：会话已不存在
        assertEquals(10001, code(fetch(WebApi.USER_OPER_CHECK_BIND_PHONE)));
        assertEquals(10001, code(fetch(mallHost)));
    }

    @Test
    public void downloadsTheUpdateAndClearsTheImageCache() throws Exception {
        // Marks external storage as mounted, so the image cache on the SD card can be written and
        // measured.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 刚启动的 App 还没取过新版本（Robolectric 在测试之间保留静态字段）
        IDatas.SharedPreferences.APK_VERSION = IDatas.SharedPreferences.APK_URL = IDatas.SharedPreferences.APK_DESC = "";
        MainActivity main = logInFromMemberTab().get();
        // 会员中心的头像下载后缓存在 SD 卡上
        File pictures = new File(IDatas.APP_PIC_STORAGE_PATH);
        // Waits until the downloaded avatar has put something in the cache subfolder.
        waitFor(() -> GetFileSizeUtil.getFileSize(new File(pictures, "cache")) > 0);

        tap(main, R.id.iv_set);
        SetActivity set = Robolectric.buildActivity(SetActivity.class, nextStarted(main)).setup().get();
        TextView size = set.findViewById(R.id.textView2);
        // The expected label is computed with the same helpers, over the whole pictures folder, so
        // no size is written into the test.
        assertEquals(GetFileSizeUtil.FormetFileSize(GetFileSizeUtil.getFileSize(pictures)), size.getText().toString());
        assertNotEquals("0B", size.getText().toString());
        // 当前版本 1.0；点版本行弹出后台最新版 1.1 的更新说明，立即更新交给系统的 DownloadManager 下载
        waitVisible(set, R.id.imageView2);
        assertEquals("1.0", ((TextView) set.findViewById(R.id.set_ver)).getText().toString());
        tap(set, R.id.set_bb);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本1.1", ((TextView) update.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("1. 新增积分加速\n2. 修复已知问题", ((TextView) update.findViewById(R.id.dialog_text)).getText().toString());
        update.findViewById(R.id.dialog_ok).performClick();
        // Idles the looper so work posted by the dialog click runs before DownloadManager is
        // checked.
        ShadowLooper.idleMainLooper();
        DownloadManager downloads = (DownloadManager) set.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("https://m.rebate-app.example/download/rebate_1.1.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // 用户允许读取存储后清除缓存
        shadowOf(set.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(set, R.id.set_clear);
        assertEquals("成功清除缓存", ShadowToast.getTextOfLatestToast());
        // After clearing, the label reads 0K and the cache subfolder measures zero bytes.
        assertEquals("0K", size.getText().toString());
        assertEquals(0, GetFileSizeUtil.getFileSize(new File(pictures, "cache")));
    }
}
