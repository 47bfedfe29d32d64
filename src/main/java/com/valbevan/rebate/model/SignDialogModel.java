/*
 * Mutable holder for a state and two day counts, all kept as strings. The constructor sets all
 * three and each setter replaces one.
 */
package com.valbevan.rebate.model;

public class SignDialogModel {
	private String state;
	private String monthDays;
	private String signDays;
	
	/**
	 * No parsing happens, so numeric-looking values stay text and are not range-checked.
	 */
	public SignDialogModel(String state,String monthDays,String signDays){
		this.state = state;
		this.monthDays = monthDays;
		this.signDays = signDays;
	}
	
	
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getMonthDays() {
		return monthDays;
	}
	public void setMonthDays(String monthDays) {
		this.monthDays = monthDays;
	}
	public String getSignDays() {
		return signDays;
	}
	public void setSignDays(String signDays) {
		this.signDays = signDays;
	}
	
	
}
