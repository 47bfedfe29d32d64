/*
 * A plain data holder for one order message: order identity, times, price and site name, plus two
 * integer fields. It has no logic beyond getters and setters.
 */
package com.valbevan.rebate.javabean.app;

public class GetOrderMessagesBean {
    /**
     * The time values are kept as raw text, and nothing here parses or orders them.
     */
    private String addTime;
    private String flTime;
    private String notetime;
    private String orderDate;
    private String orderId;
    private String price;
    private String websiteName;
    /**
     * flJF and type are primitive ints, so when they are never set they read as 0. The String
     * fields read as null instead, so callers cannot tell an unset value from a real zero.
     */
    private int flJF;
    private int type;
    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getFlTime() {
        return flTime;
    }

    public void setFlTime(String flTime) {
        this.flTime = flTime;
    }

    public String getNotetime() {
        return notetime;
    }

    public void setNotetime(String notetime) {
        this.notetime = notetime;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWebsiteName() {
        return websiteName;
    }

    public void setWebsiteName(String websiteName) {
        this.websiteName = websiteName;
    }

    public int getFlJF() {
        return flJF;
    }

    public void setFlJF(int flJF) {
        this.flJF = flJF;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
