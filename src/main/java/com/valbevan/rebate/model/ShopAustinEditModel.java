/*
 * Holds one order's full record: contact and address, logistics, invoice details, prices, payment
 * and refund state, and several timestamps. Every method is a getter, with no setters or
 * constructor arguments, so the class only exposes values already stored in it. The getters for
 * OrderTime, PayTime, RecieveDate and SignedTime rewrite their value, and all others return the
 * stored value unchanged.
 */
package com.valbevan.rebate.model;

public class ShopAustinEditModel {

    private int Id;
    private String Contactor;
    private String Subnumber;
    private String TransNum;
    private String TransCom;
    private String PostCode;
    private int AreaId;
    private String Address;
    private int OldUserId;
    private String Remark;
    private int PayState;
    private boolean IsDelete;
    /**
     * FreightPay, DeductCoupon, TotalPrice, ActualPrice, PreRebate, actualCoupon and actualMoney
     * are doubles, and the class derives none of them from the others.
     */
    private double FreightPay;
    private int OrderState;
    private double DeductCoupon;
    private int ParentId;
    private double TotalPrice;
    private double ActualPrice;
    private double PreRebate;
    private String Message;
    private int UserID;
    private String MobilePhone;
    private int OriginalId;
    private String Source;
    private String TransInfo;
    private String TransName;
    private String OrderTime;
    private String SignedTime;
    private int PayType;
    private String PayTime;
    private int InvoiceType;
    private boolean NeedInvoice;
    private String InvoiceCompany;
    private int Logistics;
    private String RecieveDate;
    private double actualCoupon;
    private double actualMoney;
    private int refundState;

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

    public double getFreightPay() {
        return FreightPay;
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

    /**
     * Follows boolean accessor naming, so the getter is isDelete rather than isIsDelete;
     * isNeedInvoice follows the same pattern.
     */
    public boolean isDelete() {
        return IsDelete;
    }

    public int getLogistics() {
        return Logistics;
    }

    public String getMessage() {
        return Message;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public boolean isNeedInvoice() {
        return NeedInvoice;
    }

    public int getOldUserId() {
        return OldUserId;
    }

    public int getOrderState() {
        return OrderState;
    }

    public String getOrderTime() {
        // Replaces every capital T with a space, turning a T-joined date and time into a
        // space-joined one. If OrderTime is null, the call throws NullPointerException.
        return OrderTime.replaceAll("T"," ");
    }

    public int getOriginalId() {
        return OriginalId;
    }

    public int getParentId() {
        return ParentId;
    }

    public int getPayState() {
        return PayState;
    }

    public String getPayTime() {
        // Applies the same T-to-space rewrite to PayTime, with the same need for a non-null value,
        // so check the field before calling if it may be unset.
        return PayTime.replaceAll("T"," ");
    }

    public int getPayType() {
        return PayType;
    }

    public String getPostCode() {
        return PostCode;
    }

    public double getPreRebate() {
        return PreRebate;
    }

    public String getRecieveDate() {
        // Applies the same rewrite to RecieveDate, which must also be non-null.
        return RecieveDate.replaceAll("T"," ");
    }

    public String getRemark() {
        return Remark;
    }

    public String getSignedTime() {
        // Applies the same rewrite to SignedTime, which must also be non-null.
        return SignedTime.replaceAll("T"," ");
    }

    public String getSource() {
        return Source;
    }

    public String getSubnumber() {
        return Subnumber;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public String getTransCom() {
        return TransCom;
    }

    public String getTransInfo() {
        return TransInfo;
    }

    public String getTransName() {
        return TransName;
    }

    public String getTransNum() {
        return TransNum;
    }

    public int getUserID() {
        return UserID;
    }

    public double getActualCoupon() {
        return actualCoupon;
    }

    public double getActualMoney() {
        return actualMoney;
    }

    /**
     * refundState is an int code returned as stored; the class attaches no meaning to its values.
     */
    public int getRefundState() {
        return refundState;
    }
}
