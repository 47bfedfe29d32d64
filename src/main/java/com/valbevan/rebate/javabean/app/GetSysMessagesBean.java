/*
 * One system message with time, title and body text; unlike the activity message it has no image
 * or detail link, so a row shows text only.
 */
package com.valbevan.rebate.javabean.app;

/**
 * 系统消息（dataList 的每一项）：时间、标题和内容。
 */
public class GetSysMessagesBean {
    /**
     * The time is kept exactly as sent; nothing here parses it.
     */
    private String time;
    private String title;
    private String describe;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
