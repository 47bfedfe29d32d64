/*
 * Groups filter choices: one attribute with its id, its name, a selection flag and the list of its
 * values, each an AttributeValueListBean. All ids and the flag are kept as text.
 */
package com.valbevan.rebate.model;

import java.util.List;

/**
 * 各类筛选属性
 */

public class ShopScreenAttrSelectModel {


    /**
     * AttributeId : 2
     * AttributeName : 品牌
     * IsSelect : true
     * AttributeValueList : [{"AttributeValueId":"3","AttributeValueName":"ZOTOC"},{"AttributeValueId":"4","AttributeValueName":"伊莱克斯"},{"AttributeValueId":"14","AttributeValueName":"佐廷"}]
     */

    private String AttributeId;
    private String AttributeName;
    private String IsSelect;
    private List<AttributeValueListBean> AttributeValueList;

    public String getAttributeId() {
        return AttributeId;
    }

    public String getAttributeName() {
        return AttributeName;
    }

    /**
     * This is text, so test it with "true".equals(getIsSelect()), which also treats null as not
     * selected.
     */
    public String getIsSelect() {
        return IsSelect;
    }

    public List<AttributeValueListBean> getAttributeValueList() {
        return AttributeValueList;
    }


    /**
     * A static nested class, so values can be built without an outer instance; its id is text, so
     * "3" must be parsed before it can match the int 3 in ShopScreenAttrModel.
     */
    public static class AttributeValueListBean {
        /**
         * AttributeValueId : 3
         * AttributeValueName : ZOTOC
         */

        private String AttributeValueId;
        private String AttributeValueName;

        public String getAttributeValueId() {
            return AttributeValueId;
        }

        public String getAttributeValueName() {
            return AttributeValueName;
        }
    }
}
