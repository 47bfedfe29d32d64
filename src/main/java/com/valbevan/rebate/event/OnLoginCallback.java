/*
 * Callback with separate methods for when a login or a logout has happened.
 */
package com.valbevan.rebate.event;

/**
 * 描述： 登录回调
 */

public interface OnLoginCallback {
    void hasLogin();
    void hasLogout();
}
