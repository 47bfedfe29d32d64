package com.valbevan.rebate.model;

/**
 * 首页、商城的广告（轮播图）
 * siteid：0 APP内部页面（Url 为页面类名），-1 外部链接，其他为商家编号
 */
public class AdviceModel {
    private String Img;
    private String Url;
    private String Description;
    private int siteid;
    /** 本地图片资源，大于0时代替网络图片 */
    private int resID;

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getSiteid() {
        return siteid;
    }

    public int getResID() {
        return resID;
    }

    public void setResID(int resID) {
        this.resID = resID;
    }
}
