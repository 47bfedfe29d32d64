/*
 * A response type that declares no fields of its own, so it holds only what BaseBean defines.
 */
package com.valbevan.rebate.javabean.index;

import com.valbevan.rebate.base.BaseBean;

public class SetSecretBean extends BaseBean {
}
