/*
 * Describes one shop: ids, name, link, logo path, rebate text, sale count, index letters and an
 * activity code, all read through getters. letter is the only field with a setter, so callers can
 * fill it after the other values arrive.
 */
package com.valbevan.rebate.model;

public class ShopsModel {


    /**
     * Id : 31
     * BigClassId : 201
     * Name : 安撒娜
     * Url :
     * TopRadio : 3000
     * MaxRebate : 9.8%
     * logo : /Upload/seller/201708/5976861f61bf5.jpg
     * fltype : 0
     * saleamount : 100
     * letter : {"Id":31,"Liter":"A"}
     * firstWord : 安
     * isactivity : 0
     */

    private int Id;
    private int BigClassId;
    private String Name;
    private String Url;
    private int TopRadio;
    /**
     * This is text, so a value keeps its percent sign, as in "9.8%"; strip the sign before
     * parsing, because Double.parseDouble("9.8%") throws.
     */
    private String MaxRebate;
    private String logo;
    private int fltype;
    private int saleamount;
    private String firstWord;
    private int isactivity;
    private String letter;

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getId() {
        return Id;
    }

    public int getBigClassId() {
        return BigClassId;
    }

    public String getName() {
        return Name;
    }

    public String getUrl() {
        return Url;
    }

    public int getTopRadio() {
        return TopRadio;
    }

    /**
     * Reads MaxRebate; note the lower-case r in the getter name when searching.
     */
    public String getMaxrebate() {
        return MaxRebate;
    }

    public String getLogo() {
        return logo;
    }

    public int getFltype() {
        return fltype;
    }

    public int getSaleamount() {
        return saleamount;
    }

    public String getLetter() {
        return letter;
    }

    public String getFirstWord() {
        return firstWord;
    }

    public int getIsactivity() {
        return isactivity;
    }
}
