/*
 * Plain holder for a menu entry's name, image, URL and site id; setUrl is the only shown mutator,
 * and no shown method assigns the other fields, which start as null, or 0 for siteid.
 */
package com.pelnelix.RecyclerView.bean;

public class HomeMenuModel {

    private String Name;
    private String Img;
    private String Url;
    private int siteid;

    public HomeMenuModel() {

    }

    public String getName() {
        return Name;
    }

    public String getImg() {
        return Img;
    }

    public String getUrl() {
        return Url;
    }


    public int getSiteid() {
        return siteid;
    }

    public void setUrl(String url) {
        Url = url;
    }

    @Override
    public String toString() {
        return "HomeMenuModel{" +
                "Name='" + Name + '\'' +
                ", Img='" + Img + '\'' +
                ", Url='" + Url + '\'' +
                ", siteid=" + siteid +
                '}';
    }
}
