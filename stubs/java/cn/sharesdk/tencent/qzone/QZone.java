// Stand-in for the ShareSDK (Mob) share SDK, written from the app's calls; the share service is not rebuilt here.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/** Names the QZone platform for ShareSDK.getPlatform and carries its share parameters. */
public final class QZone {

    public static final String NAME = "QZone";

    private QZone() {
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
