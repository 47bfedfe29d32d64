/*
 * Read-only holder of up to five image URLs in separate fields; a field that is never assigned
 * stays null, so any getter may return null.
 */
package com.pelnelix.RecyclerView.bean;

/**
 * 寻宝--图文详情bean，最多五张图片
 */
public class TreasurePictureDetailModel {
    private String photo1;
    private String photo2;
    private String photo3;
    private String photo4;
    private String photo5;

    public String getPhoto1() {
        return photo1;
    }

    public String getPhoto2() {
        return photo2;
    }

    public String getPhoto3() {
        return photo3;
    }

    public String getPhoto4() {
        return photo4;
    }

    public String getPhoto5() {
        return photo5;
    }
}
