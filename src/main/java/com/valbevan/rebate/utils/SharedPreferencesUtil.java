/*
 * Stores and reads single values in one private preferences file. The typed getter or setter is
 * chosen from the runtime type of the value or of the default.
 */
package com.valbevan.rebate.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写 preferences 文件 "rebate"（IDatas.SharedPreferences.FILE_NAME）。
 * 值的类型由传入的数据或默认值决定：String、Integer、Boolean。
 */
public class SharedPreferencesUtil {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(IDatas.SharedPreferences.FILE_NAME, Context.MODE_PRIVATE);
    }

    /** 保存数据 */
    public static void saveData(Context context, String key, Object data) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else {
            // Anything but Integer or Boolean is cast to String, so a Long throws
            // ClassCastException, and a null value removes the key.
            editor.putString(key, (String) data);
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }

    /** 读取数据，没有保存过时返回 defValue */
    @SuppressWarnings("unchecked")
    public static <T> T getData(Context context, String key, T defValue) {
        SharedPreferences preferences = getPreferences(context);
        Object value;
        if (defValue instanceof Integer) {
            value = preferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            value = preferences.getBoolean(key, (Boolean) defValue);
        } else {
            // The default's type picks the getter: getData(ctx, "n", 0) after saveData(ctx, "n",
            // 3) gives 3. Reading a key stored as an int with a String default throws
            // ClassCastException.
            value = preferences.getString(key, (String) defValue);
        }
        return (T) value;
    }
}
