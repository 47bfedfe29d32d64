/*
 * Callback that receives a position, the chosen SKU id and the buy count.
 */
package com.pelnelix.ShopAttr;

public interface ShopDeialPresenterCallBack {


    void complete(int pos,int skuid, int buycount);

}
