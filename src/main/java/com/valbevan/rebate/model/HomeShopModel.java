/*
 * Read-only record of a site entry: site name, begin and end times, MaxRebate, image, URL,
 * description, siteid and times. The time strings are returned as stored, without parsing or the T
 * replacement used by other models.
 */
package com.valbevan.rebate.model;

public class HomeShopModel {
	public String getSiteName() {
		return siteName;
	}

	private String siteName;
	private String BeginTime;

	public String getBeginTime() {
		return BeginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getMaxRebate() {
		return MaxRebate;
	}

	public String getImg() {
		return Img;
	}

	public String getUrl() {
		return Url;
	}

	public String getDescription() {
		return description;
	}

	public int getSiteid() {
		return siteid;
	}

	public int getTimes() {
		return times;
	}

	private String EndTime;
	private String MaxRebate;
	private String Img;
	private String Url;
	private String description;
	private int siteid;

	private int rowId;
	private int times;

}
