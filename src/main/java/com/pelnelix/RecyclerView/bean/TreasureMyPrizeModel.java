/*
 * Record of one won prize and its delivery details: goods name and sample photo, period number and
 * id, shipping status text, contact, phone, address and address id. Every field is read-only
 * except the address id.
 */
package com.pelnelix.RecyclerView.bean;

/**
 * 寻宝--我的奖品bean
 */
public class TreasureMyPrizeModel {
    private String Address;
    private int AddressId;
    private String Contactor;
    private String GoodsName;
    private String MobilePhone;
    private int PeriodsID;
    private String SendGiftStatus;
    private String WapGoodsSamplePhoto;
    private int periodNum;

    public String getGoodsName() {
        return GoodsName;
    }

    public String getWapGoodsSamplePhoto() {
        return WapGoodsSamplePhoto;
    }

    public int getPeriodNum() {
        return periodNum;
    }

    public int getAddressId() {
        return AddressId;
    }

    public String getSendGiftStatus() {
        return SendGiftStatus;
    }

    public String getContactor() {
        return Contactor;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public String getAddress() {
        return Address;
    }

    /**
     * Named getPeriodID but returns the PeriodsID field.
     */
    public int getPeriodID() {
        return PeriodsID;
    }

    /**
     * The only setter, so the address id can change after the record is filled.
     */
    public void setAddressId(int addressId) {
        AddressId = addressId;
    }
}
