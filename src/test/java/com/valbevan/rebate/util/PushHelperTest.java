/*
 * Simulates a notification click by calling the click handler that the push agent holds after the
 * app has started, then checks that the app starts WebviewActivity for the message's url extra.
 * The page is built from that Intent, and its WebChromeClient callbacks are invoked by hand to
 * test the title, progress bar and back button.
 */
package com.valbevan.rebate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.valbevan.rebate.R;
import com.valbevan.rebate.activity.webview.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** 推送：应用启动时初始化；点带 url 的通知，在网页里打开该地址。 */
@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    @Test
    public void clickingAPushWithAUrlOpensTheAppAndTheWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        UMessage message = new UMessage();
        message.extra.put("url", "https://m.rebate-app.example/activity/spring.html");
        // 推送服务把通知的点击交给 PushHelper 在应用启动时设置的处理者
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);

        ShadowApplication shadow = Shadows.shadowOf(app);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is needed because the screen is started from the application
        // context rather than from an Activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // 网页：加载该地址；没有给标题时显示网页的标题；加载完隐藏进度条；返回关闭
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.wv);
        ShadowWebView shadowWeb = Shadows.shadowOf(web);
        assertEquals("https://m.rebate-app.example/activity/spring.html", shadowWeb.getLastLoadedUrl());
        // These callbacks are called directly because the shadow WebView loads no page and reports
        // no title or progress by itself.
        shadowWeb.getWebChromeClient().onReceivedTitle(web, "春季返利周");
        assertEquals("春季返利周", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        shadowWeb.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(android.view.View.GONE, page.findViewById(R.id.wv_pb).getVisibility());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
        // ButterKnife 的防连点在主线程上恢复点击
        ShadowLooper.idleMainLooper();
    }
}
