/*
 * Single-method callback; implementers receive the tapped keyword string and decide what search to
 * run with it.
 */
package com.valbevan.rebate.utils;

/**
 * 描述：点击搜索热词后续处理接口回调
 */
public interface HotSearchAdapterCallbackListener {
    void doSearch(String keyword);
}
