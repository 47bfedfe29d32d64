/*
 * Converts dp to pixels through TypedValue and truncates: 3dp at density 1.5 gives 4.5, then 4,
 * where DensityUtil would round to 5.
 */
package com.valbevan.rebate.utils;

import android.content.Context;
import android.util.TypedValue;

/** 单位转换 */
public class DensityUtils {

    /** dp 转 px */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics());
    }
}
