/*
 * Lets the selection adapter refresh the dialog's price, stock, image and submit state.
 */
package com.pelnelix.ShopAttr;

/**
 * 跟新底部dialog的内容
 */
public interface OnDataChange {
    void dataChange(String price, int first, int second, boolean isLimit, int storeNumber, String img);

    void canSubmit(boolean isCan);
}
