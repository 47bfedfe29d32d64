// Stand-in for the Umeng push SDK, written from the app's calls; the push service is not rebuilt here.
package com.umeng.message.api;

public interface UPushRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String description);
}
