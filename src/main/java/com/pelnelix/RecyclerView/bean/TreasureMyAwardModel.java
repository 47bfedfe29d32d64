/*
 * Read-only record of one won item: goods name, period number and id, shares bought against the
 * total, last buy time and user id, exposed only through getters.
 */
package com.pelnelix.RecyclerView.bean;

/**
 * 寻宝--我的中奖bean
 */
public class TreasureMyAwardModel {
    private int buycount;
    private String goodsname;
    private int periodnum;
    private int periodsID;
    private int totalcount;
    /**
     * Unlike the int ids here, the user id is kept as a String.
     */
    private String UserId;
    private String lastBuyTime;


    public int getPeriodsID() {
        return periodsID;
    }

    public int getPeriodnum() {
        return periodnum;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public int getBuycount() {
        return buycount;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public String getLastBuyTime() {
        return lastBuyTime;
    }

    public String getUserId() {
        return UserId;
    }
}
