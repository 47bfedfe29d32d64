/*
 * Describes the progress record for an order: an order id, its date, a status message and a list
 * of progress entries. getOrderdate and ReturnlistBean.getTime turn the T in their stamps into a
 * space; the other getters return values as stored.
 */
package com.valbevan.rebate.model;

import java.util.ArrayList;

public class ShopReturnChangeProgressModel {

    /**
     * orderid : 01
     * orderdate : 2017-03-07T19:32:48.7
     * message : 退货完成,您的退货商品已拣货入库,成功退货！
     * returnlist : [{"Operator":"新系统","remark":"正在审核中,请耐心等待！","remark1":"","time":"2017-03-09T11:01:29.947"}]
     */

    private String orderid;
    private String orderdate;
    private String message;
    private ArrayList<ReturnlistBean> returnlist;

    public String getOrderid() {
        return orderid;
    }

    public String getOrderdate() {
        return orderdate.replaceAll("T", " ");
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ReturnlistBean> getReturnlist() {
        return returnlist;
    }

    /**
     * This is a non-static inner class, so creating one with new needs an enclosing
     * ShopReturnChangeProgressModel instance.
     */
    public class ReturnlistBean {
        /**
         * Operator : 新系统
         * remark : 正在审核中,请耐心等待！
         * remark1 :
         * time : 2017-03-09T11:01:29.947
         */

        private String Operator;
        private String remark;
        private String remark1;
        private String time;

        /**
         * Replaces every T, as getOrderdate does, and throws NullPointerException when time is
         * null.
         */
        public String getTime() {
            return time.replaceAll("T", " ");
        }

        public String getRemark() {
            return remark;
        }

        public String getRemark1() {
            return remark1;
        }

        public String getOperator() {
            return Operator;
        }
    }
}
