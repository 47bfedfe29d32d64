/*
 * Callback through which a tapped popular-search tag passes its SearchResultModel to the listener.
 */
package com.valbevan.rebate.util;

import com.valbevan.rebate.model.SearchResultModel;

public interface PopAdapterCallbackListener {
	/**热门搜索标签点击事件*/
	public void doPopClick(SearchResultModel model);
}
