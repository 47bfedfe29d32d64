// Stand-in for the Mob tools library (ShareSDK), written from the app's calls; the SDK is not rebuilt here.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class UIHandler {

    private UIHandler() {
    }

    /** Queues msg on the main thread, where callback handles it. */
    public static boolean sendMessage(Message msg, Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
    }
}
