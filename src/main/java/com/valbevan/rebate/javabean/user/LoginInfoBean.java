/*
 * Result of the login status check. userId and token carry meaning only when isLogin is 1, and
 * userId is an int here although LoginBean keeps it as a string.
 */
package com.valbevan.rebate.javabean.user;

/**
 * 登录状态（/api/login/loginInfo 的 data）：isLogin 为 1 时已登录，并带用户 id 和 token。
 */
public class LoginInfoBean {
    private int isLogin;
    private int userId;
    private String token;

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
