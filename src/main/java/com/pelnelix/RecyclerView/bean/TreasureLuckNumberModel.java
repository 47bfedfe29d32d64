/*
 * Holds one lucky-number string, fixed by the constructor and read through its single getter; no
 * setter exists.
 */
package com.pelnelix.RecyclerView.bean;

/**
 * 寻宝--幸运码弹出框bean
 */
public class TreasureLuckNumberModel {
    private String LuckyNum;

    public String getLuckyNum() {
        return LuckyNum;
    }

    public TreasureLuckNumberModel(String luckyNum) {
        LuckyNum = luckyNum;
    }
}
