package com.pelnelix.HideHeaderListView;

import android.content.Context;

/**
 * px 与 dp 换算。
 */
public class DensityUtil {

    /**
     * px 转 dp，四舍五入（负值同样）：90px at density 3 gives 30, -91px gives -30.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(pxValue / scale);
    }
}
