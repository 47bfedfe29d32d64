/*
 * Exposes three link strings. Each field starts non-null, so the getters return a string rather
 * than null unless some other value is stored.
 */
package com.valbevan.rebate.model;

public class MemberMenu {
    private String valbevanUrl = "";
    private String signUrl = "";
    private String wineworldUrl = "";

    public String getSignUrl() {
        return signUrl;
    }

    public String getWineworldUrl() {
        return wineworldUrl;
    }

    public String getValbevanUrl() {
        return valbevanUrl;
    }
}
