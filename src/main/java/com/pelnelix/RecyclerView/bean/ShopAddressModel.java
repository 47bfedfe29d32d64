/*
 * Plain holder for one address record: contact name and phone, two address strings, postcode, area
 * id and a default flag.
 */
package com.pelnelix.RecyclerView.bean;

public class ShopAddressModel {

    private int id;
    private String Contactor;
    private String ContactPhone;
    private String address;
    private String contactaddrss;
    private String PostCode;
    private boolean isdefault;
    private int AreaId;

    public ShopAddressModel() {

    }

    public int getId() {
        return id;
    }

    public String getContactor() {
        return Contactor;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getContactaddrss() {
        return contactaddrss;
    }

    public String getPostCode() {
        return PostCode;
    }

    public boolean isdefault() {
        return isdefault;
    }

    /**
     * This is the only setter, so the default flag is the one field the shown code can change
     * after construction; it starts false.
     */
    public void setIsdefault(boolean isdefault) {
        this.isdefault = isdefault;
    }

    public int getAreaId() {
        return AreaId;
    }
}
