/*
 * Holds one order record with its source, price, coupon value and two timestamps. Both timestamp
 * getters rewrite their value on read, while toString prints the stored raw forms.
 */
package com.valbevan.rebate.model;

public class LetterDetailModel {

    private String orderid;
    private String comefrom;
    private double price;
    private String flCoupon;
    private String orderdate;
    private String fltime;
    private int type;

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public double getPrice() {
        return price;
    }


    public String getFlCoupon() {
        return flCoupon;
    }

    /**
     * replaceAll treats "T" as a pattern and swaps every capital T for a space, not just the
     * date-time separator. A null orderdate throws NullPointerException here.
     */
    public String getOrderdate() {
        return orderdate.replaceAll("T", " ");
    }

    public void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }

    /**
     * Applies the same T-to-space rewrite as getOrderdate to fltime, with the same need for a
     * non-null value.
     */
    public String getFltime() {
        return fltime.replaceAll("T", " ");
    }

    public void setFltime(String fltime) {
        this.fltime = fltime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Built from the raw fields, so timestamps appear here with their T, unlike in the
        // getters. Null fields print as null instead of throwing.
        return "LetterDetailModel{" +
                "orderid='" + orderid + '\'' +
                ", comefrom='" + comefrom + '\'' +
                ", price=" + price +
                ", flCoupon=" + flCoupon +
                ", orderdate='" + orderdate + '\'' +
                ", fltime='" + fltime + '\'' +
                ", type=" + type +
                '}';
    }
}
