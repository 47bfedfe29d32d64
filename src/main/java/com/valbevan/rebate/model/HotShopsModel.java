/*
 * Holds one shop entry as plain data. A ten-argument constructor fills every field, and paired
 * getters and setters read or replace the fields afterwards. No getter transforms its value, so
 * what goes in through the constructor or a setter comes back unchanged.
 */
package com.valbevan.rebate.model;

public class HotShopsModel {

    /**
     * Id	int
     * BigClassId	int
     * MaxRebate	string
     * TopRadio	int	最高返率
     * Name	string	品牌名称
     * logourl	string	品牌LOGO
     * Url	string	网站地址
     * bgimg	string	品牌图
     */
    private int Id;
    private int BigClassId;
    private String MaxRebate;
    private int TopRadio;
    private String Name;
    private String logourl;
    private String Url;
    private String bgimg;
    /**
     * letter and firstWord are not in the field list in the comment above; the constructor sets
     * both of them.
     */
    private String letter;
    private String firstWord;

    /**
     * firstWord has no setter, so its value is fixed by the constructor argument for the object's
     * whole life.
     */
    public String getFirstWord() {
        return firstWord;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getBigClassId() {
        return BigClassId;
    }

    public void setBigClassId(int bigClassId) {
        BigClassId = bigClassId;
    }

    public String getMaxRebate() {
        return MaxRebate;
    }

    public void setMaxRebate(String maxRebate) {
        MaxRebate = maxRebate;
    }

    public int getTopRadio() {
        return TopRadio;
    }

    public void setTopRadio(int topRadio) {
        TopRadio = topRadio;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getBgimg() {
        return bgimg;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }


    /**
     * Parameters follow the field declaration order. Swapping two adjacent String arguments, such
     * as name and logourl, still compiles but stores each value in the other's field.
     */
    public HotShopsModel(int id, int bigClassId, String maxRebate, int topRadio, String name, String logourl, String url, String bgimg, String letter ,String firstWord) {
        Id = id;
        BigClassId = bigClassId;
        MaxRebate = maxRebate;
        TopRadio = topRadio;
        Name = name;
        this.logourl = logourl;
        Url = url;
        this.bgimg = bgimg;
        this.letter = letter;
        this.firstWord = firstWord;
    }


}
