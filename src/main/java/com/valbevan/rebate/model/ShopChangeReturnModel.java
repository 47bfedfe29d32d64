/*
 * Carries one record of fifty-two scalar fields, each an int, double, boolean or String.
 * Forty-four fields have a getter and a setter, and the eight in the points and product-price
 * group near the top have getters only. Because every field is a primitive or a String, Java
 * serialization can write the whole object without any other class having to be Serializable. The
 * only logic is in getAddDate and getUpdateDate, which rewrite the stored timestamp text on every
 * read. Nothing is converted when a value is set, and no field is checked against or derived from
 * another.
 */
package com.valbevan.rebate.model;

import java.io.Serializable;

public class ShopChangeReturnModel implements Serializable {

    /**
     * A new instance holds 0 in every int and double field, false in both booleans and null in
     * every String until a setter assigns a value.
     */
    private int Id;
    /**
     * CancelSubnumber, DetailSubnumber, OrderSubnumber and ChangeOrderSubnumber are four separate
     * String fields, and the class keeps no link or consistency rule between them.
     */
    private String CancelSubnumber;
    private String DetailSubnumber;
    private int UserID;
    private String Source;
    private double ReturnPrice;
    private double ReturnCoupon;
    private double ReturnJF;//退换积分
    private double ReturnJFPrice;//退换金额
    private int OrderType;//订单类型
    private double ProductPartialPrice;//现金加积分商品最低零售价
    private double ProductPartialJF;//现金加积分商品的积分数
    private double ProductFullJF;//全积分商品的积分数
    private int JFPayType;//积分支付类型(2为现金和积分 3为全积分)
    private String ProductSpecifications;//商品规格属性
    private int ReturnType;
    private String Description;
    private boolean HasPhoto;
    private int Logistics;
    private int OrderState;
    /**
     * Kept exactly as passed to setAddDate; any capital T in it is replaced only when read through
     * getAddDate, so the stored text and the returned text can differ.
     */
    private String AddDate;
    private String UpdateDate;
    private String SupplierAddress;
    private String SupplierContactor;
    private String SupplierMobilePhone;
    private String SupplierPostCode;
    private String SupplierTransName;
    private String SupplierTransNum;
    private int AreaId;
    private String UserAddress;
    private String UserContactor;
    private String UserMobilePhone;
    private String UserPostCode;
    private String UserTransName;
    private String UserTranNum;
    private int OldUserid;
    private String Remark;
    private String ProductName;
    private String ProductSubtitle;
    private int ProductId;
    private boolean HasInvoice;
    private int ReturnNum;
    private int reason;
    private String ProductImg;
    private double ProductPrice;
    private double ReturnDeExtra;
    private String OrderSubnumber;
    private String ChangeOrderSubnumber;
    private int refundState;
    /**
     * actualMoney and actualCoupon are stored independently of ReturnPrice and ReturnCoupon;
     * nothing in this class compares them or computes one from the other.
     */
    private double actualMoney;
    private double actualCoupon;
    private String RefundDifferReason;
    /**
     * This getter and the seven after it have no matching setter here, so code outside the class
     * can read these eight values but cannot assign them through this class's methods.
     */
    public double getReturnJF() {
        return ReturnJF;
    }

    public double getReturnJFPrice() {
        return ReturnJFPrice;
    }

    public int getOrderType() {
        return OrderType;
    }

    public double getProductPartialPrice() {
        return ProductPartialPrice;
    }

    public double getProductPartialJF() {
        return ProductPartialJF;
    }
    public double getProductFullJF() {
        return ProductFullJF;
    }

    public int getJFPayType() {
        return JFPayType;
    }

    public String getProductSpecifications() {
        return ProductSpecifications;
    }

    public int getId() {
        return Id;
    }

    /**
     * The parameter has the same name as the field, so the this qualifier is required; a bare Id =
     * Id would assign the parameter to itself and leave the field at 0. Every setter below relies
     * on the same pattern.
     */
    public void setId(int Id) {
        this.Id = Id;
    }

    public String getCancelSubnumber() {
        return CancelSubnumber;
    }

    public void setCancelSubnumber(String CancelSubnumber) {
        this.CancelSubnumber = CancelSubnumber;
    }

    public String getDetailSubnumber() {
        return DetailSubnumber;
    }

    public void setDetailSubnumber(String DetailSubnumber) {
        this.DetailSubnumber = DetailSubnumber;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String Source) {
        this.Source = Source;
    }

    public double getReturnPrice() {
        return ReturnPrice;
    }

    public void setReturnPrice(double ReturnPrice) {
        this.ReturnPrice = ReturnPrice;
    }

    public double getReturnCoupon() {
        return ReturnCoupon;
    }

    public void setReturnCoupon(double ReturnCoupon) {
        this.ReturnCoupon = ReturnCoupon;
    }

    public int getReturnType() {
        return ReturnType;
    }

