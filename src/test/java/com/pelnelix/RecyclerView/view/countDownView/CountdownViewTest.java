/*
 * Checks how CountdownView splits a remaining time into days, hours, minutes, seconds and
 * milliseconds, given three boolean attributes, and how it counts down. Each view is built from an
 * AttributeSet whose flags choose the units. updateShow renders one value at once. start drives a
 * countdown on the main looper, which the test moves forward in one-second steps to see the text
 * change and the end listener fire.
 */
package com.pelnelix.RecyclerView.view.countDownView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;

import com.valbevan.rebate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** 剩余毫秒拆成天/时/分/秒/毫秒显示；未显示的单位并入下一个单位；倒计时结束回调。 */
@RunWith(RobolectricTestRunner.class)
public class CountdownViewTest {

    private static final long TIME = ((((24 + 2) * 60L + 3) * 60 + 4) * 1000) + 567; // 1天2时3分4秒567毫秒

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a view whose day, hour and millisecond flags come from XML-style attributes, passed
     * as "true" or "false" strings.
     */
    private CountdownView view(boolean day, boolean hour, boolean millisecond) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.CountdownView_isShowDay, String.valueOf(day))
                .addAttribute(R.attr.CountdownView_isShowHour, String.valueOf(hour))
                .addAttribute(R.attr.CountdownView_isShowMillisecond, String.valueOf(millisecond))
                .build();
        return new CountdownView(activity, attrs);
    }

    private static String shown(CountdownView view, long ms) {
        view.updateShow(ms);
        return view.getText().toString();
    }

    @Test
    public void splitsTheTimeIntoTheUnitsShown() {
        // With days shown and milliseconds hidden, the 26 hours split into 1 day and 02 hours.
        assertEquals("1天02:03:04", shown(view(true, true, false), TIME));
        assertEquals("26:03:04", shown(view(false, true, false), TIME));
        // The 567 ms are shown as two digits, 56, which drops the last digit.
        assertEquals("1563:04:56", shown(view(false, false, true), TIME));
        // 59999 ms is 0 days, 59 s and 999 ms; the millisecond field shows 99.
        assertEquals("0天00:00:59:99", shown(view(true, true, true), 59999));

        // Without attributes the view shows hours, minutes and seconds, and zero before any
        // update.
        CountdownView view = new CountdownView(activity);
        assertEquals("defaults: hours, minutes, seconds", "00:00:00", view.getText().toString());
        view.updateShow(TIME);
        // allShowZero overrides the time set just before it.
        view.allShowZero();
        assertEquals("00:00:00", view.getText().toString());
    }

    @Test
    public void startCountsDownAndReportsTheEndOnce() {
        final CountdownView view = view(false, true, false);
        final int[] ends = new int[1];
        // start shows the full time at once, before any tick; the listener is attached afterwards
        // and still gets the end.
        view.start(3000);
        view.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                assertEquals(view, cv);
                ends[0]++;
            }
        });
        assertEquals("00:00:03", view.getText().toString());

        // 每秒刷新一次
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("00:00:02", view.getText().toString());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("00:00:01", view.getText().toString());
        assertEquals(0, ends[0]);

        // Three more seconds run past the end, yet the listener fires only once.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(1, ends[0]);
        assertEquals("00:00:00", view.getText().toString());
    }
}
