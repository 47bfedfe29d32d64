// Stand-in for the ShareSDK (Mob) share SDK, written from the app's calls; the share service is not rebuilt here.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/** Names the WechatMoments platform for ShareSDK.getPlatform and carries its share parameters. */
public final class WechatMoments {

    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
