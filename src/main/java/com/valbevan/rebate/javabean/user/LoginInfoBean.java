package com.valbevan.rebate.javabean.user;

/**
 * 登录信息：isLogin 为 1 表示已登录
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
