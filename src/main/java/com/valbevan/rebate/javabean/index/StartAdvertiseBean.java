/*
 * A data holder for a start-up advertisement: image, per-platform links and a keep time. It is
 * made up of plain accessors only.
 */
package com.valbevan.rebate.javabean.index;

public class StartAdvertiseBean {

    private String andurl;
    private String appimg;
    private String iosurl;
    /**
     * The keep time is text with no unit or parsing here, so any caller that needs a duration must
     * convert it.
     */
    private String keeptime;

    public String getAndurl() {
        return andurl;
    }

    public void setAndurl(String andurl) {
        this.andurl = andurl;
    }

    public String getAppimg() {
        return appimg;
    }

    public void setAppimg(String appimg) {
        this.appimg = appimg;
    }

    public String getIosurl() {
        return iosurl;
    }

    public void setIosurl(String iosurl) {
        this.iosurl = iosurl;
    }

    public String getKeeptime() {
        return keeptime;
    }

    public void setKeeptime(String keeptime) {
        this.keeptime = keeptime;
    }
}
