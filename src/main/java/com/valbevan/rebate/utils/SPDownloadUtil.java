package com.valbevan.rebate.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valbevan.rebate.RebateApplication;

/**
 * The Class SPDownloadUtil.
 */
public class SPDownloadUtil {

    /**
     * The m shared preferences.
     */
    private static SharedPreferences mSharedPreferences = null;
    /**
     * The instance.
     */
    private static SPDownloadUtil instance = null;

    /**
     * Instantiates a new download shared preferences util.
     */
    private SPDownloadUtil() {
    }

    /**
     * Gets the single instance of SPDownloadUtil.
     *
     * @return single instance of SPDownloadUtil
     */
    public static SPDownloadUtil getInstance() {
        // Both fields are created together under the class lock. The outer check skips locking
        // once they exist.
        if (null == mSharedPreferences || null == instance) {
            synchronized (SPDownloadUtil.class) {
                if (null == mSharedPreferences || null == instance) {
                    instance = new SPDownloadUtil();
                    // This uses its own preference file, package name plus ".downloadSp". clear()
                    // therefore wipes only these values.
                    mSharedPreferences = RebateApplication.getInstance().getSharedPreferences(RebateApplication.getInstance().getPackageName() + ".downloadSp", Context.MODE_PRIVATE);
                }
            }
        }
        return instance;
    }

    /**
     * Clear.
     *
     * @return true, if successful
     */
    public boolean clear() {
        // commit() writes to disk synchronously and returns whether the write succeeded.
        return mSharedPreferences.edit().clear().commit();
    }

    /**
     * Save.
     *
     * @param key   the key
     * @param value the value
     * @return true, if successful
     */
    public boolean save(String key, long value) {
        return mSharedPreferences.edit().putLong(key, value).commit();
    }

    /**
     * Gets the.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the long
     */
    public long get(String key, long defaultValue) {
        // Returns defaultValue when the key is absent. A key stored with a non-long type makes
        // getLong throw ClassCastException.
        return mSharedPreferences.getLong(key, defaultValue);
    }

}
