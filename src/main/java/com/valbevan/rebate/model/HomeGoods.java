/*
 * One page of goods: page, totalcount and totalpage strings plus a list of ShopInfoModel items.
 * getDataList returns the stored list itself, not a copy.
 */
package com.valbevan.rebate.model;

import java.util.ArrayList;

public class HomeGoods {
	private String page;
	private String totalcount;
	private String totalpage;
	private ArrayList<ShopInfoModel> dataList;
	public String getPage() {
		return page;
	}
	public String getTotalcount() {
		return totalcount;
	}
	public String getTotalpage() {
		return totalpage;
	}

	public ArrayList<ShopInfoModel> getDataList() {
		return dataList;
	}

}
