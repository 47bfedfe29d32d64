/*
 * Mutable holder for user center values: fifteen int fields and five String fields, each exposed
 * through a matching get/set pair. Unlike most beans in this package it does not extend BaseBean.
 * Values are only stored and returned; nothing here computes one field from another or checks any
 * value.
 */
package com.valbevan.rebate.javabean.user;

public class UserCenterBean{

    /**
     * Every int field starts at 0, so a value that was never set cannot be told apart from a real
     * zero.
     */
    private int couPrice;
    private int coverage;
    private int invalidNum;
    private int followedNum;
    private int toEndAmount;
    private int amount;
    /**
     * validestate, hasSign and the other int fields are plain numbers with no limited range, so
     * code reading one as a flag must compare it against specific values.
     */
    private int validestate;
    /**
     * validLink is the one String declared among the counters; like the other String fields it
     * stays null until set, so callers should check for null before use.
     */
    private String validLink;
    private int complaintNum;
    /**
     * year is held as an int while birth below is a String, and this class does not keep the two
     * in step.
     */
    private int year;
    private int jfWarn;
    private int message;
    private int toSureNum;
    private int sureNum;
    private int mallOrderNum;
    private int hasSign;
    private String headImg;
    private String nickName;
    private String birth;
    private String userName;

    /**
     * Getters return the stored value as is and setters overwrite it without checks; every pair in
     * the class follows this pattern.
     */
    public int getCouPrice() {
        return couPrice;
    }

    public void setCouPrice(int couPrice) {
        this.couPrice = couPrice;
    }

    public int getCoverage() {
        return coverage;
    }

    public void setCoverage(int coverage) {
        this.coverage = coverage;
    }

    public int getInvalidNum() {
        return invalidNum;
    }

    public void setInvalidNum(int invalidNum) {
        this.invalidNum = invalidNum;
    }

    public int getFollowedNum() {
        return followedNum;
    }

    public void setFollowedNum(int followedNum) {
        this.followedNum = followedNum;
    }

    public int getToEndAmount() {
        return toEndAmount;
    }

    public void setToEndAmount(int toEndAmount) {
        this.toEndAmount = toEndAmount;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getValidestate() {
        return validestate;
    }

    public void setValidestate(int validestate) {
        this.validestate = validestate;
    }

    public int getComplaintNum() {
        return complaintNum;
    }

    public void setComplaintNum(int complaintNum) {
        this.complaintNum = complaintNum;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getJfWarn() {
        return jfWarn;
    }

    public void setJfWarn(int jfWarn) {
        this.jfWarn = jfWarn;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public int getToSureNum() {
        return toSureNum;
    }

    public void setToSureNum(int toSureNum) {
        this.toSureNum = toSureNum;
    }

    public int getSureNum() {
        return sureNum;
    }

    public void setSureNum(int sureNum) {
        this.sureNum = sureNum;
    }

    public int getMallOrderNum() {
        return mallOrderNum;
    }

    public void setMallOrderNum(int mallOrderNum) {
        this.mallOrderNum = mallOrderNum;
    }

    public int getHasSign() {
        return hasSign;
    }

    public void setHasSign(int hasSign) {
        this.hasSign = hasSign;
    }

    public String getHeadImg() {
        return headImg;
    }

    /**
     * The String setters accept null and empty values alike, and the getters hand back the same
     * reference they were given.
     */
    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getValidLink() {
        return validLink;
    }

    public void setValidLink(String validLink) {
        this.validLink = validLink;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
