/*
 * Holds one shipment-tracking record; only the carrier code, tracking number and tracking text can
 * be read, while the id, times, state and remark fields have no getter.
 */
package com.valbevan.rebate.model;

public class ShopLogisticsModel {
    private int Id;
    private String CreateTime;
    /**
     * 快递公司编号
     */
    private String Com;
    /**
     * 快递单号
     */
    private String Num;
    /**
     * 物流信息
     */
    private String Data;
    private int State;
    private String UpdateTime;
    private String Remark;

    public String getCom() {
        return Com;
    }

    public String getNum() {
        return Num;
    }

    public String getData() {
        return Data;
    }
}
