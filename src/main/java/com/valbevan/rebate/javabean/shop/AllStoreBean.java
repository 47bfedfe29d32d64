/*
 * Holds one titled group of stores, with each entry in the nested Stores class. Stores mixes store
 * fields with client-side fields (flag, showType, sort, titleName, hasAdd, WebSiteId, distance)
 * whose defaults mark them as not yet assigned. Setters store values as given. The two logo
 * getters run the stored value through ZMUrlUtil.picUrl on every call, so what a getter returns
 * need not equal what was set.
 */
package com.valbevan.rebate.javabean.shop;

import com.valbevan.rebate.util.ZMUrlUtil;

import java.util.List;

/**
 * All商家全部数据bean，自定义flag <br>
 */
public class AllStoreBean {

    private String title;
    /**
     * Stored and returned as the same reference, so changes made through getStores() show up in
     * this bean.
     */
    private List<Stores> stores;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Stores> getStores() {
        return stores;
    }

    public void setStores(List<Stores> stores) {
        this.stores = stores;
    }


    /**
     * One store entry; the logo getters are the only accessors in this class that transform their
     * value.
     */
    public static class Stores {
        private String andurl;
        private int id;
        private String mindexlogo;
        private String mlistlogo;
        private String rebateDescribe;
        private String storename;

        /**
         * Stays -1 until setFlag is called; this class never reads it itself.
         */
        private int flag = -1; //标志位
        private int showType = 0; //0默认全部商家  1特殊商家
        /**
         * -1 until a position is assigned with setSort.
         */
        private int sort = -1; //在全部商家里的排序
        private String titleName; //用于全部商家的排序
        /**
         * Starts false and changes only through setHasAdd.
         */
        private boolean hasAdd = false;//是否被add进详情的list了
        /**
         * Capitalised field name, so the setter below can assign it without "this." because its
         * parameter differs in case.
         */
        private int WebSiteId = -1;
        private int distance = 0;//距离


        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getShowType() {
            return showType;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }


        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public int getWebSiteId() {
            return WebSiteId;
        }

        public void setWebSiteId(int webSiteId) {
            WebSiteId = webSiteId;
        }

        public boolean isHasAdd() {
            return hasAdd;
        }

        public void setHasAdd(boolean hasAdd) {
            this.hasAdd = hasAdd;
        }

        public String getAndurl() {
            return andurl;
        }

        public void setAndurl(String andurl) {
            this.andurl = andurl;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returns picUrl of the raw value, not the raw value; passing this result back into
         * setMindexlogo would feed picUrl its own output on the next read.
         */
        public String getMindexlogo() {
            return ZMUrlUtil.picUrl(mindexlogo);
        }

        public void setMindexlogo(String mindexlogo) {
            this.mindexlogo = mindexlogo;
        }

        /**
         * Same conversion as getMindexlogo, applied to the list logo.
         */
        public String getMlistlogo() {
            return ZMUrlUtil.picUrl(mlistlogo);
        }

        public void setMlistlogo(String mlistlogo) {
            this.mlistlogo = mlistlogo;
        }

        public String getRebateDescribe() {
            return rebateDescribe;
        }

        public void setRebateDescribe(String rebateDescribe) {
            this.rebateDescribe = rebateDescribe;
        }

        public String getStorename() {
            return storename;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }
    }
}
