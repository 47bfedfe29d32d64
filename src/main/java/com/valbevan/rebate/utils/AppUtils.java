/*
 * Static helpers for the Android app: matching a URL against a pipe-separated host list, asking
 * the server asynchronously whether the user is logged in, and offering a dialog that dials the
 * support number. Others read package and screen data, compare version strings and check lists for
 * emptiness. isLogin is the path that writes stored state: it saves the token cookie, user id and
 * token through SPData. It then reports the outcome as a single Message whose what code the
 * caller's Handler must interpret. isUpdate and isMustUpdate share compareVersion and differ only
 * in how equal versions are treated.
 */
package com.valbevan.rebate.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valbevan.rebate.R;
import com.valbevan.rebate.base.SPData;
import com.valbevan.rebate.javabean.user.LoginInfoBean;
import com.valbevan.rebate.view.ViewDialog;

import java.util.List;
import java.util.Locale;

import okhttp3.Cookie;

import org.json.JSONObject;

/**
 * 描述：App相关的工具类
 */
public class AppUtils {
    /**
     * Instantiation throws even through reflection, so the class serves only as a holder for
     * static methods.
     */
    private AppUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    public static boolean isContainsWebUrl(String url,String types){
        // The separator is escaped because split takes a regex, and a bare | would split between
        // every character. Matching is plain substring search, so "a.com|b.com" matches any url
        // containing either.
        String[] arg=types.split("\\|");
        for(String u:arg){
            LogUtils.e("url:"+u);
            // 未配置站点时 types 为空，拆出的空串不算站点（否则任何链接都被当作配置的站点拦下）
            if(!u.isEmpty()&&url.contains(u)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns at once; the result arrives later through mHandler as one Message per request. what
     * means logged in, 100 means go to the login screen (only when gotoLogin is true), and what +
     * 10 means not logged in, so what = 1 gives 11. A what of 90 would make what + 10 equal 100.
     */
    public static void isLogin(final Activity activity, final Handler mHandler, final int what, final boolean gotoLogin){
        OkGo.getInstance();
        GetRequest request= OkGo.<String>get("https://m.rebate.example/api/login/loginInfo")
                .headers("User-Agent", WebSettings.getDefaultUserAgent(activity)+" zm123AppAndroid");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // getString throws when code, message or data is missing or the body is not
                    // JSON. The catch below then posts the not-logged-in result to mHandler.
                    JSONObject object = new JSONObject(response.body());
                    String code = object.getString("code");
                    String message = object.getString("message");
                    String data = object.getString("data");
                    Message msg=new Message();
                    // Only code "200" together with isLogin == 1 counts as logged in; any other
                    // code is handled like a logged-out user.
                    if(code.equals("200")){
                        LoginInfoBean bean = JSON.parseObject(data, LoginInfoBean.class);
                        if(bean.getIsLogin()==1){
                            //获取token
                            List<Cookie> cookieList = OkGo.getInstance().getCookieJar().getCookieStore().getAllCookie();
                            StringBuilder builder=new StringBuilder();
                            for(Cookie str:cookieList){
                                if(str.toString().startsWith("token")&&str.domain().toString().contains("m.rebate.example")){
                                    builder.append(str.toString());
                                }
                            }
                            String c=builder.toString();
                            SPData.saveCookie(activity,c);
                            SPData.saveUserID(activity,bean.getUserId()+"");
                            SPData.saveToken(activity,bean.getToken());
                            msg.what=what; //登录成功
                        }else {
                            if(gotoLogin){ //前往登录界面
                                msg.what=100;
                            }else {
                                msg.what=what+10;
                            }
                        }
                    }else {
                        if(gotoLogin){
                            msg.what=100;
                        }else {
                            msg.what=what+10;
                        }
                    }
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg=new Message();
                    msg.what=gotoLogin?100:what+10;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Network failures also post exactly one message. mHandler therefore hears back on
                // both paths.
                super.onError(response);
                Message msg=new Message();
                if(gotoLogin){
                    msg.what=100;
                }else {
                    msg.what= what+10;
                }
                mHandler.sendMessage(msg);
            }
        });


    }

