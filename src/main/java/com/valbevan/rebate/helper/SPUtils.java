/*
 * Static helpers that save and read string, boolean and int values by key in MMKV's default
 * instance. initMMKV must run with a Context before the other methods, because each accessor calls
 * MMKV.defaultMMKV() every time. The overloaded saveData picks the stored type from its argument,
 * and each typed getter takes either a caller default or a fixed one.
 */
package com.valbevan.rebate.helper;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class SPUtils {
    public static String initMMKV(Context context) {
        return MMKV.initialize(context);
    }

    // ---------------------------- String ----------------------------
    public static void saveData(String key, String value) {
        getMMKV().encode(key, value);
    }

    public static String getStringData(String key) {
        // A missing key returns an empty string, not null, so callers cannot tell an absent key
        // from a stored empty value.
        return getMMKV().decodeString(key, "");
    }

    public static String getStringData(String key, String defaultValue) {
        return getMMKV().decodeString(key, defaultValue);
    }

    // ---------------------------- boolean ----------------------------
    public static void saveData(String key, boolean value) {
        getMMKV().encode(key, value);
    }

    public static boolean getBooleanData(String key) {
        return getMMKV().decodeBool(key, false);
    }

    public static boolean getBooleanData(String key, boolean defaultValue) {
        return getMMKV().decodeBool(key, defaultValue);
    }

    // ---------------------------- int ----------------------------
    public static void saveData(String key, int value) {
        getMMKV().encode(key, value);
    }

    public static int getIntData(String key) {
        return getMMKV().decodeInt(key, 0);
    }

    public static int getIntData(String key, int defaultValue) {
        return getMMKV().decodeInt(key, defaultValue);
    }

    // ---------------------------- private ----------------------------
    private static MMKV getMMKV() {
        return MMKV.defaultMMKV();
    }
}
