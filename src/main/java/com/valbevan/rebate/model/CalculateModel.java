/*
 * Mutable bean of four strings and one int count, each with a plain getter and setter and no
 * validation. Nothing here relates the values to one another.
 */
package com.valbevan.rebate.model;

public class CalculateModel {
	private String LotteryNum;
	private String NumA;
	private String NumB;
	/**
	 * The only numeric field; it stays 0 until setTotalCount is called, while the string fields
	 * start as null.
	 */
	private int totalCount;
	private String SearchUrl;

	public String getLotteryNum() {
		return LotteryNum;
	}

	public void setLotteryNum(String lotteryNum) {
		LotteryNum = lotteryNum;
	}

	public String getNumA() {
		return NumA;
	}

	public void setNumA(String numA) {
		NumA = numA;
	}

	public String getNumB() {
		return NumB;
	}

	public void setNumB(String numB) {
		NumB = numB;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getSearchUrl() {
		return SearchUrl;
	}

	public void setSearchUrl(String searchUrl) {
		SearchUrl = searchUrl;
	}

}
