package com.valbevan.rebate.view;

/**
 * Besides scroll offsets, implementations also receive view switch events through
 * ViewFlow.ViewSwitchListener.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * set the current ViewFlow.
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * the method is called by the ViewFlow. This method helps that FlowIndicator can show offsets
	 * while scrolling.
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);
}
