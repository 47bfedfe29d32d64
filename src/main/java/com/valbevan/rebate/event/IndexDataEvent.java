/*
 * Mutable event carrying one index-data string; it extends neither event base class.
 */
package com.valbevan.rebate.event;

public class IndexDataEvent {
    public IndexDataEvent(String indexData) {
        this.indexData = indexData;
    }

    String indexData;

    public String getIndexData() {
        return indexData;
    }

    public void setIndexData(String indexData) {
        this.indexData = indexData;
    }


}
