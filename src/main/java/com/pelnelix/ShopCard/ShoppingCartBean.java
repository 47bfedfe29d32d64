/*
 * Serializable data model for one shop's group of cart items. Each ShoppingCartBean holds a shop
 * name, an id, a free-form message and a list of Goods. It also keeps two separate group selection
 * flags: one for normal selection and one for delete-mode selection. Each Goods entry carries its
 * own matching pair of flags, isselect and isselectDel, plus product, SKU, stock and freight
 * fields. Both classes implement Serializable and hold ArrayList and String fields, so a whole
 * shop group can be serialized as one object.
 */
package com.pelnelix.ShopCard;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 购物车信息的封装
 */
public class ShoppingCartBean implements Serializable {

    /**
     * 标志当前分组选中状态
     */
    private boolean isGroupSelected;

    /**
     * 标志当前分组是否删除的状态
     */
    private boolean isGroupSelectedDel;

    /**
     * 店铺名称
     */

    private String supliername;

    /**
     * The constructor sets this to an empty string, so getMessage returns non-null until
     * setMessage is given null.
     */
    private String message;

    /**
     * Only the constructor assigns this and there is no setter, so a bean's shop id stays fixed
     * for its lifetime.
     */
    private String suplierid;

    /**
     * 当前店铺下的商品列表
     */
    private ArrayList<Goods> list;

    /**
     * Defaults to false and changes only through setEnable. It is independent of each Goods item's
     * own isEnable flag.
     */
    private boolean isEnable;

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isGroupSelected() {
        return isGroupSelected;
    }

    /**
     * Stores the goods list by reference, not as a copy. isGroupSelectedDel and isEnable start as
     * false.
     */
    public ShoppingCartBean(boolean isGroupSelected, String shopName, String suplierid, ArrayList<Goods> goods) {
        this.isGroupSelected = isGroupSelected;
        this.supliername = shopName;
        this.suplierid = suplierid;
        this.list = goods;
        this.message = "";

    }


    public String getShopName() {
        return supliername;
    }

    /**
     * Returns the live list held by this bean, so adding, removing or editing items through it
     * changes the bean itself.
     */
    public ArrayList<Goods> getGoods() {
        return list;
    }


    public void setGroupSelected(boolean groupSelected) {
        isGroupSelected = groupSelected;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getSuplierid() {
        return suplierid;
    }


    public boolean isGroupSelectedDel() {
        return isGroupSelectedDel;
    }

    public void setGroupSelectedDel(boolean groupSelectedDel) {
        isGroupSelectedDel = groupSelectedDel;
    }

    /**
     * Goods has no toString of its own, so each list element prints as Object's default
     * class-name-and-hash text.
     */
    @Override
    public String toString() {
        return "ShoppingCartBean{" +
                "isGroupSelected=" + isGroupSelected +
                ", supliername='" + supliername + '\'' +
                ", message='" + message + '\'' +
                ", suplierid='" + suplierid + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * 当前商铺下的商品
     */
    public static class Goods implements Serializable {
        // 单挑记录ID
        private int id;
        //商品ID
        private int ProductId;
        //名称
        private String Name;
        //标题
        private String Subtitle;
        //总后台分组的名称
        private String Type;
        //图片
        private String Img;
        //售价
        private double price;
        //数量
        private int Num;
        //商铺系统ID
        private int SupplierID;
        //商品描述
        private String supplier;

        /**
         * Per-item selection flag for normal cart selection, kept separate from isselectDel, which
         * tracks delete-mode selection. Both default to false.
         */
        private boolean isselect;

        private boolean isselectDel;

        //返优惠券的百分比
        private int couponrate;
        //是否返优惠券
        private int flCoupon;
        //库存
        private int storenumber;

        private String brief;
        //限购
        private int limitbuy;

        //邮费
        private String FreightPay;

        //禁售区域
        private String ForbidProvinceIds;

        /**
         * SKU fields are held as strings, unlike the double price field, so callers must parse
         * skuprice themselves before doing arithmetic.
         */
        private String ProductSKUId;

        private String ProductSpecifications;

        private String skuprice;

        private String skuPartialJF;
        private String skuFullJF;

        //是否上下架
        private boolean isEnable;
        /**
         * Kept as free text alongside the boolean isEnable; setProductState and setEnable change
         * them independently of each other.
         */
        private String productState;


        public String getType() {
            return Type;
        }

        /**
         * Freight is returned as a string, not a number, so any summing into a total freight
         * amount must parse it first.
         */
        public String getFreightPay() {
            return FreightPay;
        }

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }

        public int getId() {
            return id;
        }

        public int getNum() {
            return Num;
        }

        /**
         * No check against storenumber or limitbuy is made here, so callers must keep the quantity
         * within stock and the purchase limit.
         */
        public void setNum(int num) {
            Num = num;
        }

        public boolean isIsselect() {
            return isselect;
        }

        public void setIsselect(boolean isselect) {
            this.isselect = isselect;
        }

        /**
         * Reads the delete-mode flag, which is separate from isselect, so toggling one never
         * changes the other.
         */
        public boolean isselectDel() {
            return isselectDel;
        }

        public void setIsselectDel(boolean isselectDel) {
            this.isselectDel = isselectDel;
        }

        /**
         * The class has no setter for price, so this value cannot be changed through the class's
         * own methods.
         */
        public double getPrice() {
            return price;
        }

        public String getName() {
            return Name;
        }

        public String getForbidProvinceIds() {
            return ForbidProvinceIds;
        }

        public String getSubtitle() {
            return Subtitle;
        }

        public void setSubtitle(String subtitle) {
            Subtitle = subtitle;
        }

        public int getProductId() {
            return ProductId;
        }

        public int getStorenumber() {
            return storenumber;
        }

        public int getLimitbuy() {
            return limitbuy;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String img) {
            Img = img;
        }

        public String getProductSKUId() {
            return ProductSKUId;
        }

        public void setProductSKUId(String productSKUId) {
            ProductSKUId = productSKUId;
        }

        public String getProductSpecifications() {
            return ProductSpecifications;
        }

        public void setProductSpecifications(String productSpecifications) {
            ProductSpecifications = productSpecifications;
        }

        public String getSkuprice() {
            return skuprice;
        }

        public void setSkuprice(String skuprice) {
            this.skuprice = skuprice;
        }

        public String getSkuPartialJF() {
            return skuPartialJF;
        }

        public void setSkuPartialJF(String skuPartialJF) {
            this.skuPartialJF = skuPartialJF;
        }

        public String getSkuFullJF() {
            return skuFullJF;
        }

        public void setSkuFullJF(String skuFullJF) {
            this.skuFullJF = skuFullJF;
        }

        public String getProductState() {
            return productState;
        }

        public void setProductState(String productState) {
            this.productState = productState;
        }
    }
}
