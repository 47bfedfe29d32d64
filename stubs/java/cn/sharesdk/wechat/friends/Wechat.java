// Stand-in for the ShareSDK (Mob) share SDK, written from the app's calls; the share service is not rebuilt here.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/** Names the Wechat platform for ShareSDK.getPlatform and carries its share parameters. */
public final class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
