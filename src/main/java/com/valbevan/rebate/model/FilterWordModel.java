/*
 * Filter panel item built in code. The four-argument constructor delegates to the three-argument
 * one and then adds counts, so id, name and select are always set in one place.
 */
package com.valbevan.rebate.model;

/**
 * 筛选面板的一项：排序方式、分类或筛选条件。
 * id 是传给接口的值，counts 是该分类下的商品数，select 只在本地记录是否选中。
 */
public class FilterWordModel {
    private int id;
    private String name;
    private int counts;
    private boolean select;

    /**
     * Leaves counts at 0, for entries that show no item count.
     */
    public FilterWordModel(int id, String name, boolean select) {
        this.id = id;
        this.name = name;
        this.select = select;
    }

    /**
     * Calls the shorter constructor first, so a change to the common fields needs editing only
     * there.
     */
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

    public int getCounts() {
        return counts;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
