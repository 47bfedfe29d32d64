/*
 * A coupon menu entry that pairs the label shown to the user with the value sent back when that
 * category is requested.
 */
package com.valbevan.rebate.javabean.coupon;

/**
 * 优惠券分类菜单的一项：显示的名称和请求用的分类 ID。
 */
public class CouponMenuBean {
    private String name;
    /**
     * Kept as a string and passed on unchanged.
     */
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
