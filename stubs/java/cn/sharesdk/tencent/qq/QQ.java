// Stand-in for the ShareSDK (Mob) share SDK, written from the app's calls; the share service is not rebuilt here.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/** Names the QQ platform for ShareSDK.getPlatform and carries its share parameters. */
public final class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
