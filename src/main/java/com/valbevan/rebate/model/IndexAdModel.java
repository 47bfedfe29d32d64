/*
 * Carries the title, description, image, date range, link and theme of one advertisement as
 * strings behind getters. Nothing in the class assigns its fields, so each getter returns null
 * unless the fields were filled from elsewhere. The dates stay raw strings and are never parsed.
 */
package com.valbevan.rebate.model;

public class IndexAdModel {
    private String title;
    private String description;
    private String appImg;
    private String startDate;
    private String endDate;
    private String androidUrl;
    private String theme;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAppImg() {
        return appImg;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getTheme() {
        return theme;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }
}
