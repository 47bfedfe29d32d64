/*
 * Declares nothing beyond BaseBean; all its fields and behaviour come from the parent.
 */
package com.valbevan.rebate.javabean.user;

import com.valbevan.rebate.base.BaseBean;

public class ResetNewPassBean extends BaseBean{
}
