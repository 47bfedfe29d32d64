/*
 * Callback contract a shopping cart uses to report a shop's recalculated payment totals and
 * whether every item is selected.
 */
package com.pelnelix.ShopCard;

public interface OnShoppingCartChangeListener {
   /**
    * 当具体商品数据发生改变的时候，调用此接口
    * @param suplierId  每个商品对应的ID
    * @param totalPrice  要支付的总金额
    * @param totalPayfei    总的邮费
    * @param totalCount  要支付的商品总数量
    */
   void onDataChange(String suplierId ,double totalPrice, double totalPayfei, int totalCount);


   /**
    * 当商品被选择的时候调用此接口
    * @param isAllSelect 是否全部选择的结果
    */
   void onSelectItem(boolean isAllSelect);


}
