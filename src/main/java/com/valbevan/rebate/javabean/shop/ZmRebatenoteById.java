/*
 * Holds one text field with a seller's rebate notes, as returned by the lookup.
 */
package com.valbevan.rebate.javabean.shop;

/**
 * 商家返利注意事项内容  <br>
 */
public class ZmRebatenoteById {

    private String note;


    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
