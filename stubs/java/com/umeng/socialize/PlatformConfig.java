// Stand-in for the Umeng share SDK, written from the app's calls; the share service is not rebuilt here.
package com.umeng.socialize;

/** Platform keys are accepted and ignored: nothing here talks to the platforms. */
public final class PlatformConfig {

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
