/*
 * Holds one evaluation entry with product details, where every scalar field is a String readable
 * through getters only. A list of CommentImgListBean images sits beside those fields. Two getter
 * pairs read the same fields under different names.
 */
package com.valbevan.rebate.model;

import java.util.ArrayList;

public class ShopEvaluationPagerModel {
    private String Addtime;
    private String Content;
    private String BuyNum;
    private String OrderType;
    private String ProductName;
    private String ProductSubtitle;
    private String ProductImg;
    private String Grade;
    private String ProductSpecifications;
    /**
     * Price and productPrice are distinct fields: getPrice reads this one, while getProductPrice
     * and getCostJFPrice both read productPrice.
     */
    private String Price;
    private String Status;
    private String Id;
    private String productJF;
    private String productPrice;
    private ArrayList<CommentImgListBean> CommentImgList;
    public String getProductPrice() {
        return productPrice;
    }

    public String getProductJF() {
        return productJF;
    }

    public String getPrice() {
        return Price;
    }

    public String getOrderType() {
        return OrderType;
    }

    public String getBuyNum() {
        return BuyNum;
    }

    public String getProductSpecifications() {
        return ProductSpecifications;
    }

    /**
     * Returns productPrice, the same field as getProductPrice, and getCostJF likewise returns
     * productJF as getProductJF does, so each pair always gives the same value.
     */
    public String getCostJFPrice() {
        return productPrice;
    }
    public String getCostJF() {
        return productJF;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getProductSubtitle() {
        return ProductSubtitle;
    }

    public String getProductImg() {
        return ProductImg;
    }

    public String getId() {
        return Id;
    }

    public String getGrade() {
        return Grade;
    }

    /**
     * Addtime must be non-null; every capital T becomes a space, so yyyy-MM-ddTHH:mm:ss returns as
     * yyyy-MM-dd HH:mm:ss.
     */
    public String getAddtime() {
        return Addtime.replaceAll("T"," ");
    }

    public String getContent() {
        return Content;
    }

    public String getStatus() {
        return Status;
    }

    public ArrayList<CommentImgListBean> getCommentImgList() {
        return CommentImgList;
    }

    /**
     * Static, so it can be created without an enclosing ShopEvaluationPagerModel.
     */
    public static class CommentImgListBean {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
