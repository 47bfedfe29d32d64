/*
 * Point account summary made of three ints; any key missing from the JSON parses as 0.
 */
package com.valbevan.rebate.javabean.order;

/**
 * 积分账户：当前积分、年底将过期的积分和过期年份。
 */
public class JFAccountBean {
    private int amount;
    /**
     * Points that lapse at the end of the year stored in year.
     */
    private int toEndAmount;
    private int year;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getToEndAmount() {
        return toEndAmount;
    }

    public void setToEndAmount(int toEndAmount) {
        this.toEndAmount = toEndAmount;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
