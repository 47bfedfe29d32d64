/*
 * Holds one store entry: id, name, class, link, logo, top ratio, type and maximum rebate. The
 * constructor sets these together, and each can be replaced through its setter.
 */
package com.valbevan.rebate.model;

/**
 * 商城model
 */
public class SellerModel {

    private String Id;
    private String Name;
    private String Bigclass;
    private String Url;
    private String logo;
    private String TopRatio;
    private String fltype;
    private String MaxRebate;
    /**
     * isactivity is not a constructor parameter and has no setter, so nothing in the class moves
     * it off its default zero.
     */
    private int isactivity;

    public SellerModel(String id, String name, String bigclass, String url, String logoUrl, String topRatio, String fltype,String maxrebate) {
        Id = id;
        Name = name;
        Bigclass = bigclass;
        Url = url;
        logo = logoUrl;
        TopRatio = topRatio;
        this.fltype = fltype;
        this.MaxRebate = maxrebate;
    }

    public String getFltype() {
        return fltype;
    }

    public void setFltype(String fltype) {
        this.fltype = fltype;
    }

    /**
     * Returns TopRatio minus its last two characters; for example, a stored value of length five
     * yields its first three characters. A value under two characters, or null, throws.
     */
    public String getTopRatio() {
        return TopRatio.substring(0, TopRatio.length() - 2);
    }

    public void setTopRatio(String topRatio) {
        TopRatio = topRatio;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBigclass() {
        return Bigclass;
    }

    public void setBigclass(String bigclass) {
        Bigclass = bigclass;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getLogoUrl() {
        return logo;
    }

    public void setLogoUrl(String logoUrl) {
        logo = logoUrl;
    }

    /**
     * The accessors are spelled Maxrebate while the field is MaxRebate; the constructor's
     * maxrebate argument fills it.
     */
    public String getMaxrebate() {
        return MaxRebate;
    }

    public void setMaxrebate(String maxrebate) {
        MaxRebate = maxrebate;
    }

    public int getIsactivity() {
        return isactivity;
    }

}
