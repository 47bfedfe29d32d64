/*
 * Holds one evaluation with a star count, several text fields and a list of Photos, all readable
 * through getters only. Two of the getters rewrite the stored timestamps as they are read.
 */
package com.valbevan.rebate.model;

import java.util.ArrayList;

public class ShopEvaluationModel {
    private int starNum;//星星数量
    private String username;
    private String nickname;
    private String evaluateTime;
    private String content;
    private String reply;
    private String buyTime;
    private ArrayList<Photos>shareImg;

    public int getStarNum() {
        return starNum;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * evaluateTime must be non-null, and each capital T becomes a space; getBuyTime applies the
     * same rule to buyTime.
     */
    public String getEvaluateTime() {
        return evaluateTime.replaceAll("T"," ");
    }

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }

    public String getBuyTime() {
        return buyTime.replaceAll("T"," ");
    }

    public ArrayList<Photos> getShareImg() {
        return shareImg;
    }

    /**
     * Not static, so each Photos object is tied to an enclosing ShopEvaluationModel instance and
     * cannot be created without one.
     */
    public class Photos{
        private String img;

        public String getImg() {
            return img;
        }
    }
}
