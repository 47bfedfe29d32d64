/*
 * Wraps three int counters, total, totalPage and pageIndex, together with a list of CouponsBean
 * entries, and the outer class has getters only. The nested CouponsBean has a getter and a setter
 * for each of its seventeen fields. Because it is static, instances can be created and filled
 * without any ShopCouModel around them.
 */
package com.valbevan.rebate.model;

import java.util.ArrayList;

public class ShopCouModel {
    private int total;
    private int totalPage;
    private int pageIndex;
    /**
     * Null until assigned. getCoupons returns this same list object, so a caller's additions or
     * removals change this instance.
     */
    private ArrayList<CouponsBean> coupons;

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public ArrayList<CouponsBean> getCoupons() {
        return coupons;
    }

    public static class CouponsBean {
        /**
         * $ is a legal character in Java identifiers, so $id is an ordinary field kept apart from
         * id, with accessors get$id and set$id.
         */
        private String $id;
        private String id;
        private String name;
        private int bigClassId;
        private int sales;
        private double price;
        private double afterSale;
        private String mainImg;
        /**
         * This per-entry total is a separate field from the outer class's total; the two are never
         * read or set together.
         */
        private int total;
        private int noGet;
        /**
         * The field named get is read through getGet and written through setGet.
         */
        private int get;
        /**
         * Declared int, unlike the double price and afterSale, so it can hold whole amounts only.
         */
        private int couponMoney;
        private int type;//商品类型
        private String pCLink;//web端链接
        private String wapLink;//微信公众号
        private String appLink;//安卓APP
        private String iosLink;//ios的APPlink

        public String get$id() {
            return $id;
        }

        public void set$id(String $id) {
            this.$id = $id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getBigClassId() {
            return bigClassId;
        }

        public void setBigClassId(int bigClassId) {
            this.bigClassId = bigClassId;
        }

        public int getSales() {
            return sales;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getAfterSale() {
            return afterSale;
        }

        public void setAfterSale(double afterSale) {
            this.afterSale = afterSale;
        }

        public String getMainImg() {
            return mainImg;
        }

        public void setMainImg(String mainImg) {
            this.mainImg = mainImg;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getNoGet() {
            return noGet;
        }

        public void setNoGet(int noGet) {
            this.noGet = noGet;
        }

        public int getGet() {
            return get;
        }

        public void setGet(int get) {
            this.get = get;
        }


        public int getCouponMoney() {
            return couponMoney;
        }

        public void setCouponMoney(int couponMoney) {
            this.couponMoney = couponMoney;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPCLink() {
            return pCLink;
        }

        public void setPCLink(String pCLink) {
            this.pCLink = pCLink;
        }

        public String getWapLink() {
            return wapLink;
        }

        public void setWapLink(String wapLink) {
            this.wapLink = wapLink;
        }

        public String getAppLink() {
            return appLink;
        }

        public void setAppLink(String appLink) {
            this.appLink = appLink;
        }

        public String getIosLink() {
            return iosLink;
        }

        public void setIosLink(String iosLink) {
            this.iosLink = iosLink;
        }
    }
}
