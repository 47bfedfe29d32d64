/*
 * Holds thirteen values describing one item and its round: five ints and eight strings. The
 * constructor fills them in one step, and matching getter/setter pairs read or replace each value.
 * toString renders them as a single line of text.
 */
package com.valbevan.rebate.model;

public class TreasureDetailModel {
	/**
	 * Field names mix capitalised and camel-case spellings, while the accessors normalise them, as
	 * in getGoodsID and getBuycount.
	 */
	private int GoodsID;
	private int periodNum;
	private String GoodsName;
	private String GoodsIntroduction;
	private String goodsPhoto;
	/**
	 * The counts are plain ints with no range checks, so a negative value or a buycount above
	 * TotalCount is stored as given.
	 */
	private int TotalCount;
	private int buycount;
	private int MaxFrequency;
	/**
	 * The dates are strings, so no format is enforced and nothing compares lotteryDate with
	 * endDate.
	 */
	private String lotteryDate;
	private String endDate;
	private String username;
	private String lotteryNum;
	private String UserId;

	/**
	 * Parameters follow the field order, and none of the int or string arguments are validated.
	 */
	public TreasureDetailModel(int goodsID, int periodNum, String goodsName,
                               String goodsIntroduction, String goodsPhoto, int totalCount,
                               int buycount, int maxFrequency, String lotteryDate,
                               String endDate, String username, String lotteryNum, String userId) {
		// Explicit call to Object's no-argument constructor; it does nothing beyond what Java
		// performs implicitly.
		super();
		// Fields whose names differ from the parameter only in case are assigned without this.,
		// while same-named ones such as periodNum need this. so they do not assign the parameter
		// to itself.
		GoodsID = goodsID;
		this.periodNum = periodNum;
		GoodsName = goodsName;
		GoodsIntroduction = goodsIntroduction;
		this.goodsPhoto = goodsPhoto;
		TotalCount = totalCount;
		this.buycount = buycount;
		MaxFrequency = maxFrequency;
		this.lotteryDate = lotteryDate;
		this.endDate = endDate;
		this.username = username;
		this.lotteryNum = lotteryNum;
		UserId = userId;
	}
	public int getGoodsID() {
		return GoodsID;
	}
	public void setGoodsID(int goodsID) {
		GoodsID = goodsID;
	}
	public int getPeriodNum() {
		return periodNum;
	}
	public void setPeriodNum(int periodNum) {
		this.periodNum = periodNum;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public String getGoodsIntroduction() {
		return GoodsIntroduction;
	}
	public void setGoodsIntroduction(String goodsIntroduction) {
		GoodsIntroduction = goodsIntroduction;
	}
	public String getGoodsPhoto() {
		return goodsPhoto;
	}
	public void setGoodsPhoto(String goodsPhoto) {
		this.goodsPhoto = goodsPhoto;
	}
	public int getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}
	public int getBuycount() {
		return buycount;
	}
	public void setBuycount(int buycount) {
		this.buycount = buycount;
	}
	public int getMaxFrequency() {
		return MaxFrequency;
	}
	public void setMaxFrequency(int maxFrequency) {
		MaxFrequency = maxFrequency;
	}
	public String getLotteryDate() {
		return lotteryDate;
	}
	public void setLotteryDate(String lotteryDate) {
		this.lotteryDate = lotteryDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getLotteryNum() {
		return lotteryNum;
	}
	public void setLotteryNum(String lotteryNum) {
		this.lotteryNum = lotteryNum;
	}
	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}
	/**
	 * Prints each field except UserId, quoting the string values and leaving ints bare, e.g.
	 * GoodsID=5, GoodsName='x'.
	 */
	@Override
	public String toString() {
		return "TreasureDetailModel{" +
				"GoodsID=" + GoodsID +
				", periodNum=" + periodNum +
				", GoodsName='" + GoodsName + '\'' +
				", GoodsIntroduction='" + GoodsIntroduction + '\'' +
				", goodsPhoto='" + goodsPhoto + '\'' +
				", TotalCount=" + TotalCount +
				", buycount=" + buycount +
				", MaxFrequency=" + MaxFrequency +
				", lotteryDate='" + lotteryDate + '\'' +
				", endDate='" + endDate + '\'' +
				", username='" + username + '\'' +
				", lotteryNum='" + lotteryNum + '\'' +
				'}';
	}
}
