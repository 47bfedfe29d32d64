/*
 * A data holder for one order search result: order id, state name, price, site name, store logo,
 * times and an integer value. It declares the same eight fields as OrderListBean but shares no
 * type with it. A field change made to one is therefore not reflected in the other, and instances
 * cannot be passed in place of each other.
 */
package com.valbevan.rebate.javabean.order;

public class GetOrderSearchBean {

    private String addTime;
    private String flTime;
    private String orderId;
    private String orderStateName;
    /**
     * The price is text, so any sums or comparisons need a parse step first.
     */
    private String price;
    private String websiteName;
    private String storelogo;
    /**
     * This is the only non-String field, so when left unset it reads as 0 rather than null.
     */
    private int flJF;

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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    public void setOrderStateName(String orderStateName) {
        this.orderStateName = orderStateName;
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

    public String getStorelogo() {
        return storelogo;
    }

    public void setStorelogo(String storelogo) {
        this.storelogo = storelogo;
    }
}
