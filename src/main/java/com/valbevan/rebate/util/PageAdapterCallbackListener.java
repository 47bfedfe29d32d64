/*
 * Three no-argument hooks, doNext, doLast and scrollToTop, that a paging adapter calls on its
 * listener.
 */
package com.valbevan.rebate.util;

public interface PageAdapterCallbackListener {

	public void doNext();
	public void doLast();
	public void scrollToTop();
}
