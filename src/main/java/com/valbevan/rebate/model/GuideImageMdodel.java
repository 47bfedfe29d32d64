/*
 * Holds one imgurl string, written by setImaimgurl and read by getimgurl.
 */
package com.valbevan.rebate.model;

public class GuideImageMdodel {
    private String imgurl;

    public String getimgurl() {
        return imgurl;
    }

    public void setImaimgurl(String imgurl) {
        this.imgurl = imgurl;
    }


}
