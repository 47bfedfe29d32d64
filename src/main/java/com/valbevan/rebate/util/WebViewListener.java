/*
 * Paired no-argument hooks, called when an image is shown and when it is hidden.
 */
package com.valbevan.rebate.util;

public interface WebViewListener {
	
	/**图片显示*/
	void onShow();

	/**图片消失*/
	void onNotShow();
}
