/*
 * Holds an order with its JFPayType, ordertime, subnumber and a list of ProductData items, each
 * giving name, subtitle, image, quantity, ids and several price and JF strings. Every field is
 * private with only a getter, and nothing in these classes assigns them. getOrdertime is the one
 * accessor that reshapes its value.
 */
package com.valbevan.rebate.model;

import java.util.ArrayList;

public class AfterSaleModel {
    private String JFPayType;

    public String getJFPayType() {
        return JFPayType;
    }

    private String ordertime;

    public String getOrdertime() {
        // replaceAll treats "T" as a regular expression, which matches just that letter, and it
        // replaces every occurrence, so "xTyTz" becomes "x y z". ordertime must be non-null here.
        return ordertime.replaceAll("T", " ");
    }

    private String subnumber;

    public String getSubnumber() {
        return subnumber;
    }

    private ArrayList<ProductData> productlist;

    public ArrayList<ProductData> getProductlist() {
        return productlist;
    }

    /**
     * Being a non-static inner class, each ProductData instance is tied by Java to an enclosing
     * AfterSaleModel.
     */
    public class ProductData {
        private String CostJFPrice;

        private String CostJF;

        public String getCostJFPrice() {
            return CostJFPrice;
        }

        public String getCostJF() {
            return CostJF;
        }

        public String getProductSpecifications() {
            return ProductSpecifications;
        }

        private String ProductSpecifications;
        private String ProductPartialPrice;
        private String ProductPartialJF;

        public String getProductPartialPrice() {
            return ProductPartialPrice;
        }

        public String getProductPartialJF() {
            return ProductPartialJF;
        }

        public String getProductFullJF() {
            return ProductFullJF;
        }

        private String ProductFullJF;
        private String actualprice;
        private String buynum;
        private String id;
        private String orderid;
        private String price;
        private String productimg;
        private String productname;
        private String productsubtitle;

        public String getActualprice() {
            return actualprice;
        }

        public String getBuynum() {
            return buynum;
        }

        public String getId() {
            return id;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getPrice() {
            return price;
        }

        public String getProductimg() {
            return productimg;
        }

        public String getProductname() {
            return productname;
        }

        public String getProductsubtitle() {
            return productsubtitle;
        }

        /**
         * The text covers the lowercase fields only; CostJF, CostJFPrice, ProductSpecifications
         * and the ProductPartial and ProductFull fields are left out.
         */
        @Override
        public String toString() {
            return "ProductData{" +
                    "actualprice='" + actualprice + '\'' +
                    ", buynum='" + buynum + '\'' +
                    ", id='" + id + '\'' +
                    ", orderid='" + orderid + '\'' +
                    ", price='" + price + '\'' +
                    ", productimg='" + productimg + '\'' +
                    ", productname='" + productname + '\'' +
                    ", productsubtitle='" + productsubtitle + '\'' +
                    '}';
        }
    }
}
