package com.valbevan.rebate.model;

/**
 * 筛选项：排序方式、分类或过滤条件，select 为是否选中，counts 为该分类下的商品数
 */
public class FilterWordModel {
    private int id;
    private String name;
    private boolean select;
    private int counts;

    public FilterWordModel(int id, String name, boolean select) {
        this.id = id;
        this.name = name;
        this.select = select;
    }

    public FilterWordModel(int id, String name, boolean select, int counts) {
        this(id, name, select);
        this.counts = counts;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getCounts() {
        return counts;
    }
}
