/*
 * Static helpers: dp2px and the screen queries read display metrics from the context's resources,
 * and the link helpers rewrite addresses before they are opened, with setUserId filling in the
 * user name or id from shared preferences.
 */
package com.valbevan.rebate.util;

import android.content.Context;
import android.util.TypedValue;

import com.valbevan.rebate.utils.HttpUtil;
import com.valbevan.rebate.utils.IDatas;
import com.valbevan.rebate.utils.SharedPreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 尺寸、屏幕与链接处理。
 */
public class ZMUtils {

    /** dp 转 px */
    public static int dp2px(Context context, float dpVal) {
        // The cast truncates, e.g. 1.5 dp on a density-3.0 screen is 4.5 px and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics());
    }

    /** 屏幕高度(px) */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 状态栏高度(px)，取不到时为0 */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimen by name; an id of 0 means this system has none.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /** url 中是否含有 part */
    public static boolean judgeContains(String url, String part) {
        // A plain substring test with no parsing; url must not be null.
        return url.contains(part);
    }

    /** 领券链接：接口返回的链接省略了协议(//uland…)，补上 https: 才能在 WebView 中打开 */
    public static String setImpowerUrl(String url) {
        // Only the protocol-less form is changed; http and https links are returned as they are.
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    /**
     * 替换链接中的用户标识："u={userId}" 换成加密后的 "用户名|"(URL 编码)，
     * 其他的 "{userId}" 换成保存的 userId，没有占位符的链接原样返回。
     * If encryption throws, the plain "name|" text is used, as the other web views do.
     */
    public static String setUserId(Context context, String url) throws UnsupportedEncodingException {
        // Checked first because this text also contains {userId}; testing the general placeholder
        // first would put the plain id where the encrypted name belongs.
        if (url.contains("u={userId}")) {
            // The trailing "|" becomes part of the encrypted text, so a name "abc" is encrypted as
            // "abc|".
            String userName = SharedPreferencesUtil.getData(context, IDatas.SharedPreferences.USERNAME, "") + "|";
            String encrypted = userName;
            try {
                encrypted = HttpUtil.EncryptAsDoNet(userName, IDatas.DES_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Encoded so reserved characters in the result do not split or alter the query;
            // replace changes every {userId} in the link, not only the one after "u=".
            return url.replace("{userId}", URLEncoder.encode(encrypted, "UTF-8"));
        } else if (url.contains("{userId}")) {
            // Here the stored id is inserted as it is, without URL encoding.
            return url.replace("{userId}", SharedPreferencesUtil.getData(context, IDatas.SharedPreferences.USER_ID, ""));
        }
        return url;
    }
}
