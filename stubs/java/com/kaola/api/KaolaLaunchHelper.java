// Stand-in for the Kaola launch SDK, written from the app's calls; the Kaola service is not rebuilt here.
package com.kaola.api;

import android.content.Context;

public final class KaolaLaunchHelper {

    private KaolaLaunchHelper() {
    }

    /** Nothing is opened here; always answers false (not available). */
    public static boolean launchKaola(Context context, String url) {
        return false;
    }
}
