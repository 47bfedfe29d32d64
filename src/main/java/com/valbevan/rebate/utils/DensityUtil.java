/*
 * Converts dp to whole pixels by screen density and rounds: 3dp at density 1.5 is 4.5, giving 5.
 */
package com.valbevan.rebate.utils;

import android.content.Context;

/** dp 与 px 转换 */
public class DensityUtil {

    /** dp 转 px（四舍五入） */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
