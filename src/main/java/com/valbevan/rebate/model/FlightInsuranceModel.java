/*
 * Flight insurance order record with a getter and setter for every field, so it can be filled
 * either by parsing or in code.
 */
package com.valbevan.rebate.model;

/**
 * 机票保险订单：订单号、站点、下单日期、份数与剩余份数
 */
public class FlightInsuranceModel {
	private int id;
	private String orderid;
	private String siteName;
	/**
	 * Order date as a plain string; nothing parses it here.
	 */
	private String orderdate;
	private int quantity;
	/**
	 * Counted in the same units as quantity, so a row can show the two side by side, e.g. 2 of 3.
	 */
	private int remainQuantity;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	public String getOrderdate() {
		return orderdate;
	}
	public void setOrderdate(String orderdate) {
		this.orderdate = orderdate;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public int getRemainQuantity() {
		return remainQuantity;
	}
	public void setRemainQuantity(int remainQuantity) {
		this.remainQuantity = remainQuantity;
	}
}
