// Stand-in for the ShareSDK (Mob) share SDK, written from the app's calls; the share service is not rebuilt here.
package cn.sharesdk.framework;

import android.util.Log;

/**
 * A share target, named as in ShareSDK.getPlatform. There is no share service here, so share()
 * logs what it was asked to share (tag "ShareSDK": platform, title, url) and reports onError to
 * the listener, on the calling thread.
 */
public class Platform {

    /** Share type for a web page; the value is this stand-in's own. */
    public static final int SHARE_WEBPAGE = 1;

    /** The action code reported to the listener for a share; the value is this stand-in's own. */
    private static final int ACTION_SHARE = 1;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        // Only the title and url are read; text, image URL, title URL and share type are stored
        // but never sent, while ShareSDK passes them on to the target platform.
        Log.i("ShareSDK", name + " " + params.title + " " + params.url);
        if (listener != null) {
            listener.onError(this, ACTION_SHARE,
                    new IllegalStateException("no share service in this build for " + name));
        }
    }

    /** What to share; the per-platform ShareParams classes extend this one. */
    public static class ShareParams {

        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private String titleUrl;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
