/*
 * Calls the static WheelDateView.getDaysOfMonth(year, month); month counts from 1, since month 1
 * gives 31 and month 2 gives 28 or 29.
 */
package com.valbevan.rebate.view.WheelDateView;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 日的范围随年月：大月31、小月30，二月闰年29天（世纪年须被400整除）。 */
@RunWith(RobolectricTestRunner.class)
public class WheelDateViewTest {

    @Test
    public void daysFollowMonthAndLeapYear() {
        assertEquals(31, WheelDateView.getDaysOfMonth(2019, 1));
        assertEquals(30, WheelDateView.getDaysOfMonth(2019, 4));
        assertEquals(28, WheelDateView.getDaysOfMonth(2019, 2));
        assertEquals(29, WheelDateView.getDaysOfMonth(2020, 2));
        // 1900 divides by 4 and 100 but not by 400, so it is a common year.
        assertEquals(28, WheelDateView.getDaysOfMonth(1900, 2));
        assertEquals(29, WheelDateView.getDaysOfMonth(2000, 2));
    }
}
