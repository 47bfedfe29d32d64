// Stand-in for the Alibaba Baichuan (Taobao) SDK, written from the app's calls; the Taobao service is not rebuilt here.
package com.alibaba.baichuan.android.trade;

public final class AlibcTradeSDK {

    private AlibcTradeSDK() {
    }

    /**
     * Empty here; the SDK's destory releases its resources.
     */
    public static void destory() {
    }
}
