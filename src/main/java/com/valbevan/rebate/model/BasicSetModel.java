/*
 * Holds settings values: three day counts, OrderExpiredTime and three texts. Each private field
 * has only a getter and no constructor is declared, so an instance made with the implicit one
 * holds 0 and null until something else fills it.
 */
package com.valbevan.rebate.model;

public class BasicSetModel {
	private int ReturnExpiredDay;

	public int getReturnExpiredDay() {
		return ReturnExpiredDay;
	}

	public int getChangeExpiredDay() {
		return ChangeExpiredDay;
	}

	public int getCommentExpiredDay() {
		return CommentExpiredDay;
	}

	public String getReturnDescription() {
		return ReturnDescription;
	}

	public String getAfterSalesPolicy() {
		return AfterSalesPolicy;
	}

	public int getOrderExpiredTime() {
		return OrderExpiredTime;
	}

	public String getEvaluationRule() {
		return EvaluationRule;
	}

	private int ChangeExpiredDay;
	private int CommentExpiredDay;
	private String ReturnDescription;
	private String AfterSalesPolicy;
	private int OrderExpiredTime;
	private String EvaluationRule;

}
