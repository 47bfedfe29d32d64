/*
 * A Serializable store record with five fields. It can be built empty and filled through setters,
 * or built in one step through the full constructor.
 */
package com.valbevan.rebate.javabean.shop;

import java.io.Serializable;

public class GetCollectStoreBean implements Serializable {

    private String andurl;
    private String mindexlogo;
    private String mlistlogo;
    private String storename;
    private int id;

    /**
     * Leaves the strings null and id at 0.
     */
    public GetCollectStoreBean(){

    }

    /**
     * Takes the fields in declaration order, with id last.
     */
    public GetCollectStoreBean(String andurl, String mindexlogo, String mlistlogo, String storename, int id) {
        this.andurl = andurl;
        this.mindexlogo = mindexlogo;
        this.mlistlogo = mlistlogo;
        this.storename = storename;
        this.id = id;
    }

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

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

}
