/*
 * Sign-in state holder; flag is false until it is set.
 */
package com.valbevan.rebate.model;

/**
 * 签到状态：flag 为 true 表示已签到
 */
public class SignInModel {
	private boolean flag;

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
