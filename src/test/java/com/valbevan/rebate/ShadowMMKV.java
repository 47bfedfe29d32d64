/*
 * Routes MMKV's static setup and its typed encode/decode calls to one SharedPreferences file of
 * the Robolectric application, so code that uses MMKV runs without the native store. initialize
 * only returns a path, defaultMMKV builds an instance through Robolectric, and every instance's
 * reads and writes go to the same preferences file.
 */
package com.valbevan.rebate;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * MMKV's store is native code built for Android devices, which the Robolectric host can't load:
 * this shadow keeps the default instance's values in SharedPreferences instead.
 */
@Implements(MMKV.class)
public class ShadowMMKV {

    /**
     * Every MMKV instance from this shadow shares this one file, whatever instance it came from.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mmkv.default", Context.MODE_PRIVATE);
    }

    @Implementation
    protected static String initialize(Context context) {
        // Only computes a path under the files directory; nothing is created.
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        // The instance is built through Robolectric, so its calls route to this shadow.
        return Shadow.newInstanceOf(MMKV.class);
    }

    @Implementation
    protected boolean encode(String key, String value) {
        // commit writes synchronously and its success becomes encode's boolean result.
        return prefs().edit().putString(key, value).commit();
    }

    @Implementation
    protected boolean encode(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    @Implementation
    protected boolean encode(String key, int value) {
        return prefs().edit().putInt(key, value).commit();
    }

    @Implementation
    protected String decodeString(String key, String defaultValue) {
        // The default comes back for a key that was never written.
        return prefs().getString(key, defaultValue);
    }

    @Implementation
    protected boolean decodeBool(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    @Implementation
    protected int decodeInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }
}
