/*
 * Holds a shop entry with id, name, logo, URL, BigClassId, MaxRebate, topRatio and isactivity. It
 * also has two booleans, isSelect and isShowCheckBox, that the constructor does not take. Those
 * booleans change only through their setters, and every field except isactivity has a setter.
 */
package com.valbevan.rebate.model;

public class FavoriteShopModel {
	private String Id;
	private String name;
	private String logourl;
	private String Url;
	private int BigClassId;
	public int getIsactivity() {
		return isactivity;
	}

	private int isactivity;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}


	/**
	 * Seven arguments fill the data fields. isactivity is not among them, so objects built here
	 * report 0 from getIsactivity.
	 */
	public FavoriteShopModel(String id, String name, String logourl,
			String Url, int bigClassId, String maxRebate, String topRatio) {
		super();
		Id = id;
		this.name = name;
		this.logourl = logourl;
		this.Url = Url;
		BigClassId = bigClassId;
		MaxRebate = maxRebate;
		this.topRatio = topRatio;
		// Both flags begin false for every new object, matching Java's default for boolean fields.
		isSelect = false;
		isShowCheckBox = false;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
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

	private String MaxRebate;

	public String getTopRatio() {
		return topRatio;
	}

	public void setTopRatio(String topRatio) {
		this.topRatio = topRatio;
	}

	private String topRatio;

	private boolean isSelect;

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	private boolean isShowCheckBox;

	public boolean isShowCheckBox() {
		return isShowCheckBox;
	}

	public void setShowCheckBox(boolean isShowCheckBox) {
		this.isShowCheckBox = isShowCheckBox;
	}

	/**
	 * The text includes both flags, so two objects with equal data can print differently.
	 */
	@Override
	public String toString() {
		return "FavoriteShopModel [id=" + Id + ", name=" + name + ", logourl="
				+ logourl + ", Url=" + Url + ", BigClassId=" + BigClassId
				+ ", maxRebate=" + MaxRebate + ", topRatio=" + topRatio
				+ ", isSelect=" + isSelect + ", isShowCheckBox="
				+ isShowCheckBox + "]";
	}

}
