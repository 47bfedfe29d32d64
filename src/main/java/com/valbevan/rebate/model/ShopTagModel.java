/*
 * Holds a tag's id, its name and a selection counter.
 */
package com.valbevan.rebate.model;

public class ShopTagModel {
    /**
     * Id : 1
     * Name : zm_fx
     * ProductId : 1
     * Sort : 0
     */

    private int Id;
    private String Name;
    /**
     * 第几次选中
     */
    private int SelectNum;
    private int ProductId;
    private int Sort;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    /**
     * Returns SelectNum, which nothing in this class assigns, so it reads 0 unless it is set from
     * outside.
     */
    public int getNum() {
        return SelectNum;
    }
}
