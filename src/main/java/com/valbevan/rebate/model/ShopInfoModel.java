/*
 * Holds one product's detail data, readable through getters, with a setter only for outHtml_app.
 * The timed-special start and end getters differ from the rest. A missing or empty value gives a
 * fixed fallback timestamp literal instead of null. Any other value has each capital T replaced by
 * a space, so both getters always return a non-null, space-separated string.
 */
package com.valbevan.rebate.model;

import java.io.Serializable;

/**
 * 商品信息需要填充的数据
 */
public class ShopInfoModel implements Serializable {

    private int Id;
    private String Name;
    private String Subtitle;
    private int SupplierID;
    private int Hot;
    private int CommentNum;
    private int LimitBuy;
    private int Type;
    private String TransDescription;
    private String AfterSalesDescription;
    private int AppStoreNumber;
    private double AppDisplayPartialJF;//积分价
    private double AppDisplayPartialPrice;//积分加现金的现金
    private double AppDisplayTotalJF;
    private double AppSortJF;//积分排序
    private double TimedSpecialAppJF;//特惠积分
    private String TimedSpecialStart;//特惠开始时间
    private String TimedSpecialEnd;//特惠结束时间
    private int TimedSpecialAppSKUId;//特惠商品的skuId
    private int DefaultAppSKUId;
    private String skuidlist;
    private String pimg;
    private double FreightPay;
    /**
     * Kept as one String, like skuidlist; this class does not split either into parts.
     */
    private String ForbidProvinceIds;
    private String SupplierName;
    private String AppLinkUrl;
    private String timeSpacialImg;//特惠图片
    private int isHaveTimeSpacial;//是否特惠；0:不是，1：是
    private int SMSSendMode;

    /**
     * outHtml_app is declared below its accessors, which Java allows without affecting these
     * methods. It is the only field in this class with a setter.
     */
    public String getOutHtml_app() {
        return outHtml_app;
    }

    public void setOutHtml_app(String outHtml_app) {
        this.outHtml_app = outHtml_app;
    }

    private String outHtml_app;//wap端详情数据

    public String getTimeSpacialImg() {
        return timeSpacialImg;
    }

    public int getIsHaveTimeSpacial() {
        return isHaveTimeSpacial;
    }

    public double getTimedSpecialAppJF() {
        return TimedSpecialAppJF;
    }

    public String getTimedSpecialStart() {
        // The null test is needed because replaceAll below would throw on null. An empty string
        // also takes the fallback literal, so this getter never returns an empty string.
        if (TimedSpecialStart == null||"".equals(TimedSpecialStart)) {
            return "2017-12-10 00:00:00";
        }
        return TimedSpecialStart.replaceAll("T"," ");
    }

    public String getTimedSpecialEnd() {
        // Same rule as getTimedSpecialStart. Both fallbacks are the same literal, so a record with
        // neither value set reports equal start and end.
        if (TimedSpecialEnd == null||"".equals(TimedSpecialEnd)) {
            return "2017-12-10 00:00:00";
        }
        return TimedSpecialEnd.replaceAll("T"," ");
    }

    public int getTimedSpecialAppSKUId() {
        return TimedSpecialAppSKUId;
    }

    public int getDefaultAppSKUId() {
        return DefaultAppSKUId;
    }

    public String getSkuidlist() {
        return skuidlist;
    }

    public String getPimg() {
        return pimg;
    }

    public String getAppLinkUrl() {
        return AppLinkUrl;
    }

    public int getType() {
        return Type;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getSubtitle() {
        return Subtitle;
    }

    public int getSupplierID() {
        return SupplierID;
    }

    public int getHot() {
        return Hot;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public int getLimitBuy() {
        return LimitBuy;
    }

    public String getTransDescription() {
        return TransDescription;
    }

    public String getAfterSalesDescription() {
        return AfterSalesDescription;
    }

    public int getAppStoreNumber() {
        return AppStoreNumber;
    }

    public double getAppDisplayPartialJF() {
        return AppDisplayPartialJF;
    }

    public  double getAppDisplayPartialPrice() {
        return AppDisplayPartialPrice;
    }

    public double getAppDisplayTotalJF() {
        return AppDisplayTotalJF;
    }

    public double getAppSortJF() {
        return AppSortJF;
    }

    public double getFreightPay() {
        return FreightPay;
    }

    public String getForbidProvinceIds() {
        return ForbidProvinceIds;
    }

    public String getSupplierName() {
        return SupplierName;
    }
    public int getSMSSendMode() { return SMSSendMode; }
}
