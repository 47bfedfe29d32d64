/*
 * Result of binding a phone number after WeChat login; userId is a string here, unlike the int in
 * LoginInfoBean.
 */
package com.valbevan.rebate.javabean.user;

/**
 * 登录结果（微信绑定手机号后返回的 data）：用户编号和 token。
 */
public class LoginBean {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
