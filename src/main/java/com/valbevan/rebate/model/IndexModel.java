/*
 * Holds one list entry's id, name, BigClassId, url, TopRatio and fltype, all as strings passed to
 * the constructor.
 */
package com.valbevan.rebate.model;

/**
 * 首页热门返利app列表
 */
public class IndexModel {
	private String Id;
	private String Name;
	private String BigClassId;
	public String getBigClassId() {
		return BigClassId;
	}

	public void setBigClassId(String bigClassId) {
		BigClassId = bigClassId;
	}

	private String Url;
	private String TopRatio;
	
	
	
	/**
	 * Returns TopRatio without its last two characters; for example, a 6-character value gives its
	 * first 4. A value shorter than two characters makes substring throw.
	 */
	public String getTopRatio() {
		return TopRatio.substring(0, TopRatio.length()-2);
	}

	public void setTopRatio(String topRatio) {
		TopRatio = topRatio;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	/**
	 * This method and BigClassId(String) read and write the same field as getBigClassId and
	 * setBigClassId.
	 */
	public String BigClassId() {
		return BigClassId;
	}

	public void BigClassId(String bigclass) {
		this.BigClassId = bigclass;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public IndexModel(String id, String name, String bigClassId, String url,String toprotio,String fltype) {
		Id = id;
		Name = name;
		BigClassId = bigClassId;
		Url = url;
		TopRatio = toprotio;
		this.fltype = fltype;
	}

	public String getFltype() {
		return fltype;
	}

	public void setFltype(String fltype) {
		this.fltype = fltype;
	}

	/**
	 * Declared last, but the constructor sets it with the other fields.
	 */
	private String fltype;

}
