/*
 * Carries only an image name, which is all a row needs to show its picture.
 */
package com.valbevan.rebate.javabean.index;

/**
 * 首页商超的一项：图片文件名（拼在商超图片目录之后）。
 */
public class GetShopBean {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
