/*
 * Holds the same six store fields as GetAllStoreBean.DataBean.HotStoreBean, as a separate
 * top-level type with no toString override. Both logo getters return the stored text unchanged.
 */
package com.valbevan.rebate.javabean.shop;

/**
 * Hot商家全部数据bean <br>
 */
public class HotStoreBean {

    private String andurl;
    private int id;
    private String mindexlogo;
    private String mlistlogo;
    private String rebateDescribe;
    private String storename;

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
     * No picUrl conversion here, unlike AllStoreBean.Stores.getMindexlogo.
     */
    public String getMindexlogo() {
        return mindexlogo;
    }

    public void setMindexlogo(String mindexlogo) {
        this.mindexlogo = mindexlogo;
    }

    public String getMlistlogo() {
        return mlistlogo;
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
