/*
 * One hot search keyword, read-only, parsed from the key searchKeyName.
 */
package com.valbevan.rebate.model;

/**
 * 淘宝优惠券热门搜索词
 */
public class TaobaoHotWordModel {
    private String searchKeyName;

    public String getSearchKeyName() {
        return searchKeyName;
    }
}
