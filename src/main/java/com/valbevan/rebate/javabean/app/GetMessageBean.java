/*
 * One message category row with a title, an unread count, the latest time and a summary line, each
 * filled from the JSON key of the same name.
 */
package com.valbevan.rebate.javabean.app;

/**
 * 消息分类（/api/app/getMessage 的 data 每一项）：标题、未读数、最近时间和摘要。
 */
public class GetMessageBean {
    private String title;
    /**
     * A plain int, so a missing count parses as 0 and reads as nothing unread.
     */
    private int count;
    private String time;
    private String describe;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
