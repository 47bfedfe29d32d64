package com.valbevan.rebate.util;

/**
 * Result of an HTTP request: onFinish gets the response text, and onError gets the exception that
 * ended the request.
 */
public interface HttpCallbackListener {

	
	/**
	 * 请求成功
	 * @param response 回调的内容
	 */
	void onFinish(String response);
	
	
	/**
	 * 请求失败
	 */
	void onError(Exception e);
	
}
