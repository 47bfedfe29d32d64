// Stand-in for the Alibaba Baichuan (Taobao) SDK, written from the app's calls; the Taobao service is not rebuilt here.
package com.alibaba.baichuan.trade.biz.context;

/** The result of a paid trade. Only a test creates one, through AlibcTrade.setTestResult. */
public class AlibcTradeResult {
}
