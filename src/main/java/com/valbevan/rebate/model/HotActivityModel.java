/*
 * Holds one activity entry: class and item ids, days left, name, URL, image, logo, row and sort
 * numbers, title, MaxRebate and times. The ten-argument constructor fills all but MaxRebate and
 * times. Those two stay null and 0 for objects it builds, and neither has a setter.
 */
package com.valbevan.rebate.model;

public class HotActivityModel {
	/**
	 * Argument order is bigClassId, id, leftDay, name, url, img, logoUrl, rowId, sort, title. The
	 * three leading ints and the two later ones share a type, so a swap still compiles.
	 */
	public HotActivityModel(int bigClassId, int id, int leftDay, String name,
			String url, String img, String logoUrl, int rowId, int sort,
			String title) {
		super();
		BigClassId = bigClassId;
		Id = id;
		LeftDay = leftDay;
		Name = name;
		Url = url;
		this.img = img;
		this.logoUrl = logoUrl;
		this.rowId = rowId;
		this.sort = sort;
		this.title = title;
	}

	private int BigClassId;

	public int getBigClassId() {
		return BigClassId;
	}

	public void setBigClassId(int bigclassid) {
		BigClassId = bigclassid;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getLeftDay() {
		return LeftDay;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private int Id;
	private int LeftDay;
	private String Name;
	private String Url;
	private String img;
	private String logoUrl;

	public String getMaxRebate() {
		return MaxRebate;
	}

	public int getTimes() {
		return times;
	}

	private String MaxRebate;
	private int rowId;
	private int times;

	private int sort;

	/**
	 * rowId and sort appear only here, and times is left out.
	 */
	@Override
	public String toString() {
		return "HotActivityModel{" +
				"BigClassId=" + BigClassId +
				", Id=" + Id +
				", LeftDay=" + LeftDay +
				", Name='" + Name + '\'' +
				", Url='" + Url + '\'' +
				", img='" + img + '\'' +
				", logoUrl='" + logoUrl + '\'' +
				", rowId=" + rowId +
				", sort=" + sort +
				", title='" + title + '\'' +
				", MaxRebate='" + MaxRebate + '\'' +
				'}';
	}

	private String title;
}
