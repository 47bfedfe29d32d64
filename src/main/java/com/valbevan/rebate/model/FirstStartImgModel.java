/*
 * Read-only pair of an image URL and its description; no code here assigns either, and toString
 * prints both.
 */
package com.valbevan.rebate.model;

public class FirstStartImgModel {
    private String imgurl;

    public String getImgurl() {
        return imgurl;
    }

    public String getDescription() {
        return description;
    }

    private String description;

    @Override
    public String toString() {
        return "FirstStartImgModel{" +
                "imgurl='" + imgurl + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

}
