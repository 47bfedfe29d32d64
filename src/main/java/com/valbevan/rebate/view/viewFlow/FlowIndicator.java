/*
 * Indicator bound to a ViewFlow and notified of view switches and scroll offsets.
 */
package com.valbevan.rebate.view.viewFlow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	void setViewFlow(ViewFlow view);

	void onScrolled(int h, int v, int oldH, int oldV);

}
