/*
 * One point change record. amount holds the size and operation the direction, so a row shows an
 * increase only for operation 1 and a deduction for any other value, including 0 when the key is
 * missing.
 */
package com.valbevan.rebate.javabean.order;

/**
 * 积分明细（dataList 的每一项）：说明、操作（1 为增加，其他为扣减）、数量、创建时间和订单号。
 */
public class JFDetailBean {
    private String memo;
    private int operation;
    private int amount;
    /**
     * Creation time kept as sent, without parsing.
     */
    private String addTime;
    private String orderid;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
