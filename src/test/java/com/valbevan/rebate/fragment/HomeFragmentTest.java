package com.valbevan.rebate.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.SmoothListView.HeaderAdAdapter;
import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;
import com.valbevan.rebate.activity.HotActivityActivity;
import com.valbevan.rebate.activity.MainActivity;
import com.valbevan.rebate.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** The view under root showing text, or null. */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View waitForText(View root, String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            View found = findText(root, text);
            if (found != null) {
                return found;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("not shown: " + text);
    }

    @Test
    public void homeTabShowsTheBackendsBannerAndMenuAndOpensTheActivitiesTheyName() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferencesUtil.saveData(main, "islogin", true);
        View home = main.findViewById(R.id.vp_home);

        // 菜单来自 data/home.json：第一页 10 个，第二页 2 个
        waitForText(home, "一元夺宝");
        assertEquals(2, ((ViewPager) home).getAdapter().getCount());

        // 菜单项按后台给的类名打开页面
        View menu = (View) waitForText(home, "热门活动").getParent();
        menu.performClick();
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(HotActivityActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("热门活动", started.getStringExtra("name"));

        // 轮播图：四条广告，一条一个指示点；第一条按类名和参数打开页面
        ViewGroup banner = main.findViewById(R.id.fl_banner);
        for (int i = 0; i < 250 && banner.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        ViewPager ads = banner.findViewById(R.id.vp_ad);
        assertTrue(ads.getAdapter() instanceof HeaderAdAdapter);
        assertEquals(4, ((ViewGroup) banner.findViewById(R.id.ll_index_container)).getChildCount());
        View first = (View) ads.getAdapter().instantiateItem(ads, 0);
        // 连点保护：上一次点击（菜单）后的间隔内再点会被忽略
        Thread.sleep(400);
        first.performClick();
        started = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(HotActivityActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("年货节热门活动", started.getStringExtra("name"));
    }
}
