/*
 * One attribute group that Gson parses from the attribute response: a name plus its list of tags.
 * Each AttrBean holds the tag id and tag name from the server, along with flags kept in the
 * client. getAttrs sets select, tagIndex and tagPosition on the tags after parsing.
 */
package com.pelnelix.ShopAttr;

import java.util.ArrayList;

/**
 * 属性名称（颜色，容量，自身格式：name + [AttrBean]）
 */

public class ShopAttrModel {
    /**
     * 规格名称
     */
    private String name;
    /**
     * 规格内容
     */
    private ArrayList<AttrBean> attr;

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, so changes made to its tags, as in getAttrs, are seen by everyone
     * holding this model.
     */
    public ArrayList<AttrBean> getAttr() {
        return attr;
    }

    @Override
    public String toString() {
        return "ShopAttrModel{" +
                "name='" + name + '\'' +
                ", attr=" + attr +
                '}';
    }

    /**
     * AttrBean has a no-argument constructor, so Gson runs its field initializers: enable starts
     * true unless the JSON gives a value, and select starts false until getAttrs matches the tag
     * against skuId.
     */
    public static class AttrBean {
        //商品标签ID
        private int tagId;
        //商品标签名称
        private String tagName;
        //是否可以选择
        private boolean enable = true;
        // 是否选择
        private boolean select;
        // 标签的位置
        private int tagIndex;
        //自身位置
        private int tagPosition;

        public int getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getTagIndex() {
            return tagIndex;
        }

        public void setTagIndex(int tagIndex) {
            this.tagIndex = tagIndex;
        }

        public int getTagPosition() {
            return tagPosition;
        }

        public void setTagPosition(int tagPosition) {
            this.tagPosition = tagPosition;
        }

        @Override
        public String toString() {
            return "AttrBean{" +
                    "tagId=" + tagId +
                    ", tagName='" + tagName + '\'' +
                    ", enable=" + enable +
                    ", select=" + select +
                    ", tagIndex=" + tagIndex +
                    ", tagPosition=" + tagPosition +
                    '}';
        }
    }

}
