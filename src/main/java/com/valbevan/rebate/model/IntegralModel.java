/*
 * Describes one page of a paged list: page, totalcount and totalpage are kept as strings, and
 * dataList holds that page's entries as nested IntegralDetailBean records. No getter converts the
 * paging strings to numbers.
 */
package com.valbevan.rebate.model;

import java.util.List;

public class IntegralModel {

    private String page;
    private String totalcount;
    private String totalpage;
    private List<IntegralDetailBean> dataList;

    public String getPage() {
        return page;
    }

    public String getTotalcount() {
        return totalcount;
    }

    public String getTotalpage() {
        return totalpage;
    }

    public List<IntegralDetailBean> getDataList() {
        return dataList;
    }

    public static class IntegralDetailBean {

        private String Addtime;
        private double amount;
        private String explanation;
        private int option_;
        private int rowId;

        /**
         * Every capital T in the stored time becomes a space, so a date and time joined by T comes
         * back joined by a space. The field must be non-null, or the call throws
         * NullPointerException.
         */
        public String getAddtime() {
            return Addtime.replaceAll("T", " ");
        }

        public double getAmount() {
            return amount;
        }

        public String getExplanation() {
            return explanation;
        }

        public int getOption_() {
            return option_;
        }

        public int getRowId() {
            return rowId;
        }
    }
}
