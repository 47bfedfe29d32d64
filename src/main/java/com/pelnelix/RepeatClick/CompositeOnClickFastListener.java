/*
 * Wraps a BaseCompositeView click so that one arriving within DELAY_TIME ms of the last accepted
 * click is dropped; only accepted clicks reach onFastClick.
 */
package com.pelnelix.RepeatClick;

import com.pelnelix.view.BaseCompositeView;

/**
 * 快速点击控件封装
 *
 */
public abstract class CompositeOnClickFastListener implements BaseCompositeView.OnClickListener {
    /**
     * Static, so every instance shares it: an accepted click on one listener suppresses clicks on
     * all others within the window.
     */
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
    public void OnClick(BaseCompositeView v) {
        if (!isFastDoubleClick()) {
            onFastClick(v);
        }
    }

    /**
     * 默认300
     */
    public CompositeOnClickFastListener setLastClickTime(long delay_time) {
        DELAY_TIME = delay_time;
        return this;
    }

    public abstract void onFastClick(BaseCompositeView v);
}
