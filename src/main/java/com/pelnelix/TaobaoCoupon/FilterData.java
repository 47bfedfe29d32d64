/*
 * Holds the three option lists of the coupon filter bar (categories, sort orders and filter
 * conditions), each stored by reference as passed to its setter.
 */
package com.pelnelix.TaobaoCoupon;

import com.valbevan.rebate.model.FilterWordModel;

import java.util.List;

/**
 * 淘宝优惠券筛选栏的数据：分类、排序方式和筛选条件三组选项。
 */
public class FilterData {

    private List<FilterWordModel> category;
    private List<FilterWordModel> sorts;
    private List<FilterWordModel> filters;

    public void setCategory(List<FilterWordModel> category) {
        this.category = category;
    }

    public void setSorts(List<FilterWordModel> sorts) {
        this.sorts = sorts;
    }

    public void setFilters(List<FilterWordModel> filters) {
        this.filters = filters;
    }
}
