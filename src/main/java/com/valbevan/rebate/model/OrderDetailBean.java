/*
 * Holds one line of an order: the product, quantity, price, points values, freight and several
 * state flags. It implements Serializable, so all of its fields are part of its serialized form,
 * including those with no accessor. The getters return stored values unchanged. The setters cover
 * only the ids, product details, quantity and points fields.
 */
package com.valbevan.rebate.model;

import java.io.Serializable;

public class OrderDetailBean implements Serializable {

    private int Id;
    private int OrderId;
    private String DetailSubnumber;
    private int ProductId;
    /**
     * Logistics, IsCancel, OrderState, PayState, isSendCoupon, Remark, ProductSKUId and
     * DeductCoupon have neither a getter nor a setter in this class.
     */
    private int Logistics;
    private String OrderType;
    private boolean IsCancel;
    private int OrderState;
    private int PayState;
    private boolean isSendCoupon;
    /**
     * ProductFullJF, ProductPartialJF and ProductPartialPrice each have both a getter and a
     * setter. CostJF and CostJFPrice have only getters.
     */
    private double ProductFullJF;
    private double ProductPartialJF;
    private double ProductPartialPrice;
    /**
     * JFPayType is an int code. Its setter checks no range, so any int is stored as given.
     */
    private int JFPayType;
    private double FreightPay;
    private String Remark;
    private int ProductSKUId;
    /**
     * BuyNum is an int and Price is a double; the class derives no totals from them.
     */
    private int BuyNum;
    private double Price;
    private double CostJF;
    private double CostJFPrice;
    private String ProductImg;
    private String ProductName;
    private String ProductSubtitle;
    private String ProductSpecifications;
    private double DeductCoupon;

    public String getOrderType() {
        return OrderType;
    }



    public int getJFPayType() {
        return JFPayType;
    }

    public double getFreightPay() {
        return FreightPay;
    }


    public double getPrice() {
        return Price;
    }

    public int getProductId() {
        return ProductId;
    }

    public int getOrderId() {
        return OrderId;
    }

    public String getDetailSubnumber() {
        return DetailSubnumber;
    }

    public int getId() {
        return Id;
    }

    public String getProductSpecifications() {
        return ProductSpecifications;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getProductSubtitle() {
        return ProductSubtitle;
    }

    public String getProductImg() {
        return ProductImg;
    }

    public int getBuyNum() {
        return BuyNum;
    }


    public double getCostJF() {
        return CostJF;
    }

    public double getCostJFPrice() {
        return CostJFPrice;
    }

    public double getProductFullJF() {
        return ProductFullJF;
    }

    public double getProductPartialJF() {
        return ProductPartialJF;
    }

    public double getProductPartialPrice() {
        return ProductPartialPrice;
    }

    /**
     * All setters store their argument with no validation, so negative quantities or amounts are
     * accepted as given.
     */
    public void setJFPayType(int JFPayType) {
        this.JFPayType = JFPayType;
    }

    public void setProductFullJF(double productFullJF) {
        ProductFullJF = productFullJF;
    }

    public void setProductPartialJF(double productPartialJF) {
        ProductPartialJF = productPartialJF;
    }

    public void setProductPartialPrice(double productPartialPrice) {
        ProductPartialPrice = productPartialPrice;
    }


    public void setProductSpecifications(String productSpecifications) {
        ProductSpecifications = productSpecifications;
    }

    public void setProductImg(String productImg) {
        ProductImg = productImg;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setBuyNum(int buyNum) {
        BuyNum = buyNum;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public void setDetailSubnumber(String detailSubnumber) {
        DetailSubnumber = detailSubnumber;
    }


}
