/*
 * Read-only pair of a remaining count and a check time; no code here assigns them.
 */
package com.valbevan.rebate.model;

public class WardLeftCountModel {
	private int leftCount;
	private String checktime;
	public int getLeftCount() {
		return leftCount;
	}
	public String getChecktime() {
		return checktime;
	}
	
}
