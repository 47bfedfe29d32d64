/*
 * Collects small helpers used across screens: the signed-in user name from preferences and its
 * encrypted form for links, dp-to-pixel conversions, screen width, input checks and the picture
 * directory.
 */
package com.valbevan.rebate.utils;

import com.valbevan.rebate.RebateApplication;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 常用工具：当前用户名、尺寸换算、屏幕宽度、输入格式校验、图片目录。
 */
public class Util {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /** 昵称限2-20个字符，支持中文、字母、数字、'-'、'_' */
    private static final Pattern NICK_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_-]{2,20}$");

    /** 当前登录的用户名，未登录为 "" */
    public static String getUserName(Context context) {
        return SharedPreferencesUtil.getData(context, IDatas.SharedPreferences.USERNAME, "");
    }

    /** 当前登录的用户名，通过最近一次读写 preferences 时的 Application 读取 */
    public static String getUserName() {
        return getUserName(RebateApplication.getInstance());
    }

    /**
     * 加密后的 "用户名|"（HttpUtil.EncryptAsDoNet，密钥 IDatas.DES_KEY），供链接的 u 参数使用。
     * If encryption throws, the plain "name|" text is returned.
     */
    public static String getEncryptUserName() {
        // A signed-out user gives just "|". If encryption fails, this plain text goes into the
        // link instead.
        String userName = getUserName() + "|";
        try {
            return HttpUtil.EncryptAsDoNet(userName, IDatas.DES_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            return userName;
        }
    }

    /** dp 转 px（四舍五入） */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // This method rounds like DensityUtil, while dp2px below truncates like DensityUtils, so
        // the two can differ by one pixel.
        return (int) (dpValue * scale + 0.5f);
    }

    /** dp 转 px */
    public static int dp2px(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** 屏幕宽度(px) */
    public static int getScreenWid(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** 是否为手机号，规则同 HttpUtil.isMobileNUM */
    public static boolean isMobileNO(String mobiles) {
        // Delegates to HttpUtil, so both classes apply one phone-number rule.
        return HttpUtil.isMobileNUM(mobiles);
    }

    /** 密码由6-20位数字或字母组成，规则同 HttpUtil.isPassword */
    public static boolean isPassword(String password) {
        return HttpUtil.isPassword(password);
    }

    /** 昵称限2-20个字符，支持中文、字母、数字、'-'、'_' */
    public static boolean isNickName(String nickName) {
        // The check counts characters, not bytes, so two Chinese characters pass. Unlike isEmail,
        // there is no null check, so callers must pass a non-null string.
        return NICK_NAME.matcher(nickName).matches();
    }

    /** 压缩图片的存放目录（IDatas.APP_PIC_STORAGE_PATH），不存在时创建 */
    public static String getPath() {
        File dir = new File(IDatas.APP_PIC_STORAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
