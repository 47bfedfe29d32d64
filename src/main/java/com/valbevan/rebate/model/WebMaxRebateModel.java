/*
 * Holds the maximum rebate as text with its percent sign, a logo path and an int order-submit
 * code, all read through getters only.
 */
package com.valbevan.rebate.model;

public class WebMaxRebateModel {

    /**
     * MaxRebate : 14.5%
     * LogoUrl : /Upload/seller/201611/5840237c26663.png
     * OrderSubmit : 0
     */

    private String MaxRebate;
    private String LogoUrl;
    private int OrderSubmit;

    public String getMaxRebate() {
        return MaxRebate;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public int getOrderSubmit() {
        return OrderSubmit;
    }
}
