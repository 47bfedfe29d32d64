/*
 * Holds a user's nickname, head image, username and birth value as text, read only through
 * getters; the birth value is not parsed.
 */
package com.valbevan.rebate.model;

/**
 * 用户信息
 */

public class UserInfoModel {
    private String nickname;
    private String headimg;
    private String username;
    private String Birth;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getUsername() {
        return username;
    }

    public String getBirth() {
        return Birth;
    }
}
