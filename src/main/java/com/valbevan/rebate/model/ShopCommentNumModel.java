/*
 * Holds comment statistics: a total count, a float grade, picture and reply counts and one count
 * for each star level from five down to one. All values are read through getters only, and
 * toString prints them all in one line.
 */
package com.valbevan.rebate.model;

public class ShopCommentNumModel {
    /**
     * Nothing here checks that the five star counts add up to allCount or that grade falls within
     * any range; every getter returns the stored value as is.
     */
    private int allCount;
    private float grade;
    private int pictureCount;
    private int replyCount;
    private int fivestarCount;
    //评价数量
    private int fourstarCount;
    private int threestarCount;
    private int twostarCount;
    private int onestarCount;

    public int getAllCount() {
        return allCount;
    }

    public float getGrade() {
        return grade;
    }

    public int getPictureCount() {
        return pictureCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getFivestarCount() {
        return fivestarCount;
    }

    public int getFourstarCount() {
        return fourstarCount;
    }

    public int getThreestarCount() {
        return threestarCount;
    }

    public int getTwostarCount() {
        return twostarCount;
    }

    public int getOnestarCount() {
        return onestarCount;
    }

    @Override
    public String toString() {
        return "ShopCommentNumModel{" +
                "allCount=" + allCount +
                ", grade=" + grade +
                ", pictureCount=" + pictureCount +
                ", replyCount=" + replyCount +
                ", fivestarCount=" + fivestarCount +
                ", fourstarCount=" + fourstarCount +
                ", threestarCount=" + threestarCount +
                ", twostarCount=" + twostarCount +
                ", onestarCount=" + onestarCount +
                '}';
    }
}
