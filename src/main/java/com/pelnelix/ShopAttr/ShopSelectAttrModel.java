/*
 * Holds one SKU's data in read-only fields: stock, buy limit, point and cash prices, timed-special
 * flag and points, image, and the comma-separated tag id dictionary that identifies its option
 * combination. Only the dictionary has a setter.
 */
package com.pelnelix.ShopAttr;

public class ShopSelectAttrModel {

    /**
     * The option adapter allows submission whenever this is not 0.
     */
    private int CanBuyNum;
    private double FullJF;
    private int Id;
    private double MarketPrice;
    private double Price;
    /**
     * Added to the option adapter's stock totals for every subset of this SKU's tag ids.
     */
    private int StoreNumber;
    /**
     * Comma-separated tag ids. The option adapter compares it as a plain string with sorted ids
     * joined by commas, so its ids must be in ascending order with no spaces.
     */
    private String Dictionary;
    private double PartialJF;
    private int IsTimeIsTimedSpecial; //0 :不是限时兑换 1：是限时兑换
    private double TimedSpecialJF;
    private String Img;

    public int getIsTimeIsTimedSpecial() {
        return IsTimeIsTimedSpecial;
    }

    public double getTimedSpecialJF() {
        return TimedSpecialJF;
    }

    public int getCanBuyNum() {
        return CanBuyNum;
    }

    public double getFullJF() {
        return FullJF;
    }

    public int getId() {
        return Id;
    }

    public double getMarketPrice() {
        return MarketPrice;
    }

    public double getPartialJF() {
        return PartialJF;
    }

    public double getPrice() {
        return Price;
    }

    public int getStoreNumber() {
        return StoreNumber;
    }

    public String getDictionary() {
        return Dictionary;
    }

    public void setDictionary(String dictionary) {
        Dictionary = dictionary;
    }

    public String getImg() {
        return Img;
    }

    @Override
    public String toString() {
        return "ShopSelectAttrModel{" +
                "CanBuyNum=" + CanBuyNum +
                ", FullJF=" + FullJF +
                ", Id=" + Id +
                ", MarketPrice=" + MarketPrice +
                ", PartialJF=" + PartialJF +
                ", Price=" + Price +
                ", StoreNumber=" + StoreNumber +
                ", dictionary='" + Dictionary + '\'' +
                '}';
    }
}
