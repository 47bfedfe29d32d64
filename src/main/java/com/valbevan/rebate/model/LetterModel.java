/*
 * Site message parsed from JSON, with type and status read as ints and two local flags used for
 * edit mode.
 */
package com.valbevan.rebate.model;

/**
 * 站内信：id、类型（0 跟单成功，1 订单已结算）、状态（1 未读，2 已读）、来源商城、时间；
 * select 与 showCheckBox 只在列表的编辑模式里用
 */
public class LetterModel {
    private String id;
    private int type;
    /**
     * status is the only parsed field with a setter, so marking a message read sets it to 2 in
     * place.
     */
    private int status;
    private String comefrom;//来源商城
    private String notetime;
    private boolean select;
    /**
     * Local only; both flags start false, so a fresh list is out of edit mode with nothing
     * checked.
     */
    private boolean showCheckBox;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getComefrom() {
        return comefrom;
    }

    public String getNotetime() {
        return notetime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }
}
