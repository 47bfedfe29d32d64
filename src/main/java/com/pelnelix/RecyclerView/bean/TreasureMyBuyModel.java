/*
 * Read-only record of one purchase: goods name, period number and id, shares bought against the
 * total, a status text, the user's own buy count, last buy time and user id, all read through
 * getters only.
 */
package com.pelnelix.RecyclerView.bean;

/**
 * 寻宝--我的购买bean
 */
public class TreasureMyBuyModel {
    private int buycount;
    private String goodsname;
    private String lastBuyTime;
    private int periodnum;
    private int periodsID;
    /**
     * Status is held as text rather than as a code number.
     */
    private String status;
    private int totalcount;
    private String UserId;
    private int userBuyCount;

    public String getUserId() {
        return UserId;
    }

    public int getBuycount() {
        return buycount;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getLastBuyTime() {
        return lastBuyTime;
    }

    public int getPeriodnum() {
        return periodnum;
    }

    public int getPeriodsID() {
        return periodsID;
    }

    public String getStatus() {
        return status;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public int getUserBuyCount() {
        return userBuyCount;
    }
}
