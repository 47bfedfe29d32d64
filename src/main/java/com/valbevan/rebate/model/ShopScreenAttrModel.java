/*
 * Holds one filter choice as a flat pair: an attribute with its id and name, and one of its values
 * with its own id and name. The ids are ints here, unlike the String ids in
 * ShopScreenAttrSelectModel.
 */
package com.valbevan.rebate.model;

/**
 * 各类筛选属性
 */

public class ShopScreenAttrModel {

    /**
     * AttributeId : 9
     * AttributeName : 品牌
     * AttributeValueId : 1
     * AttributeValueName : 希梵
     */

    private int AttributeId;
    private String AttributeName;
    private int AttributeValueId;
    private String AttributeValueName;

    public int getAttributeId() {
        return AttributeId;
    }

    public String getAttributeName() {
        return AttributeName;
    }

    public int getAttributeValueId() {
        return AttributeValueId;
    }

    public String getAttributeValueName() {
        return AttributeValueName;
    }
}
