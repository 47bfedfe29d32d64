/*
 * Callback through which a click hands back its SearchResultModel item.
 */
package com.valbevan.rebate.utils;

import com.valbevan.rebate.model.SearchResultModel;

public interface PopAdapterCallbackListener {

    void doPopClick(SearchResultModel object);

}
