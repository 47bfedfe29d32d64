/*
 * Record of one period awaiting its draw: draw date and lottery number, period id and number, the
 * buyer's id and name, shares bought and last buy time. It is built whole by its constructor and
 * has no setters, and toString prints every field.
 */
package com.pelnelix.RecyclerView.bean;

/**
 * 寻宝--等待揭晓bean
 */
public class TreasurePreAwardModel {
    private String LotteryDate;
    private String LotteryNum;
    private int PeriodsID;
    private String UserId;
    private int buyCount;
    private String lastBuyTime;
    private int periodNum;
    private String username;

    /**
     * Arguments map one-to-one onto the fields in declaration order; five are Strings and three
     * are ints, so swapping two of the same type still compiles and silently stores them in the
     * wrong fields.
     */
    public TreasurePreAwardModel(String lotteryDate, String lotteryNum, int periodsID, String userId, int buyCount, String lastBuyTime, int periodNum, String username) {
        LotteryDate = lotteryDate;
        LotteryNum = lotteryNum;
        PeriodsID = periodsID;
        UserId = userId;
        this.buyCount = buyCount;
        this.lastBuyTime = lastBuyTime;
        this.periodNum = periodNum;
        this.username = username;
    }

    public String getLotteryDate() {
        return LotteryDate;
    }

    public String getLotteryNum() {
        return LotteryNum;
    }

    public int getPeriodsID() {
        return PeriodsID;
    }

    public String getUserId() {
        return UserId;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public String getLastBuyTime() {
        return lastBuyTime;
    }

    public int getPeriodNum() {
        return periodNum;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers left bare, e.g. PeriodsID=12,
        // UserId='7'.
        return "TreasurePreAwardModel{" +
                "LotteryDate='" + LotteryDate + '\'' +
                ", LotteryNum='" + LotteryNum + '\'' +
                ", PeriodsID=" + PeriodsID +
                ", UserId='" + UserId + '\'' +
                ", buyCount=" + buyCount +
                ", lastBuyTime='" + lastBuyTime + '\'' +
                ", periodNum=" + periodNum +
                ", username='" + username + '\'' +
                '}';
    }
}
