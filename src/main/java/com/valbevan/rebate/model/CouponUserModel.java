/*
 * Read-only claimed coupon parsed from the response. startDate and endDate stay strings, so an
 * expiry check needs the caller to parse them, and websiteId defaults to 0 when absent.
 */
package com.valbevan.rebate.model;

/**
 * 用户领取的优惠券：商家名称与 logo、券名、优惠码、有效期、购买链接
 */
public class CouponUserModel {
    private String name;//商家名称
    private int websiteId;//商家id
    private String logourl;
    private String couponName;
    private String couponNo;//优惠码
    private String startDate;
    private String endDate;
    /**
     * Opened when the user wants to spend this coupon.
     */
    private String appbuyurl;//使用优惠券的链接

    public String getName() {
        return name;
    }

    public int getWebsiteId() {
        return websiteId;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getAppbuyurl() {
        return appbuyurl;
    }
}
