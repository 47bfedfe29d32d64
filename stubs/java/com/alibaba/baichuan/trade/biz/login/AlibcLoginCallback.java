// Stand-in for the Alibaba Baichuan (Taobao) SDK, written from the app's calls; the Taobao service is not rebuilt here.
package com.alibaba.baichuan.trade.biz.login;

/**
 * Answer to a Taobao sign-in or sign-out. The app overrides one success form or the other, so
 * both have empty defaults; only onFailure must be written.
 */
public interface AlibcLoginCallback {

    default void onSuccess(int code) {
    }

    default void onSuccess(int code, String first, String second) {
    }

    void onFailure(int code, String msg);
}
