/*
 * Carries one string payload, kept unchanged from construction, through EventBus as a
 * BaseStickyEvent.
 */
package com.valbevan.rebate.event;

/**
 * 粘性事件：携带全部商家数据的json字符串（含allStore）
 */
public class DataEvent extends BaseStickyEvent {
    private String data;

    public DataEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
