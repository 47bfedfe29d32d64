/*
 * Declares one callback, doFragment, which receives an stype and a parentid.
 */
package com.valbevan.rebate.util;

public interface FAQBigAdapterCallbackListener
{

	void doFragment(String stype,String parentid);

}
