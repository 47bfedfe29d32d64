/*
 * Represents one page of an order list: the paging counters and the OrderDetail summaries on that
 * page, each with its own OrderDetailBean products. OrderDetail adds two flags, select and enable,
 * which start true; these flags and the product list are the only state with setters. Both classes
 * implement Serializable, so a page can be written with Java serialization as long as the
 * OrderDetailBean elements are serializable too. The toString methods nest: the page prints its
 * OrderList, and each OrderDetail prints its own products.
 */
package com.valbevan.rebate.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopOrderModel implements Serializable {


    /**
     * onpage : 1
     * totalcount : 2
     * totalpage : 2
     * OrderList : [{"ActualPrice":2,"Contactor":"hhhhh","EvalStatus":0,"Id":93,"IsAllOnLine":"是","IsCanComment":0,"IsCanReturn":0,"JFPayType":"","OrderClass":2,"OrderOrderState":1,"OrderStateProduct":0,"OrderTime":"2017-03-01 14:16:11","OrderType":1,"PayState":1,"Subnumber":"2017030114160276bb","TotalJF":0,"TotalJFPrice":0,"OrderDetailList":[{"CommentStatus":0,"Format":"","Pic":"/Upload/goods/2017/1/Upload/goods/2017/1/100000_635879624735406406_1_140_140.jpg","Price":1,"Prid":100000,"ProductName":"【香港直邮】hellokitty山本红珊经典款抗摔防水电纤维子机Vmax PC-744 精力搅拌杯 PC-744 一瓶","SaleLabel":"2","Saleattributerids":"","Saleattributes":"","SalePrices":"","SaleReturn":"","Salestatus":0,"Sku":"4124","Units":1,"RemainReturnNumber":1,"Upc":"0000001","skuid":1000010}]}]
     */

    private int onpage;
    /**
     * The paging counters are plain ints that nothing in this class sets, so a page that was never
     * filled reports 0 for each of them.
     */
    private int totalcount;
    private int totalpage;
    /**
     * Null until it is filled; getOrderList returns this list itself, so removing entries from the
     * result changes the model.
     */
    private ArrayList<OrderDetail> OrderList;

    public ArrayList<OrderDetail> getOrderList() {
        return OrderList;
    }

    public int getOnpage() {
        return onpage;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public int getTotalpage() {
        return totalpage;
    }




    /**
     * Relies on ArrayList.toString, which prints each OrderDetail through its own toString, or
     * prints null when OrderList is unset.
     */
    @Override
    public String toString() {
        return "ShopOrderModel{" +
                "onpage=" + onpage +
                ", totalcount=" + totalcount +
                ", totalpage=" + totalpage +
                ", OrderList=" + OrderList +
                '}';
    }

    /**
     * A static nested class, so instances exist without an outer ShopOrderModel; each one stands
     * for one order in the list.
     */
    public static class OrderDetail implements Serializable {
        /**
         * ActualPrice : 2
         * Contactor : hhhhh
         * EvalStatus : 0
         * Id : 93
         * IsAllOnLine : 是
         * IsCanComment : 0
         * IsCanReturn : 0
         * JFPayType :
         * OrderClass : 2
         * OrderOrderState : 1
         * OrderStateProduct : 0
         * OrderTime : 2017-03-01 14:16:11
         * OrderType : 1
         * PayState : 1
         * Subnumber : 2017030114160276bb
         * TotalJF : 0
         * TotalJFPrice : 0
         * OrderDetailList : [{"CommentStatus":0,"Format":"","Pic":"/Upload/goods/2017/1/Upload/goods/2017/1/100000_635879624735406406_1_140_140.jpg","Price":1,"Prid":100000,"ProductName":"【香港直邮】hellokitty山本红珊经典款抗摔防水电纤维子机Vmax PC-744 精力搅拌杯 PC-744 一瓶","SaleLabel":"2","Saleattributerids":"","Saleattributes":"","SalePrices":"","SaleReturn":"","Salestatus":0,"Sku":"4124","Units":1,"RemainReturnNumber":1,"Upc":"0000001","skuid":1000010}]
         */

        private double ActualPrice;
        private String Contactor;
        private int Id;
        private String IsAllOnLine;
        private int IsCanComment;
        private int IsCanReturn;
        private int OrderOrderState;
        private int OrderStateProduct;
        private int PayState;
        /**
         * An int here, but a String in ShopOrderDetailModel under the same name.
         */
        private int OrderType;
        private int OrderClass;
        private String Subnumber;
        private String OrderTime;
        private double TotalJFPrice;
        private double TotalJF;
        // 接口可能返回空字符串，按 0 处理
        private String JFPayType;
        private ArrayList<OrderDetailBean> OrderDetailList;
        //是否选中
        private boolean select = true;
        //是否可选
        private boolean enable = true;

        /**
         * Both flags start true for every new OrderDetail, change only through their setters, and
         * are printed by toString with the order fields.
         */
        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        /**
         * Parses the stored text on each call: null also gives 0 and "2" gives 2, while anything
         * non-numeric, such as " 2" or "1.5", throws NumberFormatException.
         */
        public int getJFPayType() {
            return JFPayType == null || JFPayType.isEmpty() ? 0 : Integer.parseInt(JFPayType);
        }

        public double getTotalJFPrice() {
            return TotalJFPrice;
        }

        public double getTotalJF() {
            return TotalJF;
        }

        public int getIsCanReturn() {
            return IsCanReturn;
        }

        public int getIsCanComment() {
            return IsCanComment;
        }

        public String getOrderTime() {
            return OrderTime;
        }

        public int getOrderType() {
            return OrderType;
        }

        public int getOrderClass() {
            return OrderClass;
        }

        public int getOrderStateProduct() {
            return OrderStateProduct;
        }

        public int getPayState() {
            return PayState;
        }

        public double getActualPrice() {
            return ActualPrice;
        }

        public String getContactor() {
            return Contactor;
        }

        public String getIsAllOnLine() {
            return IsAllOnLine;
        }


        public int getId() {
            return Id;
        }

        /**
         * Returns OrderOrderState under a shorter name, as ShopOrderDetailModel also does.
         */
        public int getOrderState() {
            return OrderOrderState;
        }

        public String getSubnumber() {
            return Subnumber;
        }

        /**
         * Returns the list itself; setOrderDetailList below replaces it outright, and null is
         * accepted.
         */
        public ArrayList<OrderDetailBean> getOrderDetailList() {
            return OrderDetailList;
        }


        public boolean isSelect() {
            return select;
        }

        /**
         * Nothing here checks enable, so a caller can select an item whose enable flag is false.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setOrderDetailList(ArrayList<OrderDetailBean> orderDetailList) {
            OrderDetailList = orderDetailList;
        }


        /**
         * Prints JFPayType as stored, so an empty or null value shows as blank or null, not as the
         * 0 that getJFPayType returns.
         */
        @Override
        public String toString() {
            return "OrderDetail{" +
                    "ActualPrice=" + ActualPrice +
                    ", Contactor='" + Contactor + '\'' +
                    ", Id=" + Id +
                    ", IsAllOnLine='" + IsAllOnLine + '\'' +
                    ", OrderOrderState=" + OrderOrderState +
                    ", OrderStateProduct=" + OrderStateProduct +
                    ", PayState=" + PayState +
                    ", OrderType=" + OrderType +
                    ", OrderClass=" + OrderClass +
                    ", Subnumber='" + Subnumber + '\'' +
                    ", OrderTime='" + OrderTime + '\'' +
                    ", TotalJFPrice=" + TotalJFPrice +
                    ", TotalJF=" + TotalJF +
                    ", IsCanComment=" + IsCanComment +
                    ", IsCanReturn=" + IsCanReturn +
                    ", JFPayType=" + JFPayType +
                    ", select=" + select +
                    ", enable=" + enable +
                    ", OrderDetailList=" + OrderDetailList +
                    '}';
        }
    }

}
