/*
 * Carries one coupon's id, name, purchase link, image and coupon number, all as strings.
 */
package com.valbevan.rebate.model;

public class CouponModel {
	private String id;
	private String couponName;
	private String appbuyurl;
	private String img;
	private String couponNo;

	/**
	 * Only four fields are set here, so couponNo stays null until setCouponNo is called.
	 */
	public CouponModel(String id, String couponName, String appbuyurl,
			String img) {
		setId(id);
		setCouponName(couponName);
		setAppbuyurl(appbuyurl);
		this.img = img;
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

	public void setAppbuyurl(String appbuyurl) {
		this.appbuyurl = appbuyurl;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCouponNo() {
		return couponNo;
	}

	public void setCouponNo(String couponNo) {
		this.couponNo = couponNo;
	}

}
