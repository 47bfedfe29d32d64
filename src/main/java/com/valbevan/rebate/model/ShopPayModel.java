/*
 * Carries a payment type and a URL as text, read through getters only; the type is kept as a
 * String, not a number.
 */
package com.valbevan.rebate.model;

public class ShopPayModel {

    /**
     * paytype : 88
     * url : http://www.baidu.com
     */

    private String paytype;
    private String url;

    public String getPaytype() {
        return paytype;
    }

    public String getUrl() {
        return url;
    }
}
