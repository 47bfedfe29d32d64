// Stand-in for the Alibaba auth SDK (Taobao sign-in), written from the app's calls; the service is not rebuilt here.
package com.ali.auth.third.ui.context;

import android.content.Intent;

/** Receives activity results for Taobao sign-in; no sign-in is ever pending here. */
public final class CallbackContext {

    private CallbackContext() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
