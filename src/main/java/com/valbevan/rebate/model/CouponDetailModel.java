/*
 * Holds one coupon's ids, names, URLs, texts, dates and MaxRebate, all set at once by the
 * constructor. Eight fields also have setters for later changes. getValidDate is the one getter
 * that changes its value on the way out.
 */
package com.valbevan.rebate.model;

public class CouponDetailModel {
	private String id;
	private String logourl;
	private String couponName;
	private String appbuyurl;
	private String attention;
	private String ValidDate;
	private String getUrl;
	private int BigClassId;
	private String Name;
	private int websiteId;
	private String startDate;
	private String coupondetail;
	private String MaxRebate;

	/**
	 * Parameter order differs from field order: id, BigClassId, Name, websiteId, startDate,
	 * couponName, appbuyurl, logourl, getUrl, attention, ValidDate, coupondetail, MaxRebate.
	 * Callers must pass them exactly so.
	 */
	public CouponDetailModel(String id, int BigClassId, String Name,
			int websiteId, String startDate, String couponName,
			String appbuyurl, String logourl, String getUrl, String attention,
			String ValidDate, String coupondetail,String MaxRebate) {
		this.BigClassId = BigClassId;
		this.Name = Name;
		this.websiteId = websiteId;
		this.startDate = startDate;
		this.getUrl = getUrl;
		this.id = id;
		this.couponName = couponName;
		this.appbuyurl = appbuyurl;
		this.MaxRebate=MaxRebate;
		// The last four fields go through setters that only assign, so the result matches direct
		// assignment.
		setLogourl(logourl);
		setAttention(attention);
		setValidDate(ValidDate);
		setCoupondetail(coupondetail);

	}

	public int getBigClassId() {
		return BigClassId;
	}

	public void setBigClassId(int bigClassId) {
		BigClassId = bigClassId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getWebsiteId() {
		return websiteId;
	}

	public String getGetUrl() {
		return getUrl;
	}

	public void setGetUrl(String getUrl) {
		this.getUrl = getUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppbuyurl() {
		return appbuyurl;
	}

	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public String getValidDate() {
		// Every T becomes a space, so "xTy" reads "x y"; ValidDate must be non-null.
		return ValidDate.replaceAll("T", " ");
	}

	public void setValidDate(String ValidDate) {
		this.ValidDate = ValidDate;
	}

	public String getCoupondetail() {
		return coupondetail;
	}

	public void setCoupondetail(String coupondetail) {
		this.coupondetail = coupondetail;
	}

	public String getMaxRebate() {
		return MaxRebate;
	}
}
