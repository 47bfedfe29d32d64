// Stand-in for the Alibaba Baichuan (Taobao) SDK, written from the app's calls; the Taobao service is not rebuilt here.
package com.alibaba.baichuan.trade.biz.login;

/**
 * Taobao sign-in. There is no Taobao service here: nobody is ever signed in, and sign-in and
 * sign-out both answer onFailure on the calling thread.
 */
public final class AlibcLogin {

    private static final int NOT_AVAILABLE = -1;

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private AlibcLogin() {
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public void showLogin(AlibcLoginCallback callback) {
        if (callback != null) {
            callback.onFailure(NOT_AVAILABLE, "not signed in: no Taobao sign-in service in this build");
        }
    }

    public void logout(AlibcLoginCallback callback) {
        if (callback != null) {
            callback.onFailure(NOT_AVAILABLE, "not signed in: no Taobao sign-in service in this build");
        }
    }
}
