/*
 * Declares two no-argument callbacks, onShow and onNotShow, for implementers.
 */
package com.valbevan.rebate.utils;

public interface WebViewListener{
    void onShow();
    void onNotShow();
}
