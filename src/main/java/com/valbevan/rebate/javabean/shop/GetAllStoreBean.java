/*
 * Response envelope that extends BaseBean with one data payload. DataBean carries a list of hot
 * stores and a list of titled store groups, each group holding StoresBean entries. These nested
 * classes repeat the shapes of the package's top-level HotStoreBean and AllStoreBean. Their logo
 * getters return raw values, without the picUrl conversion used by AllStoreBean.Stores. Every
 * field starts as null, 0 or its declared default until a setter fills it.
 */
package com.valbevan.rebate.javabean.shop;

import com.valbevan.rebate.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Adds only the data field to whatever BaseBean defines; getData() returns null until setData is
 * called.
 */
public class GetAllStoreBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer GetAllStoreBean instance.
     */
    public static class DataBean {
        /**
         * Inside DataBean the simple name HotStoreBean resolves to the nested
         * DataBean.HotStoreBean, which shadows the same-package top-level HotStoreBean; the two
         * types are not interchangeable.
         */
        private List<HotStoreBean> hotstore;
        /**
         * Likewise resolves to the nested DataBean.AllStoreBean, not the top-level AllStoreBean,
         * so its elements hold StoresBean rather than AllStoreBean.Stores.
         */
        private List<AllStoreBean> allstore;

        public List<AllStoreBean> getAllstore() {
            return allstore;
        }

        public void setAllstore(List<AllStoreBean> allstore) {
            this.allstore = allstore;
        }

        public List<HotStoreBean> getHotstore() {
            return hotstore;
        }

        public void setHotstore(List<HotStoreBean> hotstore) {
            this.hotstore = hotstore;
        }

        public static class HotStoreBean {
            private String andurl;
            private int id;
            private String mindexlogo;
            private String mlistlogo;
            private String rebateDescribe;
            private String storename;

            /**
             * String concatenation turns a null field into the text null, so an unset logo prints
             * as mindexlogo='null'.
             */
            @Override
            public String toString() {
                return "HotStoreBean{" +
                        "andurl='" + andurl + '\'' +
                        ", id=" + id +
                        ", mindexlogo='" + mindexlogo + '\'' +
                        ", mlistlogo='" + mlistlogo + '\'' +
                        ", rebateDescribe='" + rebateDescribe + '\'' +
                        ", storename='" + storename + '\'' +
                        '}';
            }

            public String getAndurl() {
                return andurl;
            }

            public void setAndurl(String andurl) {
                this.andurl = andurl;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Returns the stored text unchanged, unlike AllStoreBean.Stores, which applies
             * ZMUrlUtil.picUrl.
             */
            public String getMindexlogo() {
                return mindexlogo;
            }

            public void setMindexlogo(String mindexlogo) {
                this.mindexlogo = mindexlogo;
            }

            public String getMlistlogo() {
                return mlistlogo;
            }

            public void setMlistlogo(String mlistlogo) {
                this.mlistlogo = mlistlogo;
            }

            public String getRebateDescribe() {
                return rebateDescribe;
            }

            public void setRebateDescribe(String rebateDescribe) {
                this.rebateDescribe = rebateDescribe;
            }

            public String getStorename() {
                return storename;
            }

            public void setStorename(String storename) {
                this.storename = storename;
            }
        }

        /**
         * A titled group of StoresBean entries; the list is kept by reference, not copied.
         */
        public static class AllStoreBean {
            private String title;
            private List<StoresBean> stores;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<StoresBean> getStores() {
                return stores;
            }

            public void setStores(List<StoresBean> stores) {
                this.stores = stores;
            }

            /**
             * Only this nested class implements Serializable. Its fields are all primitives or
             * Strings, so Java serialization can write an instance on its own. With no
             * serialVersionUID declared, the default computed one applies.
             */
            public static class StoresBean implements Serializable {
                private String andurl;
                private int id;
                private String mindexlogo;
                private String mlistlogo;
                private String rebateDescribe;
                private String storename;
                /**
                 * The same sentinel defaults as AllStoreBean.Stores: flag and sort start at -1 and
                 * showType at 0, until their setters run.
                 */
                private int flag = -1; //标志位
                private int showType = 0; //0默认全部商家  1特殊商家
                private int sort = -1; //在全部商家里的排序
                private String titleName; //用于全部商家的排序

                public int getFlag() {
                    return flag;
                }

                public void setFlag(int flag) {
                    this.flag = flag;
                }

                public int getShowType() {
                    return showType;
                }

                public void setShowType(int showType) {
                    this.showType = showType;
                }

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public String getTitleName() {
                    return titleName;
                }

                public void setTitleName(String titleName) {
                    this.titleName = titleName;
                }

                /**
                 * Prints the four client-side fields before the six store fields.
                 */
                @Override
                public String toString() {
                    return "StoresBean{" +
                            "flag=" + flag +
                            ", showType=" + showType +
                            ", sort=" + sort +
                            ", titleName='" + titleName + '\'' +
                            ", andurl='" + andurl + '\'' +
                            ", id=" + id +
                            ", mindexlogo='" + mindexlogo + '\'' +
                            ", mlistlogo='" + mlistlogo + '\'' +
                            ", rebateDescribe='" + rebateDescribe + '\'' +
                            ", storename='" + storename + '\'' +
                            '}';
                }

                public String getAndurl() {
                    return andurl;
                }

                public void setAndurl(String andurl) {
                    this.andurl = andurl;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                /**
                 * Raw value, with no picUrl conversion.
                 */
                public String getMindexlogo() {
                    return mindexlogo;
                }

                public void setMindexlogo(String mindexlogo) {
                    this.mindexlogo = mindexlogo;
                }

                public String getMlistlogo() {
                    return mlistlogo;
                }

                public void setMlistlogo(String mlistlogo) {
                    this.mlistlogo = mlistlogo;
                }

                public String getRebateDescribe() {
                    return rebateDescribe;
                }

                public void setRebateDescribe(String rebateDescribe) {
                    this.rebateDescribe = rebateDescribe;
                }

                public String getStorename() {
                    return storename;
                }

                public void setStorename(String storename) {
                    this.storename = storename;
                }
            }
        }


    }


}
