package com.valbevan.rebate.util;

/**
 * Implemented by the caller to run a search for the keyword picked in the hot-search adapter.
 */
public interface HotSearchAdapterCallbackListener
{
	/**
	 * 执行搜索
	 * @param keyword
	 */
	void doSearch(String keyword);

}
