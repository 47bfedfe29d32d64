/*
 * Stores and reads login values (cookie, userId, token, wxType) under fixed keys through SPUtils.
 * Each save overwrites the earlier value for that key.
 */
package com.valbevan.rebate.base;

import android.content.Context;

import com.valbevan.rebate.helper.SPUtils;

/**
 * 登录信息的存取，存在SPUtils（MMKV）中，token也由SPUtils.getStringData("token")直接读取
 */
public class SPData {
    private static final String COOKIE = "cookie";
    private static final String USER_ID = "userId";
    /**
     * There is no getter for this key here, so code that reads the token must use the same "token"
     * string.
     */
    private static final String TOKEN = "token";
    private static final String WX_TYPE = "wxType";

    public static void saveCookie(Context context, String cookie) {
        SPUtils.saveData(COOKIE, cookie);
    }

    public static String getCookie(Context context) {
        // Whatever SPUtils returns for a key that was never saved is passed through unchanged.
        return SPUtils.getStringData(COOKIE);
    }

    public static void saveUserID(Context context, String userId) {
        SPUtils.saveData(USER_ID, userId);
    }

    public static String getUserID(Context context) {
        return SPUtils.getStringData(USER_ID);
    }

    public static void saveToken(Context context, String token) {
        SPUtils.saveData(TOKEN, token);
    }

    public static void saveWxType(Context context, String wxType) {
        SPUtils.saveData(WX_TYPE, wxType);
    }
}
