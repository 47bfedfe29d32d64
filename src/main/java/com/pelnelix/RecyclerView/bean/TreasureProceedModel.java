/*
 * Mutable record of one period still in progress: goods name, photo and id, draw date, a
 * Lotterying flag, period id and number, type id, shares bought against the total and last buy
 * time. It also carries two timing values, countdown and endTime, which the no-arg constructor
 * leaves at zero until setters fill them. toString prints the listed fields but not goodsid,
 * countdown or endTime.
 */
package com.pelnelix.RecyclerView.bean;

/**
 * 寻宝--进行中Bean
 */

public class TreasureProceedModel {
    private String GoodsName;

    private String LotteryDate;

    private int Lotterying;

    private int PeriodsID;

    private int TotalCount;

    private int TypeId;

    private int buycount;

    private String goodsPhoto;

    private String lastBuyTime;

    private int periodNum;
    /**
     * goodsid has a getter but no setter, unlike every other field of this class.
     */
    private int goodsid;

    public int getGoodsid() {
        return goodsid;
    }

    private long countdown;  //倒计时差值
    private long endTime;    //结束的时间

    /**
     * Explicit no-arg constructor so the object can be made empty and filled through setters; ints
     * and longs start at 0 and Strings at null.
     */
    public TreasureProceedModel() {
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String GoodsName) {
        this.GoodsName = GoodsName;
    }


    public String getLotteryDate() {
        return LotteryDate;
    }

    public void setLotteryDate(String LotteryDate) {
        this.LotteryDate = LotteryDate;
    }

    public int getLotterying() {
        return Lotterying;
    }

    public void setLotterying(int Lotterying) {
        this.Lotterying = Lotterying;
    }

    public int getPeriodsID() {
        return PeriodsID;
    }

    public void setPeriodsID(int PeriodsID) {
        this.PeriodsID = PeriodsID;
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

    public String getGoodsPhoto() {
        return goodsPhoto;
    }

    public void setGoodsPhoto(String goodsPhoto) {
        this.goodsPhoto = goodsPhoto;
    }

    public String getLastBuyTime() {
        return lastBuyTime;
    }

    public void setLastBuyTime(String lastBuyTime) {
        this.lastBuyTime = lastBuyTime;
    }

    public int getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(int periodNum) {
        this.periodNum = periodNum;
    }

    /**
     * countdown and endTime are plain longs starting at 0; nothing in this class keeps them
     * consistent with each other or with LotteryDate.
     */
    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // Leaves out goodsid, countdown and endTime, so two objects differing only in those print
        // identically.
        return "TreasureProceedModel{" +
                "GoodsName='" + GoodsName + '\'' +
                ", LotteryDate='" + LotteryDate + '\'' +
                ", Lotterying=" + Lotterying +
                ", PeriodsID=" + PeriodsID +
                ", TotalCount=" + TotalCount +
                ", TypeId=" + TypeId +
                ", buycount=" + buycount +
                ", goodsPhoto='" + goodsPhoto + '\'' +
                ", lastBuyTime='" + lastBuyTime + '\'' +
                ", periodNum=" + periodNum +
                '}';
    }
}
