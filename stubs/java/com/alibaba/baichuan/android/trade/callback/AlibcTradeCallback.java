// Stand-in for the Alibaba Baichuan (Taobao) SDK, written from the app's calls; the Taobao service is not rebuilt here.
package com.alibaba.baichuan.android.trade.callback;

/** The callback type AlibcTrade.show takes; same methods as the trade.biz one it extends. */
public interface AlibcTradeCallback extends com.alibaba.baichuan.trade.biz.AlibcTradeCallback {
}
