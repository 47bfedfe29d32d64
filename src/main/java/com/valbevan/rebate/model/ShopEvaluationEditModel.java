/*
 * Holds one evaluation's data, and every scalar field, including Grade, Price and Id, is a String,
 * so callers that need numbers must parse them and deal with text that is not numeric. Two lists
 * sit beside the scalars: imglist of ImglistBean entries and systemTagList of ShopTagModel
 * entries. All fields are read through getters only.
 */
package com.valbevan.rebate.model;

import java.util.ArrayList;

public class ShopEvaluationEditModel {
    private String DetailSubnumber;
    private String orderid;
    private String Grade;
    private String Id;
    private String Price;
    private String Subtitle;
    private String comment;
    /**
     * Stored independently of imglist; the class does not keep this String and the list in step.
     */
    private String picture;
    private String tagContent;
    private String tagid;
    private String title;
    private ArrayList<ImglistBean> imglist;
    private ArrayList<ShopTagModel> systemTagList;

    public String getDetailSubnumber() {
        return DetailSubnumber;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getGrade() {
        return Grade;
    }

    public String getId() {
        return Id;
    }

    public String getPrice() {
        return Price;
    }

    public String getSubtitle() {
        return Subtitle;
    }

    public String getComment() {
        return comment;
    }

    public String getPicture() {
        return picture;
    }

    public String getTagContent() {
        return tagContent;
    }

    public String getTagid() {
        return tagid;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<ImglistBean> getImglist() {
        return imglist;
    }

    public ArrayList<ShopTagModel> getSystemTagList() {
        return systemTagList;
    }

    /**
     * Static, so an ImglistBean can exist without an enclosing ShopEvaluationEditModel. It pairs
     * an int imgid with a String picurl, both readable through getters only.
     */
    public static class ImglistBean {
        private int imgid;
        private String picurl;

        public int getImgid() {
            return imgid;
        }

        public String getPicurl() {
            return picurl;
        }
    }
}
