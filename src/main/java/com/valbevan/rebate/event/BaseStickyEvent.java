/*
 * Abstract, stateless base type marking events of the sticky kind.
 */
package com.valbevan.rebate.event;

/**
 * * @description: 粘性事件
 */
public abstract class BaseStickyEvent {
    public BaseStickyEvent() {
    }
}
