// Stand-in for the Alibaba Baichuan (Taobao) SDK, written from the app's calls; the Taobao service is not rebuilt here.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto,
    Native
}
