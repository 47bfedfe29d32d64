/*
 * Common event carrying a tab number that is set once at construction and read through getTab.
 */
package com.valbevan.rebate.event;

/**
 * 描述： 切换TAB
 */

public class SwithTabEvent extends BaseCommonEvent{


     private int tab;

    public SwithTabEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
