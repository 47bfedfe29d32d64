// Stand-in for the Alibaba Baichuan (Taobao) SDK, written from the app's calls; the Taobao service is not rebuilt here.
package com.alibaba.baichuan.trade.biz.core.taoke;

/** Affiliate (taoke) parameters for a trade page; nothing reads them here. */
public class AlibcTaokeParams {

    private String pid;

    public AlibcTaokeParams() {
    }

    /** The app passes three empty strings and then calls setPid; the values are not kept. */
    public AlibcTaokeParams(String first, String second, String third) {
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
