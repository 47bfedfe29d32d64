/*
 * Callback an adapter uses to pass a clicked item's type and qid to the host that implements it.
 */
package com.valbevan.rebate.utils;

public interface FAQBigAdapterCallbackListener {
    //点击回调
    void doFragment(String type,String qid);
}
