/*
 * Wraps a single content string behind a getter; nothing here assigns it.
 */
package com.valbevan.rebate.model;

public class RegisterMessageModel {
    private String content;

    public String getContent() {
        return content;
    }
}
