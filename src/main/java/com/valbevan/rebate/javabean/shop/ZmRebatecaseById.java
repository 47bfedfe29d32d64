/*
 * Holds three text fields for one rebate-case entry, each stored and returned unchanged.
 */
package com.valbevan.rebate.javabean.shop;

/**
 * 推荐返利案例列表内容  <br>
 */
public class ZmRebatecaseById {

    private String category;
    /**
     * Kept as a String, so this class performs no numeric parsing or validation.
     */
    private String ensureratio;
    private String rebatecase;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getEnsureratio() {
        return ensureratio;
    }

    public void setEnsureratio(String ensureratio) {
        this.ensureratio = ensureratio;
    }

    public String getRebatecase() {
        return rebatecase;
    }

    public void setRebatecase(String rebatecase) {
        this.rebatecase = rebatecase;
    }
}
