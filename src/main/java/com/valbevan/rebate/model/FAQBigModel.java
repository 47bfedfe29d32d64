/*
 * FAQ category with a string Id and Name matched to JSON keys by exact case.
 */
package com.valbevan.rebate.model;

/**
 * 常见问题的大类
 */
public class FAQBigModel {
    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
