/*
 * Holds mobilephone and pwd as plain ints with unchecked getters and setters; both read 0 until
 * set.
 */
package com.valbevan.rebate.javabean.user;

public class CheckPhoneAndPassBean {

    private int mobilephone;
    private int pwd;

    public int getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(int mobilephone) {
        this.mobilephone = mobilephone;
    }

    public int getPwd() {
        return pwd;
    }

    public void setPwd(int pwd) {
        this.pwd = pwd;
    }
}
