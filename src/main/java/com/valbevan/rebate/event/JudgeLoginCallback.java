/*
 * Callback with one method for each outcome of a login check: logged in or not.
 */
package com.valbevan.rebate.event;

/**
 * 描述： Fragment在加载数据时，判断用户是否登录
 */

public interface JudgeLoginCallback {
    void isLogin();
    void unLogin();
}
