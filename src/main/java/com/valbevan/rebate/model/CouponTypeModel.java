/*
 * Coupon category built in code through the constructor; only isSelect can change, so a dialog
 * flips it while id and title stay fixed.
 */
package com.valbevan.rebate.model;

/**
 * 优惠券分类：id（0 为全部）、标题，isSelect 为分类弹窗里的选中状态。
 */
public class CouponTypeModel {
	private int id;
	private String title;
	private boolean isSelect;

	public CouponTypeModel(int id, String title, boolean isSelect) {
		this.id = id;
		this.title = title;
		this.isSelect = isSelect;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
