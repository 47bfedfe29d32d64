// Stand-in for the ShareSDK (Mob) share SDK, written from the app's calls; the share service is not rebuilt here.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * One-call share to a named platform. show() hands the request to that platform, which cannot
 * share here; as no listener is set, nothing is reported and no UI is shown.
 */
public class OnekeyShare {

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    /**
     * With no platform set, this shares to a null name; OnekeyShare would show its platform picker
     * instead.
     */
    public void show(Context context) {
        ShareSDK.getPlatform(context, platform).share(params);
    }
}
