/*
 * Carries one order's summary: dates, source, status, price, coupon, points and commission. Only
 * getOrderdate alters its value. fltime comes back with any T it contains, unlike the timestamp
 * getters that rewrite T to a space.
 */
package com.valbevan.rebate.model;

public class OrderModel {
    private String orderdate;
    private String orderid;
    private int zmorderdate;
    private String comefrom;
    private String status;
    private String fltime;
    private String price;
    private String flCoupon;
    private String fljf;
    private double brokerage;
    private String fanliimg;

    public String getComefrom() {
        return comefrom;
    }

    public String getOrderid() {
        return orderid;
    }

    public int getZmorderdate() {
        return zmorderdate;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderdate() {
        // Each capital T becomes a space. orderdate must be non-null, or NullPointerException is
        // thrown.
        return orderdate.replaceAll("T"," ");
    }

    public String getFltime() {
        return fltime;
    }

    public String getPrice() {
        return price;
    }

    public String getFlCoupon() {
        return flCoupon;
    }

    public String getFljf() {
        return fljf;
    }

    public double getBrokerage() {
        return brokerage;
    }

    public String getFanliimg() {
        return fanliimg;
    }
}
