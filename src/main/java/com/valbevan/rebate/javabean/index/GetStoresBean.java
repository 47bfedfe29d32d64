/*
 * A data holder for one store entry: a link, two logo images, a name, a rebate description and a
 * numeric id. It is made up of plain getters and setters with no checks.
 */
package com.valbevan.rebate.javabean.index;

public class GetStoresBean {

    private String andurl;
    /**
     * The index logo and the list logo are kept as two separate image values, and no fallback from
     * one to the other happens here.
     */
    private String mindexlogo;
    private String mlistlogo;
    private String storename;
    private String rebateDescribe;
    /**
     * The id is a primitive int, so an unset id reads as 0 rather than null.
     */
    private int id;

    public String getAndurl() {
        return andurl;
    }

    public void setAndurl(String andurl) {
        this.andurl = andurl;
    }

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

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getRebateDescribe() {
        return rebateDescribe;
    }

    public void setRebateDescribe(String rebateDescribe) {
        this.rebateDescribe = rebateDescribe;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
