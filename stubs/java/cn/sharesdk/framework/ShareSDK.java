// Stand-in for the ShareSDK (Mob) share SDK, written from the app's calls; the share service is not rebuilt here.
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {

    private ShareSDK() {
    }

    /**
     * Empty here; ShareSDK's initSDK sets the SDK up for use.
     */
    public static void initSDK(Context context) {
    }

    /** Returns a platform of that name; any name is accepted, and none of them can share here. */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
