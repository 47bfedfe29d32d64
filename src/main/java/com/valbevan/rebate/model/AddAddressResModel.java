/*
 * Read-only holder of a status and a message; no code here assigns either.
 */
package com.valbevan.rebate.model;

public class AddAddressResModel {
	private String status;
	private String message;
	
	public String getStatus() {
		return status;
	}
	public String getMessage() {
		return message;
	}
	
}
