/*
 * Builds a horizontal row of three equal-width NumberPicker wheels for year, month and day. Year
 * and month share one change listener that recomputes the day wheel's maximum, clamping the chosen
 * day first; the day wheel needs no listener because it affects nothing else. getDate reads the
 * three current values and formats them.
 */
package com.valbevan.rebate.view.WheelDateView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年、月、日三个滚轮选日期（生日）。年份从1900到今年；日的范围随年月变化（闰年二月29天）。
 */
public class WheelDateView extends LinearLayout {
    private static final int START_YEAR = 1900;
    /**
     * First year shown, lowered to the current year if the clock reads earlier.
     */
    private static final int DEFAULT_YEAR = 1990;

    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;

    public WheelDateView(Context context) {
        this(context, null);
    }

    public WheelDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The year wheel ends at the calendar year read once when the view is built.
        mYear = addWheel(START_YEAR, thisYear, Math.min(DEFAULT_YEAR, thisYear));
        mMonth = addWheel(1, 12, 1);
        // 31 days fits the initial January; updateDays adjusts it on the first year or month
        // change.
        mDay = addWheel(1, 31, 1);
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        mYear.setOnValueChangedListener(listener);
        mMonth.setOnValueChangedListener(listener);
    }

    private NumberPicker addWheel(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Blocks focus on the picker's inner views, so values are changed only by scrolling the
        // wheel.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * 某年某月的天数
     */
    static int getDaysOfMonth(int year, int month) {
        switch (month) {
            case 2:
                // Gregorian rule: 2000 and 2024 are leap years, 1900 is not.
                boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
                return leap ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * Keeps the day inside the month: 31 becomes 30 when April is chosen, for example.
     */
    private void updateDays() {
        int max = getDaysOfMonth(mYear.getValue(), mMonth.getValue());
        // The day is clamped before the maximum is lowered; e.g. 31 with February 2001 becomes 28.
        if (mDay.getValue() > max) {
            mDay.setValue(max);
        }
        mDay.setMaxValue(max);
    }

    /**
     * 选中的日期，年月日之间用separator连接，月和日补足两位，如 getDate("-") 得到 "1990-01-05"。
     */
    public String getDate(String separator) {
        // The year is not padded; every wheel value has four digits because it starts at 1900.
        return String.format("%d%s%02d%s%02d", mYear.getValue(), separator, mMonth.getValue(),
                separator, mDay.getValue());
    }
}
