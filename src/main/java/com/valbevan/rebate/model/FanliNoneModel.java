/*
 * Wraps one NoRebateCase string, which the constructor stores through setNoRebateCase and callers
 * may replace later.
 */
package com.valbevan.rebate.model;

public class FanliNoneModel {
    private String NoRebateCase;

	public FanliNoneModel(String noRebateCase) {
		super();
		setNoRebateCase(noRebateCase);
	}

	public String getNoRebateCase() {
		return NoRebateCase;
	}

	public void setNoRebateCase(String noRebateCase) {
		NoRebateCase = noRebateCase;
	}
    
    
}
