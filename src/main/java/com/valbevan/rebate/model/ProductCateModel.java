/*
 * Holds one category entry as four strings, all set through the constructor and each replaceable
 * by its own setter. The ids stay strings, and nothing converts or checks them.
 */
package com.valbevan.rebate.model;

public class ProductCateModel {
    private String Id;
    private String RebateWebsiteId;
    private String Category;
    private String RebateCase;

    /**
     * Arguments map one-to-one to the fields in declaration order. All four are String, so a
     * swapped pair compiles silently.
     */
    public ProductCateModel(String id, String rebateWebsiteId, String category, String rebateCase) {
        Id = id;
        RebateWebsiteId = rebateWebsiteId;
        Category = category;
        RebateCase = rebateCase;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getRebateWebsiteId() {
        return RebateWebsiteId;
    }

    public void setRebateWebsiteId(String rebateWebsiteId) {
        RebateWebsiteId = rebateWebsiteId;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getRebateCase() {
        return RebateCase;
    }

    public void setRebateCase(String rebateCase) {
        RebateCase = rebateCase;
    }

}
