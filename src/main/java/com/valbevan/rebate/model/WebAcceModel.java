/*
 * Holds a time window, given as begin and end text, and a list of category-and-rate rows, each a
 * WebAcceTwoModel. Both levels are built through constructors and have no setters. Only the nested
 * row class implements Serializable, so WebAcceModel itself cannot be written with Java
 * serialization.
 */
package com.valbevan.rebate.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 加速模型
 */

public class WebAcceModel {

    /**
     * BeginTime : 2017-04-18T22:14:52.6
     * EndTime : 2017-04-18T22:14:52.6
     * detailList : [{"ProductCate":"qwe","ShowRate":"3qe"}]
     */

    private String BeginTime;
    private String EndTime;
    private ArrayList<WebAcceTwoModel> detailList;

    public WebAcceModel(String beginTime, String endTime, ArrayList<WebAcceTwoModel> detailList) {
        BeginTime = beginTime;
        EndTime = endTime;
        this.detailList = detailList;
    }

    /**
     * Returns the stored text as is, keeping any T separator, unlike getters elsewhere that
     * replace it with a space.
     */
    public String getBeginTime() {
        return BeginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public ArrayList<WebAcceTwoModel> getDetailList() {
        return detailList;
    }

    public static class WebAcceTwoModel implements Serializable {
        /**
         * ProductCate : qwe
         * ShowRate : 3qe
         */

        private String ProductCate;
        private String ShowRate;

        public String getName() {
            return ProductCate;
        }

        public String getContent() {
            return ShowRate;
        }

        /**
         * The name argument becomes ProductCate and content becomes ShowRate; getName and
         * getContent read them back in that pairing.
         */
        public WebAcceTwoModel(String name, String content) {
            ProductCate = name;
            ShowRate = content;
        }

        @Override
        public String toString() {
            return "ShopParameterModel{" +
                    "ProductCate='" + ProductCate + '\'' +
                    ", ShowRate='" + ShowRate + '\'' +
                    '}';
        }
    }
}
