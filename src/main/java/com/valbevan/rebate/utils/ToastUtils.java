/*
 * Shows a short Toast. Call it from a thread that has a Looper, normally the main thread.
 */
package com.valbevan.rebate.utils;

import android.content.Context;
import android.widget.Toast;

/** 短时间显示 Toast */
public class ToastUtils {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
