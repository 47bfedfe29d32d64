/*
 * Carries the full detail of a single order: delivery contact, invoice choices, prices, payment
 * and state codes, and its OrderDetailBean line items. Every value is read through a getter, and
 * nothing in the class assigns the fields, so they stay null or zero unless they are filled by
 * reflective access. Only getOrderTime changes its value before returning it; the other getters
 * return the fields as stored.
 */
package com.valbevan.rebate.model;

import java.util.ArrayList;

public class ShopOrderDetailModel {

    /**
     * ActualPrice : 11.1
     * Address : 测试地址11
     * AreaId : 1
     * Contactor : 测试11
     * DeductCoupon : 1.1
     * Id : 20
     * InvoiceCompany :
     * InvoiceType : 0
     * IsAllOnLine : 是
     * Message :
     * MobilePhone :
     * NeedInvoice : 否
     * OrderClass : 2
     * OrderDetail : [{"CommentStatus":1,"Format":"闪蓝十月白","PrdImg":"/Upload/goods/2017/1/Upload/goods/2017/1/100000_635879624735406406_1_140_140.jpg","PrdName":"【香港直邮】hellokitty山本红珊经典款抗摔防水电纤维子机Vmax PC-744 精力搅拌杯 PC-744 一瓶","Price":11.1,"Prid":100000,"SaleLabel":"123","Saleattributerids":"","Saleattributes":"","SalePrices":"","SaleReturn":"","Salestatus":0,"Units":1,"Upc":"123","skuid":100001}]
     * OrderOrderState : 1
     * OrderStateProduct : 0
     * OrderTime : 2017-02-14 16:16:59
     * OrderType : 3
     * PayCardNum :
     * PayCardType :
     * PayState : 0
     * PayType : 1
     * Subnumber : 20170214161513a079
     * SupplierName :
     * TotalPrice : 11.1
     * TransCom :
     * TransInfo :
     */

    private double ActualPrice;
    private String Address;
    private int AreaId;
    private String Contactor;
    private double DeductCoupon;
    private int Id;
    private String InvoiceCompany;
    private int InvoiceType;
    private String IsAllOnLine;
    private String Message;
    /**
     * Text, so an empty value, a leading zero or separators are kept as written.
     */
    private String MobilePhone;
    private String NeedInvoice;
    private int OrderClass;
    private int OrderOrderState;
    private int OrderStateProduct;
    private String OrderTime;
    /**
     * This is text here, while ShopOrderModel.OrderDetail keeps OrderType as an int, so moving a
     * value between the two needs a conversion; for example, Integer.parseInt("3") gives 3.
     */
    private String OrderType;
    private String Subnumber;
    private String SupplierName;
    /**
     * Held as a double, like ActualPrice and DeductCoupon, so sums such as 0.1 + 0.2 give
     * 0.30000000000000004; round or format the result before showing money.
     */
    private double TotalPrice;
    private String TransCom;
    private String TransInfo;
    private int PayState;
    private int PayType;
    /**
     * Null until it is assigned, so check it before iterating.
     */
    private ArrayList<OrderDetailBean> OrderDetail;

    public int getPayState() {
        return PayState;
    }

    public String getOrderType() {
        return OrderType;
    }

    public int getOrderClass() {
        return OrderClass;
    }

    public String getIsAllOnLine() {
        return IsAllOnLine;
    }

    public int getOrderStateProduct() {
        return OrderStateProduct;
    }

    public String getTransCom() {
        return TransCom;
    }

    public String getTransInfo() {
        return TransInfo;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public double getActualPrice() {
        return ActualPrice;
    }

    public String getAddress() {
        return Address;
    }

    public int getAreaId() {
        return AreaId;
    }

    public String getContactor() {
        return Contactor;
    }

    public double getDeductCoupon() {
        return DeductCoupon;
    }

    public int getId() {
        return Id;
    }

    public String getInvoiceCompany() {
        return InvoiceCompany;
    }

    public int getInvoiceType() {
        return InvoiceType;
    }

    public String getMessage() {
        return Message;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public String getNeedInvoice() {
        return NeedInvoice;
    }

    /**
     * Reads OrderOrderState; the getter name drops the doubled word, so search for both names when
     * tracing order state.
     */
    public int getOrderState() {
        return OrderOrderState;
    }

    /**
     * Replaces every letter T with a space, so a stamp like 10T12:00 becomes 10 12:00; OrderTime
     * must not be null, or this throws NullPointerException.
     */
    public String getOrderTime() {
        return OrderTime.replaceAll("T", " ");
    }

    public int getPayType() {
        return PayType;
    }

    public String getSubnumber() {
        return Subnumber;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this model.
     */
    public ArrayList<OrderDetailBean> getOrderDetail() {
        return OrderDetail;
    }
}
