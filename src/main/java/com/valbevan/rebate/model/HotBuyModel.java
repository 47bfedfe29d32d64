/*
 * Holds one item: id, image, type, name, subtitle, two AppDisplay JF amounts as doubles, and a
 * link URL. The constructor sets all eight fields and there are no setters, so nothing in this
 * class changes them afterwards.
 */
package com.valbevan.rebate.model;

public class HotBuyModel {

    public int getId() {
        return Id;
    }

    public String getImg() {
        return Img;
    }

    public int getType() {
        return Type;
    }


    public String getName() {
        return Name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public double getAppDisplayTotalJF() {
        return AppDisplayTotalJF;
    }

    public double getAppDisplayPartialJF() {
        return AppDisplayPartialJF;
    }

    private int Id;

    public String getAppLinkUrl() {
        return AppLinkUrl;
    }

    private String Img;
    private int Type;
    private String Name;
    private String subTitle;
    private double AppDisplayTotalJF;
    private double AppDisplayPartialJF;
    private String AppLinkUrl;

    /**
     * The two doubles come right after subTitle, total before partial; swapping them still
     * compiles.
     */
    public HotBuyModel(int id, String img, int type, String name, String subTitle, double appDisplayTotalJF, double appDisplayPartialJF, String appLinkUrl) {
        Id = id;
        Img = img;
        Type = type;
        Name = name;
        this.subTitle = subTitle;
        AppDisplayTotalJF = appDisplayTotalJF;
        AppDisplayPartialJF = appDisplayPartialJF;
        AppLinkUrl = appLinkUrl;
    }

    /**
     * Only Id, Img, Type and AppDisplayTotalJF are printed.
     */
    @Override
    public String toString() {
        return "HotBuyModel{" +
                "Id=" + Id +
                ", Img='" + Img + '\'' +
                ", Type=" + Type +
                ", AppDisplayTotalJF=" + AppDisplayTotalJF +
                '}';
    }
}
