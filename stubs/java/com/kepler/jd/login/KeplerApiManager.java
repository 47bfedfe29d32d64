// Stand-in for the JD Kepler SDK, written from the app's calls; the JD service is not rebuilt here.
package com.kepler.jd.login;

import android.content.Context;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public final class KeplerApiManager {

    private static final WebViewService WEB_VIEW_SERVICE = new WebViewService();

    private KeplerApiManager() {
    }

    public static WebViewService getWebViewService() {
        return WEB_VIEW_SERVICE;
    }

    /**
     * Opens JD pages. There is no JD service here: nothing is opened, and the action is told the
     * JD app is not available, on the calling thread.
     */
    public static final class WebViewService {

        /** The status the app's callers read as "JD app not installed". */
        private static final int STATUS_NOT_AVAILABLE = 3;

        private WebViewService() {
        }

        public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter,
                OpenAppAction action) {
            if (action != null) {
                action.onStatus(STATUS_NOT_AVAILABLE, url);
            }
        }
    }
}
