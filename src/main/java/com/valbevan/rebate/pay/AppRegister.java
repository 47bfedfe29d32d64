/*
 * Android broadcast receiver that, for each broadcast it receives, creates a WeChat OpenSDK API
 * object and registers the app id from Constants.
 */
package com.valbevan.rebate.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null,
                false);

        msgApi.registerApp(Constants.APP_ID);
    }

}
