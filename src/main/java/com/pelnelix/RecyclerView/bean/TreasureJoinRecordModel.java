/*
 * Read-only record of one participation entry: shares bought, record and user ids, IP, pay date
 * and user name. With no setters or constructor, its fields are only read back through getters.
 */
package com.pelnelix.RecyclerView.bean;

/**
 * 寻宝--参与记录bean
 */
public class TreasureJoinRecordModel {
    private int BuyingCount;
    private int RecordId;
    private String UserIP;
    private int UserId;
    private String payDate;
    private String username;

    public int getBuyingCount() {
        return BuyingCount;
    }

    public int getRecordId() {
        return RecordId;
    }

    public String getUserIP() {
        return UserIP;
    }

    public int getUserId() {
        return UserId;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getUsername() {
        return username;
    }
}
