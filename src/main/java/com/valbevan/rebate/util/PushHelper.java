/*
 * Sets up the Umeng SDK for this app: a preInit step, then full init with the app key and channel,
 * share platform credentials and push registration. After registration succeeds, it binds a push
 * alias read from SPUtils. Tapping a notification opens the app, and any extra keyed "url" is also
 * opened in WebviewActivity. preInit repeats only the key and channel that init uses.
 */
package com.valbevan.rebate.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.valbevan.rebate.activity.webview.WebviewActivity;
import com.valbevan.rebate.helper.SPUtils;

import java.util.Map;

public class PushHelper {
    private static final String TAG = PushHelper.class.getSimpleName();

    public static void preInit(Context context) {
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "Umeng");
    }

    public static void init(Context context) {
        //初始化友盟
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        // These credentials are for the WEIXIN and QQ platforms that DialogUtil's share methods
        // target.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        final PushAgent pushAgent = PushAgent.getInstance(context);
        //对高级功能进行配置
        pushAdvancedFunction(context);

        // Registration reports back asynchronously. The alias is set only in onSuccess, using the
        // value stored under "umeng_alisa" with the alias type "zm123_id".
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "deviceToken --> " + deviceToken);
                //设置别名
                String s = SPUtils.getStringData("umeng_alisa");
                pushAgent.setAlias(s, "zm123_id", new UPushAliasCallback() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        Log.i(TAG, "setAlias " + b + " msg:" + s);
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "register failure：--> " + "code:" + s + ",desc:" + s1);
            }
        });
    }

    private static void pushAdvancedFunction(Context context) {
        final PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setDisplayNotificationNumber(0);
        // super.launchApp brings the app up first. Then every extra pair is logged, and a "url"
        // key also starts WebviewActivity with that value. FLAG_ACTIVITY_NEW_TASK is set because
        // the handler's context need not be an Activity.
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                for (Map.Entry<String, String> pair : msg.extra.entrySet()) {
                    Object key = pair.getKey();
                    Object value = pair.getValue();
                    Log.e("sss", key.toString() + value.toString());
                    if (key.toString().equals("url")) {
                        Intent intent = new Intent();
                        intent.putExtra("url", value.toString());
                        intent.setClass(context, WebviewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }


}
