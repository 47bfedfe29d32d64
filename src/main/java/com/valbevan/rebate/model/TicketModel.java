/*
 * One page of ticket records: totalpage, a string, tells the caller how many pages exist, and
 * dataList holds this page's rows.
 */
package com.valbevan.rebate.model;

import java.util.List;

/**
 * 星城券明细的一页：总页数与本页的明细行
 */
public class TicketModel {

    private String totalpage;
    private List<DataListBean> dataList;

    public String getTotalpage() {
        return totalpage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * 一条明细：时间、说明、金额，option 0 为支出、1 为收入
     */
    public static class DataListBean {

        private String time;
        private String explanation;
        /**
         * A double, so amounts keep their fractions; option, not the sign of this value, tells
         * spending from income.
         */
        private double amount;
        private int option;

        public String getTime() {
            return time;
        }

        public String getExplanation() {
            return explanation;
        }

        public double getAmount() {
            return amount;
        }

        public int getOption() {
            return option;
        }
    }
}
