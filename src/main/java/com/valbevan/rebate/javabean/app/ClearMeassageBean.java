/*
 * A response type that declares no fields of its own, so it holds only what BaseBean defines.
 */
package com.valbevan.rebate.javabean.app;

import com.valbevan.rebate.base.BaseBean;

public class ClearMeassageBean extends BaseBean {
}
