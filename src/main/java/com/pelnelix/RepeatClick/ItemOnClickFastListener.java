/*
 * Filters AdapterView item clicks with a 500 ms default window and passes accepted clicks on to
 * onFastClick with the original arguments.
 */
package com.pelnelix.RepeatClick;

import android.view.View;
import android.widget.AdapterView;

/**
 * 快速点击控件封装
 */
public abstract class ItemOnClickFastListener implements AdapterView.OnItemClickListener {
    private static long lastClickTime;
    private long DELAY_TIME = 500;

    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: with the last accepted click at 1000 and a new click at 1300, the gap is 300,
        // which is below 500, so the click is dropped and lastClickTime stays 1000. A gap of 0 or
        // less is accepted.
        if (0 < timeD && timeD < DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isFastDoubleClick()) {
            onFastClick(parent, view, position, id);
        }
    }

    /**
     * 默认500
     */
    public ItemOnClickFastListener setLastClickTime(long delay_time) {
        DELAY_TIME = delay_time;
        return this;
    }

    public abstract void onFastClick(AdapterView<?> parent, View view, int position, long id);
}
