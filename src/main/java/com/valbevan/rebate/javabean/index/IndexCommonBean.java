/*
 * A data holder for one index entry: link, image, title, start and end times, and an on flag.
 * Every field is a String with a plain accessor.
 */
package com.valbevan.rebate.javabean.index;

public class IndexCommonBean {
    private String andurl;
    private String appimg;
    /**
     * The start and end times are raw text. Nothing here checks that the start comes before the
     * end, or decides whether the entry is currently active.
     */
    private String endtime;
    /**
     * This flag is text, not a boolean, so callers must compare its string value.
     */
    private String isappon;
    private String starttime;
    private String title;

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

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getIsappon() {
        return isappon;
    }

    public void setIsappon(String isappon) {
        this.isappon = isappon;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
