/*
 * Abstract, stateless base for ordinary events; subclasses carry the payload.
 */
package com.valbevan.rebate.event;

/**
 * 描述： 普通事件
 */

public abstract class BaseCommonEvent {
    public BaseCommonEvent() {
    }
}
