/*
 * Mutable filter entry that can be built empty and filled through setters, or created whole
 * through the constructor.
 */
package com.valbevan.rebate.model;

/**
 * 商品筛选的一项：编号、名称、已选的值与已选值的编号（0 为全部）
 */
public class ShopScreenModel {
    private int id;
    private String name;
    private String value;
    /**
     * 0 means all options; any other value names the picked option, whose display text is kept in
     * value.
     */
    private int attrId;

    /**
     * Leaves the ints at 0 and the strings null, so a bare entry reads as all.
     */
    public ShopScreenModel() {
    }

    public ShopScreenModel(int id, String name, String value, int attrId) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.attrId = attrId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getAttrId() {
        return attrId;
    }

    public void setAttrId(int attrId) {
        this.attrId = attrId;
    }
}
