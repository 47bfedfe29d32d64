/*
 * Models one order with its number, date, sub-number and a list of ordered products, each held as
 * a ProductListBean. The class has only getters. getOrderDate rewrites its value on read, while
 * every product value, including prices and quantities, stays a string exactly as stored.
 */
package com.valbevan.rebate.model;

import java.util.ArrayList;

public class MyEvaluationModel {

    private String Orderid;
    private String OrderDate;
    private String Subnumber;
    /**
     * getProductList returns this field itself, so a caller that modifies the returned list
     * modifies this object's list.
     */
    private ArrayList<ProductListBean> ProductList;

    public String getOrderid() {
        return Orderid;
    }

    public String getOrderDate() {
        // Swaps each capital T for a space, turning a T-joined date and time into a space-joined
        // one. OrderDate must be set, or this throws NullPointerException.
        return OrderDate.replaceAll("T"," ");
    }

    public String getSubnumber() {
        return Subnumber;
    }

    public ArrayList<ProductListBean> getProductList() {
        return ProductList;
    }

    /**
     * Holds one ordered product. All its values, including BuyNum and Price, are strings, so any
     * arithmetic on them needs them parsed first.
     */
    public static class ProductListBean {

        private String BuyNum;
        private String DetailSubnumber;
        private String ProductId;
        private String Price;
        private String ProductSubtitle;
        private String ProductSpecifications;
        private String ProductImg;
        private String productname;
        private String ProductSKUId;
        private String ProductPartialPrice;
        private String ProductPartialJF;
        private String ProductFullJF;
        private String CostJFPrice;
        private String CostJF;
        private String RedeemCode;
        private String ProductType;
        private String FreightPay;

        /**
         * Returns JFPayType, whose field is declared just below this getter rather than with the
         * other fields.
         */
        public String getJFPayType() {
            return JFPayType;
        }

        private String JFPayType;

        public String getProductId() {
            return ProductId;
        }

        public String getProductname() {
            return productname;
        }

        public String getProductImg() {
            return ProductImg;
        }

        public String getPrice() {
            return Price;
        }

        public String getProductSubtitle() {
            return ProductSubtitle;
        }

        public String getBuyNum() {
            return BuyNum;
        }

        public String getDetailSubnumber() {
            return DetailSubnumber;
        }

        public String getProductSpecifications() {
            return ProductSpecifications;
        }

        public String getProductSKUId() {
            return ProductSKUId;
        }

        public String getProductPartialPrice() {
            return ProductPartialPrice;
        }

        public String getProductPartialJF() {
            return ProductPartialJF;
        }

        public String getProductFullJF() {
            return ProductFullJF;
        }

        public String getCostJFPrice() {
            return CostJFPrice;
        }

        public String getCostJF() {
            return CostJF;
        }

        public String getRedeemCode() {
            return RedeemCode;
        }

        public String getProductType() {
            return ProductType;
        }

        public String getFreightPay() {
            return FreightPay;
        }
    }
}
