/*
 * Read-only holder of three strings for one record; nothing here parses or formats updateDate or
 * timeToNum, they are returned as stored.
 */
package com.pelnelix.RecyclerView.bean;

/**
 * 寻宝--计算详情中最近的购买记录bean
 */
public class TreasureLastModel {
    private String updateDate;
    private String timeToNum;
    private String username;

    public String getUpdateDate() {
        return updateDate;
    }

    public String getTimeToNum() {
        return timeToNum;
    }

    public String getUsername() {
        return username;
    }
}
