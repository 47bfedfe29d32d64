/*
 * Read-only shop record of MaxRebate, Url, Id, Name, LogoUrl and ClassList; ClassList is kept as a
 * single String and returned unparsed.
 */
package com.valbevan.rebate.model;

public class HotShopActivityModel {
    private String MaxRebate;

    public String getMaxRebate() {
        return MaxRebate;
    }

    public String getUrl() {
        return Url;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public String getClassList() {
        return ClassList;
    }

    private String Url;
    private int Id;
    private String Name;
    private String LogoUrl;
    private String ClassList;


}
