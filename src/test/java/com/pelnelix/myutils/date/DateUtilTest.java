/*
 * Checks DateUtil's minute and day differences, date-string offsets and string parsing against
 * times built in the default time zone. The cases cross a year boundary, clamp a month end, and
 * show whole days counted from elapsed time, as well as what a failed parse returns.
 */
package com.pelnelix.myutils.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtilTest {

    /**
     * Takes a 1-based month and converts it to Calendar's 0-based month.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        return new GregorianCalendar(year, month - 1, day, hour, minute).getTimeInMillis();
    }

    @Test
    public void minutesCountAcrossAYearBoundary() {
        // 00:05 on Jan 1 minus 23:58 on Dec 31 is 7 minutes; the later time comes first.
        assertEquals(7, DateUtil.getOffectMinutes(at(2021, 1, 1, 0, 5), at(2020, 12, 31, 23, 58)));
        // With the earlier time first, getOffectDay1 gives a negative result: −1 for 24 hours.
        assertEquals(-1, DateUtil.getOffectDay1(at(2020, 12, 31, 12, 0), at(2021, 1, 1, 12, 0)));
    }

    @Test
    public void offsetByAMonthKeepsTheFormatAndClampsTheDay() {
        // 2021 is not a leap year, so Jan 31 plus one month is clamped to Feb 28.
        assertEquals("2021-02-28", DateUtil.getStringByOffset("2021-01-31", DateUtil.dateFormatYMD, Calendar.MONTH, 1));
        // A string that doesn't match the pattern gives null.
        assertNull(DateUtil.getStringByOffset("31/01/2021", DateUtil.dateFormatYMD, Calendar.MONTH, 1));
    }

    @Test
    public void orderAgeCountsWholeElapsedDaysFromTheServersTime() {
        long ordered = DateUtil.getTimeByStringTime("2021-03-01 10:00:00", "yyyy-MM-dd HH:mm:ss");
        assertEquals(at(2021, 3, 1, 10, 0), ordered);
        assertEquals(0, DateUtil.getOffectDay(at(2021, 3, 2, 9, 59), ordered));
        assertEquals(1, DateUtil.getOffectDay(at(2021, 3, 2, 10, 0), ordered));
        // Mar 1 10:00 to Mar 4 9:00 is 2 days 23 hours, so 2, and it stays positive with the
        // earlier time first.
        assertEquals(2, DateUtil.getOffectDay(ordered, at(2021, 3, 4, 9, 0)));
        // A pattern mismatch in parsing gives 0 instead of throwing.
        assertEquals(0, DateUtil.getTimeByStringTime("2021-03-01", "yyyy/MM/dd"));
        assertEquals("2021-03-02 10:00:00", DateUtil.getStringByOffset("2021-03-01 10:00:00", "yyyy-MM-dd HH:mm:ss", Calendar.DAY_OF_MONTH, 1));
    }
}
