/*
 * Sticky event carrying one flag, fixed at construction, that tells subscribers whether a network
 * connection exists.
 */
package com.pelnelix.myutils.netConnection;

import com.valbevan.rebate.event.BaseStickyEvent;

public class NetEvent extends BaseStickyEvent {
    private boolean isNet;

    public NetEvent(boolean isNet) {
        this.isNet = isNet;
    }

    public boolean isNet() {
        return isNet;
    }
}
