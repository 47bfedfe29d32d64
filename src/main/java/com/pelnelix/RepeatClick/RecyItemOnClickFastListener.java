/*
 * Applies a click-rate filter to the three ItemClickListener callbacks and forwards accepted
 * events to the matching abstract methods. One static timer serves all three callbacks and every
 * instance, so a long click or sub-view click within DELAY_TIME ms of any accepted click is
 * dropped.
 */
package com.pelnelix.RepeatClick;

import android.view.View;

import com.pelnelix.RecyclerView.interfaces.ItemClickListener;

/**
 * RecyclerView控件封装
 *
 */
public abstract class RecyItemOnClickFastListener implements ItemClickListener {
    private static long lastClickTime;
    private long DELAY_TIME = 300;

    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Only accepted events update lastClickTime, so a burst is measured from its first event.
        // With 300 ms, events at 0, 200 and 350 are handled as follows: 0 is accepted, 200 is
        // dropped, and 350 is accepted.
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onItemClick(View v, int position) {
        if (!isFastDoubleClick()) {
            onItemFastClick(v, position);
        }
    }

    @Override
    public void onItemLongClick(View view, int pos) {
        if (!isFastDoubleClick()) {
            onItemLongFastClick(view, pos);
        }
    }

    @Override
    public void onItemSubViewClick(View v, int position) {
        if (!isFastDoubleClick()) {
            onItemSubViewFastClick(v, position);
        }
    }

    /**
     * 默认300
     */
    public RecyItemOnClickFastListener setLastClickTime(long delay_time) {
        DELAY_TIME = delay_time;
        return this;
    }

    public abstract void onItemFastClick(View v, int position);

    public abstract void onItemLongFastClick(View view, int pos);

    public abstract void onItemSubViewFastClick(View v, int position);

}
