// Stand-in for the Umeng push SDK, written from the app's calls; the push service is not rebuilt here.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

/**
 * Handles a tap on a push notification. No push service delivers here: a click is handed in
 * through handleMessage, as the service would hand it in.
 */
public class UmengNotificationClickHandler {

    /** A click on the notification of msg: opens the app. */
    public void handleMessage(Context context, UMessage msg) {
        // This always launches the app; Umeng's handler instead chooses launch, URL, activity or
        // custom action by the message's after_open.
        launchApp(context, msg);
    }

    /** Starts the app's launcher activity, if it has one. */
    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
