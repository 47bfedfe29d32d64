/*
 * Builds a PressChangeButton whose normal and pressed text colors come from custom attributes. It
 * sends it a touch down and a touch up, then checks that the color switches while pressed,
 * switches back on release and fires the click callback.
 */
package com.pelnelix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valbevan.rebate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 自定义属性经 aapt 生成的 R.styleable 读入，按下与抬起切换颜色。 */
@RunWith(RobolectricTestRunner.class)
public class PressChangeButtonTest {

    @Test
    public void styleableColorsFollowPressAndClickFiresOnRelease() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The colors are given as hex strings: red for normal, blue for pressed.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.PressChangeButton_normal_text_color, "#FF0000")
                .addAttribute(R.attr.PressChangeButton_press_text_color, "#0000FF")
                .build();
        PressChangeButton button = new PressChangeButton(activity, attrs);
        final boolean[] clicked = {false};
        button.setOnPressChangeButtonClick(new PressChangeButton.OnPressChangeButtonClick() {
            @Override
            public void onButtonClick() {
                clicked[0] = true;
            }
        });
        // Before any touch the normal color applies.
        assertEquals(Color.RED, button.getCurrentTextColor());

        // Down at (5, 5) at time 0, inside the view's bounds.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(Color.BLUE, button.getCurrentTextColor());

        // The up event 10 ms later at the same point restores the color and counts as a click.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(Color.RED, button.getCurrentTextColor());
        assertTrue(clicked[0]);
    }
}
