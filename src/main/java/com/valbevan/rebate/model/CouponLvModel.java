/*
 * Holds a coupon list entry: ids, name, URLs, logo, MaxRebate, merchant and validity text. The
 * constructor sets eight fields, and merchantName is set only through its setter.
 */
package com.valbevan.rebate.model;

public class CouponLvModel {
	private String id;
	private String couponName;
	private String appbuyurl;
	private String logourl;
	private String ValidDate;
	private String merchantName;
	private int websiteId;
	private int BigClassId;
	private String MaxRebate;
	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getAppbuyurl() {
		return appbuyurl;
	}

	public int getWebsiteId() {
		return websiteId;
	}

	public void setWebsiteId(int websiteId) {
		this.websiteId = websiteId;
	}

	public int getBigClassId() {
		return BigClassId;
	}

	public void setBigClassId(int bigClassId) {
		BigClassId = bigClassId;
	}

	public String getMaxRebate() {
		return MaxRebate;
	}

	public void setMaxRebate(String maxRebate) {
		MaxRebate = maxRebate;
	}

	public void setAppbuyurl(String appbuyurl) {
		this.appbuyurl = appbuyurl;
	}

	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	/**
	 * The ids and MaxRebate come before the name and URLs, and the last argument fills the getUrl
	 * field declared further down.
	 */
	public CouponLvModel(String id, int websiteId, int BigClassId,
						 String MaxRebate, String couponName, String appbuyurl, String logourl,
						 String getUrl) {
		// id, couponName and appbuyurl pass through setters that only assign, so they end the same
		// as the direct assignments below.
		setId(id);
		setCouponName(couponName);
		setAppbuyurl(appbuyurl);
		this.websiteId = websiteId;
		this.BigClassId=BigClassId;
		this.MaxRebate=MaxRebate;
		this.logourl = logourl;
		this.getUrl = getUrl;
	}

	/**
	 * Each T becomes a space, so "xTy" gives "x y".
	 */
	public String getValidDate() {
		return ValidDate.replaceAll("T", " ");
	}

	private String getUrl;

	public String getGetUrl() {
		return getUrl;
	}

	public void setGetUrl(String getUrl) {
		this.getUrl = getUrl;
	}

	/**
	 * The text leaves out websiteId, BigClassId and MaxRebate.
	 */
	@Override
	public String toString() {
		return "CouponLvModel [id=" + id + ", couponName=" + couponName
				+ ", appbuyurl=" + appbuyurl + ", logourl=" + logourl
				+ ", ValidDate=" + ValidDate + ", merchantName=" + merchantName
				+ ", getUrl=" + getUrl + "]";
	}
}
