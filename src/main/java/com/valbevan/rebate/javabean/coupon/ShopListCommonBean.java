/*
 * A data holder for one coupon or shop list item, with price, coupon and picture fields. Every
 * member is a plain accessor except the picture getter, which passes the stored value through
 * ZMUrlUtil.url on each read. As a result, the value read back can differ from the value written.
 */
package com.valbevan.rebate.javabean.coupon;

import com.valbevan.rebate.util.ZMUrlUtil;

public class ShopListCommonBean {
    private String channeltype;

    /**
     * The coupon amount and final price are floats, but the coupon start fee is text. Arithmetic
     * between them needs a parse step, and a float carries binary rounding, so 0.1f is not exactly
     * one tenth.
     */
    private float couponAmount;
    private String couponStartFee;
    private String itemId;
    private String userType;

    private float zkFinalPrice;
    private String title;
    /**
     * The volume is stored as text and never converted.
     */
    private String volume;

    private String couponShareUrl;
    private String ison;
    private String sort;
    private String addtime;
    private String materialId;
    /**
     * This field holds the raw value exactly as set. Only getPictUrl transforms it.
     */
    private String pictUrl;

    public String getChanneltype() {
        return channeltype;
    }

    public void setChanneltype(String channeltype) {
        this.channeltype = channeltype;
    }

    public float getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(float couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponStartFee() {
        return couponStartFee;
    }

    public void setCouponStartFee(String couponStartFee) {
        this.couponStartFee = couponStartFee;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public float getZkFinalPrice() {
        return zkFinalPrice;
    }

    public void setZkFinalPrice(float zkFinalPrice) {
        this.zkFinalPrice = zkFinalPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getCouponShareUrl() {
        return couponShareUrl;
    }

    public void setCouponShareUrl(String couponShareUrl) {
        this.couponShareUrl = couponShareUrl;
    }

    public String getIson() {
        return ison;
    }

    public void setIson(String ison) {
        this.ison = ison;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getPictUrl() {
        // The stored field is never changed, so the transform runs again on every read. A caller
        // that reads a value and sets it back passes it through ZMUrlUtil.url a second time on the
        // next read.
        return ZMUrlUtil.url(pictUrl) ;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }


}
