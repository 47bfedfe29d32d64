package com.valbevan.rebate.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtilTest {

    private static long at(int year, int month, int day, int hour, int minute) {
        return new GregorianCalendar(year, month - 1, day, hour, minute).getTimeInMillis();
    }

    @Test
    public void minutesCountAcrossAYearBoundary() {
        assertEquals(7, DateUtil.getOffectMinutes(at(2021, 1, 1, 0, 5), at(2020, 12, 31, 23, 58)));
        assertEquals(-1, DateUtil.getOffectDay1(at(2020, 12, 31, 12, 0), at(2021, 1, 1, 12, 0)));
    }

    @Test
    public void offsetByAMonthKeepsTheFormatAndClampsTheDay() {
        assertEquals("2021-02-28", DateUtil.getStringByOffset("2021-01-31", DateUtil.dateFormatYMD, Calendar.MONTH, 1));
        assertNull(DateUtil.getStringByOffset("31/01/2021", DateUtil.dateFormatYMD, Calendar.MONTH, 1));
    }
}
