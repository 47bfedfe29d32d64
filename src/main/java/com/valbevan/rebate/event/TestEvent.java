/*
 * Common event carrying one message string that is set in the constructor and read through getMsg.
 */
package com.valbevan.rebate.event;

/**
 * 描述： 测试EvenBus
 */

public class TestEvent extends BaseCommonEvent{

    public TestEvent(String msg) {
        this.msg = msg;
    }

    private String msg;

    public String getMsg() {
        return msg;
    }
}
