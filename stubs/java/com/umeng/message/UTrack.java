// Stand-in for the Umeng push SDK, written from the app's calls; the push service is not rebuilt here.
package com.umeng.message;

public final class UTrack {

    private UTrack() {
    }

    public interface ICallBack {

        void onMessage(boolean isSuccess, String message);
    }
}
