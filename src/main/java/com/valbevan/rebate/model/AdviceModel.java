/*
 * Banner ad data filled mostly by parsing. Only img, url, description and resID have setters, so
 * id and siteid come from the response alone.
 */
package com.valbevan.rebate.model;

/**
 * 广告位（首页、商城 banner）：图片、链接和描述。
 * siteid 决定点击后的去处：0 为 APP 内部页面（url 是界面的类名，可带 ?key=value 参数），
 * -1 为外部网页，其他为该 id 的返利商家网页。resID 是本地图片资源，大于 0 时代替 img。
 */
public class AdviceModel {
    private int id;
    private String img;
    private String url;
    private String description;
    private int siteid;
    /**
     * Any value above 0 wins over img; 0, the default when unset, keeps the remote image.
     */
    private int resID;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
