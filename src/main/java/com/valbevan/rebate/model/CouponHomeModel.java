/*
 * Read-only seller entry; its Webid and num are ints and default to 0 when a key is missing.
 */
package com.valbevan.rebate.model;

/**
 * 有优惠券的商家：商家 logo、名称、券数，Webid 打开该商家的优惠券列表。
 */
public class CouponHomeModel {
	private int Webid;
	private String merchantName;
	private String logo;
	private int num;

	public int getWebid() {
		return Webid;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getLogo() {
		return logo;
	}

	public int getNum() {
		return num;
	}

}
