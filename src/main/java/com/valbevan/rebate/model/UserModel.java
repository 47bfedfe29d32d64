/*
 * Holds a user's name, coupon and cash as strings that start empty. The class offers a lazily
 * created shared instance and a clear() method that blanks all three.
 */
package com.valbevan.rebate.model;

import android.content.Context;

public class UserModel {
	private String userName = "";
	private String Coupon = "";
	private String cash = "";
	public String getCoupon() {
		return Coupon;
	}
	public void setCoupon(String coupon) {
		Coupon = coupon;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getCash() {
		return cash;
	}
	public void setCash(String cash) {
		this.cash = cash;
	}
	/**
	 * The Context argument is accepted but not stored.
	 */
	public UserModel(Context mContext,String userName,String Coupon,String cash){
		this.userName = userName;
		this.Coupon = Coupon;
		this.cash = cash;
	}
	private static UserModel singleTon = null;

	/**
	 * Only the first call's arguments are used; later calls return the existing instance and
	 * ignore their values, even after clear().
	 */
	public static UserModel getSingleTon(Context mContext,String userName,String Coupon,String cash){
		if (singleTon == null) {
			singleTon = new UserModel(mContext,userName,Coupon,cash);
		}
		return singleTon;
	}
	/**
	 * Resets all three fields to empty strings, matching the field defaults, rather than null.
	 */
	public void clear(){
		userName = "";
		cash="";
		Coupon = "";
	}
}
