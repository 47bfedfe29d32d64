// Stand-in for the Umeng push SDK, written from the app's calls; the push service is not rebuilt here.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

/** Handles a tap on a push notification. No push arrives here, so only a direct call reaches it. */
public class UmengNotificationClickHandler {

    /** Starts the app's launcher activity, if it has one. */
    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
