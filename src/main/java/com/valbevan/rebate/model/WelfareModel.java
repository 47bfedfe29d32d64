/*
 * Read-only welfare item whose capitalized fields must match JSON keys exactly; missing keys leave
 * null.
 */
package com.valbevan.rebate.model;

/**
 * 福利：图片、说明（也作网页标题）、链接
 * 福利列表和顶部轮显图共用
 */
public class WelfareModel {
    private String Img;
    private String Description;
    private String Url;

    public String getImg() {
        return Img;
    }

    public String getDescription() {
        return Description;
    }

    public String getUrl() {
        return Url;
    }
}
