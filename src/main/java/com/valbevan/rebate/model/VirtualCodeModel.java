/*
 * Holds a code and its expiry time as plain text; callers must parse expiredtime themselves before
 * comparing it with the current time.
 */
package com.valbevan.rebate.model;

public class VirtualCodeModel {

    /**
     * code : S002231HSHDI-DLKSAKJALKDD
     * expiredtime : 2017-10-23 10:33:33
     */

    private String code;
    private String expiredtime;

    public String getCode() {
        return code;
    }

    public String getExpiredtime() {
        return expiredtime;
    }
}
