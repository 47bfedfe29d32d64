/*
 * Drops taps that come too soon after the last accepted one and forwards the rest to
 * onNoDoubleClick; the timing state is per listener instance.
 */
package com.valbevan.rebate.custom.listener;

import android.view.View;

/**
 * 防止重复点击：距上次生效的点击不足MIN_CLICK_DELAY_TIME毫秒的点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Updated only by clicks that pass, so ignored taps do not extend the wait.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The check is strictly greater than. Starting from 0, the first click passes; a second
        // click 1000 ms later is dropped, and one 1001 ms later runs.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
