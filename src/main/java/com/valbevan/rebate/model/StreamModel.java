/*
 * One row of eight strings, all fixed by the constructor. Only rowId has a setter; the rest are
 * read through getters.
 */
package com.valbevan.rebate.model;

public class StreamModel {
	private String rowId;
	private String comefrom;
	private String orderid;
	private String orderdate;
	private String fltime;
	private String type;
	private String status;
    private String amount;
    
	public StreamModel(String rowId,String comefrom,String orderid,String orderdate,String fltime,String type,String status,String amount){
		this.rowId = rowId;
		this.comefrom = comefrom;
		this.orderid = orderid;
		this.orderdate= orderdate;
		this.fltime = fltime;
		this.type = type;
		this.status = status;
		this.amount =amount;
	}
	
	public String getRowId() {
		return rowId;
	}
	public void setRowId(String rowId) {
		this.rowId = rowId;
	}
	/**
	 * Most getters keep the field's lowercase spelling after get, as in getcomefrom and
	 * getorderid, while getRowId and getType are camel-cased.
	 */
	public String getcomefrom() {
		return comefrom;
	}
	public String getorderid() {
		return orderid;
	}
	public String getorderdate() {
		return orderdate;
	}
	public String getfltime() {
		return fltime;
	}
	/**
	 * amount is stored as text, so callers must parse it themselves before doing any arithmetic.
	 */
	public String getamount() {
		return amount;
	}
	public String getstatus() {
		return status;
	}
	public String getType() {
		return type;
	}


}
