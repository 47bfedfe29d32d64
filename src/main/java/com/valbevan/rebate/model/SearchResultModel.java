/*
 * Holds one store search result: identity, link, logo, rebate figures, descriptive text, three
 * flags, sort and class data. A fifteen-argument constructor sets most fields, and setters replace
 * them. The getters return values unchanged, except getTopRatio, which trims the stored value.
 * letter gets a value only through its setter, and isactivity can only be read, so the class's own
 * code never moves it off its default zero.
 */
package com.valbevan.rebate.model;

public class SearchResultModel {

    private String Id;
    private String Name;
    private String Url;
    /**
     * The field is named logo, but its accessors are getLogoUrl and setLogoUrl, and the
     * constructor parameter is logoUrl.
     */
    private String logo;
    private String TopRatio;
    private String MaxRebate;
    private String Introduction;
    private String RebateOverview;
    private String Notice;
    private boolean IsPopular;
    private boolean IsOnline;
    private boolean IsIndex;
    private String sort;
    private String fltype;
    /**
     * BigClassId is set only by the constructor; it has a getter but no setter.
     */
    private int BigClassId;
    private String letter;


    private int isactivity;



    /**
     * Parameters follow field order up to bigClassId. logoUrl fills logo and flType fills fltype,
     * while letter and isactivity are left at their defaults.
     */
    public SearchResultModel(String id, String name, String url, String logoUrl, String topRatio, String maxRebate, String introduction, String rebateOverview, String notice, boolean isPopular, boolean isOnline, boolean isIndex, String sort, String flType, int bigClassId) {
        Id = id;
        Name = name;
        Url = url;
        logo = logoUrl;
        TopRatio = topRatio;
        MaxRebate = maxRebate;
        Introduction = introduction;
        RebateOverview = rebateOverview;
        Notice = notice;
        IsPopular = isPopular;
        IsOnline = isOnline;
        IsIndex = isIndex;
        this.sort = sort;
        this.fltype = flType;
        BigClassId = bigClassId;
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

    public String getTopRatio() {
        // Drops the last two characters of the stored value, so a six-character TopRatio returns
        // its first four. A value shorter than two characters throws
        // StringIndexOutOfBoundsException, and null throws NullPointerException.
        return TopRatio.substring(0, TopRatio.length() - 2);
    }

    /**
     * The setter stores the full value. Trimming happens only on read, so toString shows the
     * untrimmed TopRatio.
     */
    public void setTopRatio(String topRatio) {
        TopRatio = topRatio;
    }

    public String getMaxRebate() {
        return MaxRebate;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public String getRebateOverview() {
        return RebateOverview;
    }

    public void setRebateOverview(String rebateOverview) {
        RebateOverview = rebateOverview;
    }

    public String getNotice() {
        return Notice;
    }

    public void setNotice(String notice) {
        Notice = notice;
    }

    public boolean isIsPopular() {
        return IsPopular;
    }

    public void setIsPopular(boolean isPopular) {
        IsPopular = isPopular;
    }

    public boolean isIsOnline() {
        return IsOnline;
    }

    public void setIsOnline(boolean isOnline) {
        IsOnline = isOnline;
    }

    public boolean isIsIndex() {
        return IsIndex;
    }

    public void setIsIndex(boolean isIndex) {
        IsIndex = isIndex;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getFlType() {
        return fltype;
    }

    public void setFlType(String flType) {
        this.fltype = flType;
    }

    public int getBigClassId() {
        return BigClassId;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getIsactivity() {
        return isactivity;
    }

    @Override
    public String toString() {
        return "SearchResultModel [Id=" + Id + ", Name=" + Name + ", Url=" + Url + ", logo=" + logo
                + ", TopRatio=" + TopRatio + ", MaxRebate=" + MaxRebate + ", Introduction="
                + Introduction + ", RebateOverview=" + RebateOverview + ", Notice=" + Notice
                + ", IsPopular=" + IsPopular + ", IsOnline=" + IsOnline + ", IsIndex=" + IsIndex
                + ", sort=" + sort + ", fltype=" + fltype + ", BigClassId=" + BigClassId + ", letter=" + letter +"]";
    }


}
