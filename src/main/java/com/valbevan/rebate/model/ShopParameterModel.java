/*
 * Holds one product parameter as a label and value pair; both are set once through the
 * constructor, have no setters, and are printed quoted by toString.
 */
package com.valbevan.rebate.model;

/**
 * 商品参数
 */
public class ShopParameterModel {

    /**
     * Name : 内存：
     * Content : 8 GB
     */

    private String Name;
    private String Content;

    public String getName() {
        return Name;
    }

    public String getContent() {
        return Content;
    }

    public ShopParameterModel(String name, String content) {
        Name = name;
        Content = content;
    }

    @Override
    public String toString() {
        return "ShopParameterModel{" +
                "Name='" + Name + '\'' +
                ", Content='" + Content + '\'' +
                '}';
    }
}
