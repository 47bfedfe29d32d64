/*
 * Guards a View click listener: clicks within DELAY_TIME ms of the last accepted click, 300 by
 * default, are ignored, and the rest go to onFastClick.
 */
package com.pelnelix.RepeatClick;

import android.view.View;

/**
 * 快速点击控件封装
 */
public abstract class OnClickFastListener implements View.OnClickListener {
    private static long lastClickTime;
    private long DELAY_TIME = 300;

    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onClick(View v) {
        if (!isFastDoubleClick()) {
            onFastClick(v);
        }
    }

    /**
     * 默认300
     */
    public OnClickFastListener setLastClickTime(long delay_time) {
        // Sets the window length DELAY_TIME and returns this so the call can be chained.
        DELAY_TIME = delay_time;
        return this;
    }

    public abstract void onFastClick(View v);
}
