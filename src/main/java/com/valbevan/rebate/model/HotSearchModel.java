/*
 * Immutable entry of four strings set once by the constructor. With no setters, each value stays
 * exactly as passed, null included.
 */
package com.valbevan.rebate.model;

public class HotSearchModel {


	private String id;
	private String name;
	private String url;
	private String bigclassid;

	public HotSearchModel(String id,String name,String url,String bigclassid){
		this.id = id;
		this.name = name;
		this.url = url;
		this.bigclassid = bigclassid;

	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}


	public String getBigclassid() {
		return bigclassid;
	}
}
