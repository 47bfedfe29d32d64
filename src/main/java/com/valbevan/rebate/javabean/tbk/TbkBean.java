/*
 * Holds item fields under snake_case names, plus volume and jf. Coupon amount and final price are
 * doubles, and the other fields are Strings. Every accessor stores or returns its value unchanged,
 * and no value is derived from another.
 */
package com.valbevan.rebate.javabean.tbk;

public class TbkBean {

    private String title;
    private String shop_title;
    private String white_image;
    /**
     * A double, so sums inherit binary rounding; for example 0.1 + 0.2 gives 0.30000000000000004,
     * and displayed amounts may need formatting.
     */
    private double coupon_amount;
    private double zk_final_price;
    private String coupon_share_url;
    private String user_type;

    /**
     * Kept as a String, so no numeric parsing happens here.
     */
    private String volume;
    /**
     * These accessors come before the jf field's declaration, which Java allows because a method
     * body may use a field declared later in the class.
     */
    public String getJf() {
        return jf;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    private String jf;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public String getWhite_image() {
        return white_image;
    }

    public void setWhite_image(String white_image) {
        this.white_image = white_image;
    }

    public double getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(double coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getCoupon_share_url() {
        return coupon_share_url;
    }

    public void setCoupon_share_url(String coupon_share_url) {
        this.coupon_share_url = coupon_share_url;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * Defaults to 0.0 until set.
     */
    public double getZk_final_price() {
        return zk_final_price;
    }

    public void setZk_final_price(double zk_final_price) {
        this.zk_final_price = zk_final_price;
    }
}
