/*
 * One price comparison result, read-only, with capitalized field names that must match the JSON
 * keys exactly. Price is a string, so sorting by price needs parsing first.
 */
package com.valbevan.rebate.model;

/**
 * 比价结果：一个商家出售的同名商品及其价格
 */
public class ComparePriceModel {

    private String Id;
    private String WebId;
    private String WebName;
    private String logo;
    private String GoodsName;
    private String Price;
    private String Url;

    public String getId() {
        return Id;
    }

    public String getWebId() {
        return WebId;
    }

    public String getWebName() {
        return WebName;
    }

    public String getLogo() {
        return logo;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public String getPrice() {
        return Price;
    }

    public String getUrl() {
        return Url;
    }
}
