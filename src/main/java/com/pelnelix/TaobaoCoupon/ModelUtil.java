/*
 * Builds the local default option lists for the coupon filter bar; each call returns a new list of
 * new models, so callers may change them freely.
 */
package com.pelnelix.TaobaoCoupon;

import com.valbevan.rebate.model.FilterWordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 淘宝优惠券筛选栏的本地选项，id 与 FilterView 传给接口的值一致。
 */
public class ModelUtil {

    // 分类：本地只有“全部分类”，其余分类由接口返回
    public static List<FilterWordModel> getCategoryData() {
        List<FilterWordModel> list = new ArrayList<>();
        list.add(new FilterWordModel(0, "全部分类", true));
        return list;
    }

    // 排序方式
    public static List<FilterWordModel> getSortData() {
        List<FilterWordModel> list = new ArrayList<>();
        // The third argument is true only for the first entry of the category and sort lists; both
        // filter entries start false.
        list.add(new FilterWordModel(0, "综合排序", true));
        list.add(new FilterWordModel(9, "人气排序", false));
        list.add(new FilterWordModel(7, "最新上架", false));
        list.add(new FilterWordModel(4, "券面额", false));
        return list;
    }

    // 筛选条件：2 仅看天猫，1 仅看淘宝
    public static List<FilterWordModel> getFilterData() {
        List<FilterWordModel> list = new ArrayList<>();
        list.add(new FilterWordModel(2, "仅看天猫商品", false));
        list.add(new FilterWordModel(1, "仅看淘宝商品", false));
        return list;
    }
}
