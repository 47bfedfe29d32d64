/*
 * One invite banner for the user center: the image to show and the link opened on tap, both read
 * by name.
 */
package com.valbevan.rebate.javabean.user;

/**
 * 个人中心邀请广告（inviteAd 的每一项）：图片地址和点击打开的链接。
 */
public class UCBannerBean {
    private String imgUrl;
    private String link;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
