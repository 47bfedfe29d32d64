/*
 * Converts dp values to pixels using the display's density scale.
 */
package com.pelnelix.myutils.unitConversion;

import android.content.Context;

/**
 * 单位转换工具类
 */
public class DensityUtil {

    private DensityUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * dp转px（四舍五入）
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results. For example, 3dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5, where plain truncation would give 4. For negative input the
        // cast truncates toward zero.
        return (int) (dpValue * scale + 0.5f);
    }
}
