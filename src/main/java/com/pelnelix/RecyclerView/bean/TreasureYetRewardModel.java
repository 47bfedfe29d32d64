/*
 * Mutable record of one period whose result is out: goods name, photo and id, period id and
 * number, type id, shares bought against the total, last buy time, draw date, lottery number and
 * user name. Every field has a getter and setter except periodNum, which is read-only.
 */
package com.pelnelix.RecyclerView.bean;

/**
 * 寻宝--已揭晓bean
 */
public class TreasureYetRewardModel {
    private String GoodsName;

    private int PeriodsID;

    private String Photo;

    private int TotalCount;

    private int TypeId;

    private int buycount;
    private int goodsid;

    private int periodNum;

    private String lastBuyTime;
    private String lotteryDate;
    private String lotteryNum;
    private String username;


    /**
     * periodNum has no setter, so none of the setters below can change it.
     */
    public int getPeriodNum() {
        return periodNum;
    }
    public String getGoodsName() {
        return GoodsName;
    }

    /**
     * Setters assign directly with no checks, so null Strings and negative counts are stored as
     * given.
     */
    public void setGoodsName(String GoodsName) {
        this.GoodsName = GoodsName;
    }

    public int getPeriodsID() {
        return PeriodsID;
    }

    public void setPeriodsID(int PeriodsID) {
        this.PeriodsID = PeriodsID;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int TypeId) {
        this.TypeId = TypeId;
    }

    public int getBuycount() {
        return buycount;
    }

    public void setBuycount(int buycount) {
        this.buycount = buycount;
    }



    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public String getLastBuyTime() {
        return lastBuyTime;
    }

    public void setLastBuyTime(String lastBuyTime) {
        this.lastBuyTime = lastBuyTime;
    }

    public String getLotteryDate() {
        return lotteryDate;
    }

    public void setLotteryDate(String lotteryDate) {
        this.lotteryDate = lotteryDate;
    }

    public String getLotteryNum() {
        return lotteryNum;
    }

    public void setLotteryNum(String lotteryNum) {
        this.lotteryNum = lotteryNum;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // periodNum is not printed, and lotteryNum and username appear without the quotes used
        // around the other Strings, e.g. lotteryNum=1000012 versus Photo='a.jpg'.
        return "TreasureYetRewardModel{" +
                "GoodsName='" + GoodsName + '\'' +
                ", PeriodsID=" + PeriodsID +
                ", Photo='" + Photo + '\'' +
                ", TotalCount=" + TotalCount +
                ", TypeId=" + TypeId +
                ", buycount=" + buycount +
                ", goodsid=" + goodsid +
                ", lastBuyTime='" + lastBuyTime + '\'' +
                ", lotteryDate='" + lotteryDate + '\'' +
                ", lotteryNum=" + lotteryNum +
                ", username=" + username +
                '}';
    }
}