    public void setReturnType(int ReturnType) {
        this.ReturnType = ReturnType;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    /**
     * With the is prefix, JavaBeans introspection exposes this as a boolean property named
     * hasPhoto, and isHasInvoice likewise gives hasInvoice.
     */
    public boolean isHasPhoto() {
        return HasPhoto;
    }

    public void setHasPhoto(boolean HasPhoto) {
        this.HasPhoto = HasPhoto;
    }

    public int getLogistics() {
        return Logistics;
    }

    public void setLogistics(int Logistics) {
        this.Logistics = Logistics;
    }

    public int getOrderState() {
        return OrderState;
    }

    public void setOrderState(int OrderState) {
        this.OrderState = OrderState;
    }

    /**
     * AddDate must be set first, because on a new instance it is null and replaceAll then throws a
     * NullPointerException. The pattern T is a regular expression matching a literal capital T,
     * and every occurrence is replaced, so text shaped yyyy-MM-ddTHH:mm:ss returns as yyyy-MM-dd
     * HH:mm:ss, while text that already uses a space returns unchanged.
     */
    public String getAddDate() {
        return AddDate.replaceAll("T", " ");
    }

    /**
     * Stores the text as given, so a value read back through getAddDate may not equal the value
     * passed here.
     */
    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    /**
     * Applies the same T-to-space rewrite to UpdateDate, with the same requirement that the field
     * is non-null before the call.
     */
    public String getUpdateDate() {
        return UpdateDate.replaceAll("T", " ");
    }

    public void setUpdateDate(String UpdateDate) {
        this.UpdateDate = UpdateDate;
    }

    public String getSupplierAddress() {
        return SupplierAddress;
    }

    public void setSupplierAddress(String SupplierAddress) {
        this.SupplierAddress = SupplierAddress;
    }

    public String getSupplierContactor() {
        return SupplierContactor;
    }

    public void setSupplierContactor(String SupplierContactor) {
        this.SupplierContactor = SupplierContactor;
    }

    public String getSupplierMobilePhone() {
        return SupplierMobilePhone;
    }

    public void setSupplierMobilePhone(String SupplierMobilePhone) {
        this.SupplierMobilePhone = SupplierMobilePhone;
    }

    public String getSupplierPostCode() {
        return SupplierPostCode;
    }

    public void setSupplierPostCode(String SupplierPostCode) {
        this.SupplierPostCode = SupplierPostCode;
    }

    public String getSupplierTransName() {
        return SupplierTransName;
    }

    public void setSupplierTransName(String SupplierTransName) {
        this.SupplierTransName = SupplierTransName;
    }

    public String getSupplierTransNum() {
        return SupplierTransNum;
    }

    public void setSupplierTransNum(String SupplierTransNum) {
        this.SupplierTransNum = SupplierTransNum;
    }

    public int getAreaId() {
        return AreaId;
    }

    public void setAreaId(int AreaId) {
        this.AreaId = AreaId;
    }

    public String getUserAddress() {
        return UserAddress;
    }

    public void setUserAddress(String UserAddress) {
        this.UserAddress = UserAddress;
    }

    public String getUserContactor() {
        return UserContactor;
    }

    public void setUserContactor(String UserContactor) {
        this.UserContactor = UserContactor;
    }

    public String getUserMobilePhone() {
        return UserMobilePhone;
    }

    public void setUserMobilePhone(String UserMobilePhone) {
        this.UserMobilePhone = UserMobilePhone;
    }

    public String getUserPostCode() {
        return UserPostCode;
    }

    public void setUserPostCode(String UserPostCode) {
        this.UserPostCode = UserPostCode;
    }

    public String getUserTransName() {
        return UserTransName;
    }

    public void setUserTransName(String UserTransName) {
        this.UserTransName = UserTransName;
    }

    public String getUserTranNum() {
        return UserTranNum;
    }

    public void setUserTranNum(String UserTranNum) {
        this.UserTranNum = UserTranNum;
    }

    public int getOldUserid() {
        return OldUserid;
    }

    public void setOldUserid(int OldUserid) {
        this.OldUserid = OldUserid;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getProductSubtitle() {
        return ProductSubtitle;
    }

    public void setProductSubtitle(String ProductSubtitle) {
        this.ProductSubtitle = ProductSubtitle;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int ProductId) {
        this.ProductId = ProductId;
    }

    public boolean isHasInvoice() {
        return HasInvoice;
    }

    public void setHasInvoice(boolean HasInvoice) {
        this.HasInvoice = HasInvoice;
    }

    public int getReturnNum() {
        return ReturnNum;
    }

    public void setReturnNum(int ReturnNum) {
        this.ReturnNum = ReturnNum;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getProductImg() {
        return ProductImg;
    }

    public void setProductImg(String ProductImg) {
        this.ProductImg = ProductImg;
    }

    public double getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(double ProductPrice) {
        this.ProductPrice = ProductPrice;
    }

    public double getReturnDeExtra() {
        return ReturnDeExtra;
    }

    public void setReturnDeExtra(double ReturnDeExtra) {
        this.ReturnDeExtra = ReturnDeExtra;
    }

    public String getOrderSubnumber() {
        return OrderSubnumber;
    }

    public void setOrderSubnumber(String OrderSubnumber) {
        this.OrderSubnumber = OrderSubnumber;
    }

    public String getChangeOrderSubnumber() {
        return ChangeOrderSubnumber;
    }

    public void setChangeOrderSubnumber(String ChangeOrderSubnumber) {
        this.ChangeOrderSubnumber = ChangeOrderSubnumber;
    }

    public int getRefundState() {
        return refundState;
    }

    public void setRefundState(int refundState) {
        this.refundState = refundState;
    }

    public double getActualMoney() {
        return actualMoney;
    }

    public void setActualMoney(double actualMoney) {
        this.actualMoney = actualMoney;
    }

    public double getActualCoupon() {
        return actualCoupon;
    }

    public void setActualCoupon(double actualCoupon) {
        this.actualCoupon = actualCoupon;
    }

    public String getRefundDifferReason() {
        return RefundDifferReason;
    }

    public void setRefundDifferReason(String RefundDifferReason) {
        this.RefundDifferReason = RefundDifferReason;
    }

}
