/*
 * Holds one banner image address, read-only and parsed by field name.
 */
package com.valbevan.rebate.model;

/**
 * 夺宝首页广告栏：图片地址
 */
public class TreasureBannerModel {
	private String banner;

	public String getBanner() {
		return banner;
	}
}
