/*
 * Read-only status, message, maximum count and user id with getters only; nothing here assigns
 * these fields.
 */
package com.valbevan.rebate.model;

public class WardingStateModel {
	private String statu;
	private String message;
	private int maxCount;
	private String userId;
	public String getStatu() {
		return statu;
	}
	public String getMessage() {
		return message;
	}
	public int getMaxCount() {
		return maxCount;
	}
	public String getUserId() {
		return userId;
	}

}
