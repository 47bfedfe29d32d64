/*
 * Home page seller category tab whose name and selection flag are both read-only here.
 */
package com.valbevan.rebate.model;

/**
 * 首页商家分类标签
 */
public class HomeShopCategory {
    private String Name;
    /** 是否选中 */
    private boolean select;

    public String getName() {
        return Name;
    }

    public boolean isSelect() {
        return select;
    }
}
