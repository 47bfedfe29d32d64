/*
 * Holds one product entry: a logo, a name, a description, a float price, a buy count and an int
 * ID, all readable through getters only.
 */
package com.valbevan.rebate.model;

import java.io.Serializable;

/**
 * 热门产品的列表
 */
 public class ShopGoodsModel implements Serializable {
    private String goodsLogo;
    private String goodsName;
    private String goodsDes;
    /**
     * A float, so the price keeps only about seven significant decimal digits.
     */
    private float goodsPrice;
    private int buyCount;
    private int goodsID;

    public int getGoodsID() {
        return goodsID;
    }

    public float getGoodsPrice() {
        return goodsPrice;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public String getGoodsLogo() {
        return goodsLogo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDes() {
        return goodsDes;
    }
}