    /**
     * 联系客服：确认后拨打客服电话
     */
    public static void showDialog(final Activity activity) {
        ViewDialog dialog = new ViewDialog(activity, true);
        dialog.setContentText("拨打400-000-0000?");
        dialog.setRightBtnListener(R.string.dialog_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));
                // With CALL_PHONE granted, confirming dials directly via ACTION_CALL. Otherwise it
                // only requests the permission with request code 1, which comes back to the
                // activity's permission result callback, and does not dial.
                if (activity.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    activity.startActivity(intent);
                } else {
                    activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
            }
        });
        dialog.setLeftBtnListener(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * 获取应用程序的名称
     */
    public static String getAppName(Context context) {
        // Reads the label string resource of this app's own package; returns null when the package
        // lookup throws NameNotFoundException.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前版本名称
     */
    public static String getVersionName(Context context) {
        try {
            // versionName of this app's package; null when the package lookup fails.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 版本级别枚举
     */
    public enum Level {
        level1, level2, level3
    }

    /**
     * 功能描述：输入两个版本号返回 是否更新
     */
    public static boolean isUpdate(String currentVersion, String apkVersion, Level level) {
        // Versions are compared part by part as integers after lowercasing and removing every "v",
        // so "V1.2.10" is newer than "V1.2.9". Any other leftover character makes parseInt throw
        // NumberFormatException, which is not caught. Null or empty input returns false.
        if ("".equals(currentVersion) || currentVersion == null || "".equals(apkVersion) || apkVersion == null) {
            LogUtils.e("currentVersion和apkVersion不能为null或\"\"");
            return false;
        }
        String tempApkVersion = "";
        // Digits of each version are joined without dots, so "V1.2.10" gives 1210. These numbers
        // feed only the log line below, while the decision comes from compareVersion.
        String tempVersion = currentVersion.toLowerCase(Locale.getDefault()).replace("v", "").replace(".", "");
        if (tempVersion.trim().length() > 0) {
            tempVersion = tempVersion.substring(0, tempVersion.length());
        }
        if (apkVersion != null) {
            tempApkVersion = apkVersion.toLowerCase(Locale.getDefault()).replace("v", "").replace(".", "");
            if (tempApkVersion.trim().length() > 0) {
                tempApkVersion = tempApkVersion.substring(0, tempApkVersion.length());
            }
        }
        int currentV = Integer.parseInt(tempVersion);
        int apkV = Integer.parseInt(tempApkVersion);

        LogUtils.e("当前版本:" + currentV + "服务器版本:" + apkV);
        // True only when apkVersion is strictly newer than currentVersion.
        if (compareVersion(currentVersion, apkVersion) > 0)
            return true;
        else
            return false;
    }

    /**
     * Returns 1 when apkVersion is higher, -1 when currentVersion is higher and 0 when they are
     * equal, comparing dot-separated parts numerically from left to right. A missing or empty part
     * counts as 0, so "1.2" equals "1.2.0", and "1.2.9" against "1.2.10" returns 1 at the third
     * part.
     */
    private static int compareVersion(String currentVersion, String apkVersion) {
        String[] cur = currentVersion.toLowerCase(Locale.getDefault()).replace("v", "").split("\\.");
        String[] apk = apkVersion.toLowerCase(Locale.getDefault()).replace("v", "").split("\\.");
        for (int i = 0; i < Math.max(cur.length, apk.length); i++) {
            int c = i < cur.length && cur[i].length() > 0 ? Integer.parseInt(cur[i]) : 0;
            int a = i < apk.length && apk[i].length() > 0 ? Integer.parseInt(apk[i]) : 0;
            if (a != c) {
                return a > c ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * 功能描述：输入两个版本号返回 是否必须更新
     */
    public static boolean isMustUpdate(String currentVersion, String apkVersion) {
        // Same comparison as isUpdate, but equal versions also return true: "1.2.3" against
        // "1.2.3" returns true.
        if ("".equals(currentVersion) || currentVersion == null || "".equals(apkVersion) || apkVersion == null) {
            LogUtils.e("currentVersion和apkVersion不能为null或\"\"");
            return false;
        }
        String tempApkVersion = "";
        String tempVersion = currentVersion.toLowerCase(Locale.getDefault()).replace("v", "").replace(".", "");
        if (tempVersion.trim().length() > 0) {
            tempVersion = tempVersion.substring(0, tempVersion.length());
        }
        if (apkVersion != null) {
            tempApkVersion = apkVersion.toLowerCase(Locale.getDefault()).replace("v", "").replace(".", "");
            if (tempApkVersion.trim().length() > 0) {
                tempApkVersion = tempApkVersion.substring(0, tempApkVersion.length());
            }
        }
        int currentV = Integer.parseInt(tempVersion);
        int apkV = Integer.parseInt(tempApkVersion);
        // Non-negative means apkVersion is the same as or newer than currentVersion.
        if (compareVersion(currentVersion, apkVersion) >= 0)
            return true;
        else
            return false;
    }

    /**
     * 获取屏幕尺寸
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        Resources resources;
        // A null context falls back to the shared system Resources instead of failing.
        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }
        return resources.getDisplayMetrics();
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when there is none, which leaves the result at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 判断double是否是整型
     */
    public static boolean isIntegerForDouble(double num) {
        double eps = 1e-10;
        // num - floor(num) is the fractional part in [0, 1) for any finite num, negatives
        // included, so 3.0 and -2.0 return true. A value just below a whole number, such as
        // 2.9999999999, leaves about 0.9999999999 and returns false.
        return num - Math.floor(num) < eps;
    }

    /**
     * 判断手机是否安装目标应用
     *
     * @param packageName 应用程序包名
     */
    public static boolean checkHasInstalledApp(Context mContext, String packageName) {
        PackageManager packageManager = mContext.getPackageManager();
        boolean bool = false;
        try {
            // A NameNotFoundException or any RuntimeException leaves the flag false, so lookup
            // errors report the app as not installed.
            packageManager.getPackageInfo(packageName, 256);
            bool = true;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (RuntimeException e) {
        }
        return bool;
    }

    public static boolean isEmpty(List list) {
        // null and size 0 both count as empty; notEmpty is the exact negation.
        if (list == null || list.size() == 0)
            return true;
        else
            return false;
    }

    public static boolean notEmpty(List list) {
        return list != null && list.size() > 0;
    }

}
