/*
 * Holds one comment record with private fields exposed through getters only, so the class itself
 * offers no way to assign them. A toString method lists every field in one line.
 */
package com.valbevan.rebate.model;

import java.util.ArrayList;

public class ShopCommentModel {
    private int id;
    private int productid;
    private float grade;
    private String username;
    private String orderdate;
    private String content;
    private String tagcontent;
    private String addtime;
    private String reply;
    private boolean haspicture;
    /**
     * Null until assigned. getPicture returns this same list object, so changes a caller makes to
     * it show up in this instance.
     */
    private ArrayList<GoodsImg> picture;

    public int getId() {
        return id;
    }

    public int getProductid() {
        return productid;
    }

    public float getGrade() {
        return grade;
    }

    public String getUsername() {
        return username;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public String getContent() {
        return content;
    }

    public String getTagcontent() {
        return tagcontent;
    }

    /**
     * addtime must be non-null; each capital T is replaced by a space, so yyyy-MM-ddTHH:mm:ss
     * comes back as yyyy-MM-dd HH:mm:ss.
     */
    public String getAddtime() {
        return addtime.replaceAll("T"," ");
    }

    public String getReply() {
        return reply;
    }

    public boolean isHaspicture() {
        return haspicture;
    }

    public ArrayList<GoodsImg> getPicture() {
        return picture;
    }

    @Override
    public String toString() {
        // Reads the raw addtime field rather than getAddtime, so the T stays in the output and a
        // null addtime prints as null instead of throwing. picture goes through
        // ArrayList.toString, which prints a bracketed, comma-separated list of each element's own
        // toString.
        return "ShopCommentModel{" +
                "id=" + id +
                ", productid=" + productid +
                ", grade=" + grade +
                ", username='" + username + '\'' +
                ", orderdate='" + orderdate + '\'' +
                ", content='" + content + '\'' +
                ", tagcontent='" + tagcontent + '\'' +
                ", addtime='" + addtime + '\'' +
                ", reply='" + reply + '\'' +
                ", haspicture=" + haspicture +
                ", picture=" + picture +
                '}';
    }
}
