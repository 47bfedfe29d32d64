/*
 * One order complaint row with every value kept as a string. state is compared as the text "1", so
 * a numeric comparison would not match, and overTime goes with the handled state.
 */
package com.valbevan.rebate.javabean.order;

/**
 * 订单申诉（dataList 的每一项）：状态（"1" 为已处理）、处理日期、订单编号、提交日期和商城名。
 */
public class ComplaintlistBean {
    private String state;
    private String overTime;
    private String orderId;
    private String orderDate;
    /**
     * Name of the mall the complained order came from, shown as sent.
     */
    private String siteName;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
}
