/*
 * Checks the logged-in user's coupon screens against the StubBackend rule. CouponMyActivity must
 * list only the user's unexpired coupon, and the invalid screen it opens must list only the
 * expired one; another user's coupon must appear on neither. await polls the main looper until the
 * backend's rows show, and shows searches the visible view tree for text.
 */
package com.valbevan.rebate.activity;

import static com.valbevan.rebate.activity.AccountScreens.logInFromMemberTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevan.rebate.R;
import com.valbevan.rebate.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** 我的优惠券：登录用户未过期的优惠券；底部按钮打开的已失效页列出他过期的优惠券。 */
@RunWith(RobolectricTestRunner.class)
public class CouponMyActivityTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /** Idles the main looper until done answers true (at most about 5 s). */
    private static void await(Callable<Boolean> done) throws Exception {
        // Each round sleeps 20 ms and then idles the looper for 20 ms, for at most 250 rounds; it
        // returns quietly on timeout, leaving the assertion that follows to report the failure.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    private static boolean shows(View view, String text) {
        // Counts a TextView only if it is shown, so hidden views holding the text do not match;
        // contains also matches text inside longer labels.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void listsTheUsersValidCouponsAndTheExpiredOnesOnTheInvalidScreen() throws Exception {
        // Logs in first so the coupon screens query user 1's coupons.
        logInFromMemberTab();

        // 用户 1 有一张未过期（满200减20）和一张已过期（酒店立减50）的优惠券；用户 2 的（满500减30）不属于他
        CouponMyActivity my = Robolectric.buildActivity(CouponMyActivity.class).setup().get();
        final ListView list = (ListView) my.findViewById(R.id.listView1);
        await(() -> shows(list, "满200减20"));
        assertTrue(shows(list, "满200减20"));
        assertTrue(shows(list, "CP20261201A"));
        // The list has a footer, presumably the button used below, so footers are subtracted to
        // count the coupon rows, which must come to one.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertFalse(shows(list, "酒店立减50"));
        assertFalse(shows(list, "满500减30"));

        // 列表底部的按钮打开已失效页
        my.findViewById(R.id.button1).performClick();
        Intent next = shadowOf(my).getNextStartedActivity();
        assertEquals(CouponInvalidActivity.class.getName(), next.getComponent().getClassName());
        CouponInvalidActivity invalid = Robolectric.buildActivity(CouponInvalidActivity.class, next).setup().get();
        final ListView expired = (ListView) invalid.findViewById(R.id.listView1);
        await(() -> shows(expired, "酒店立减50"));
        assertTrue(shows(expired, "酒店立减50"));
        // The invalid screen's count covers every adapter row and still comes to one.
        assertEquals(1, expired.getAdapter().getCount());
        assertFalse(shows(expired, "满200减20"));
        assertFalse(shows(expired, "满500减30"));
    }
}
