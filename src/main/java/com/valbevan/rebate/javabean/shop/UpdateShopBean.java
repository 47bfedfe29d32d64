/*
 * Declares no members, so it carries exactly what BaseBean defines.
 */
package com.valbevan.rebate.javabean.shop;

import com.valbevan.rebate.base.BaseBean;

public class UpdateShopBean extends BaseBean {
}
