/*
 * Runtime exception that carries an integer error code alongside its message. The message is
 * passed to the superclass as the detail text and also kept in its own field for getErrorMessage
 * and toString.
 */
package com.valbevan.rebate.custom.overrideclass;

import android.text.TextUtils;

/**
 * 描述： 自定义异常类
 */

public class ApiException extends RuntimeException {

    private int mErrorCode;
    private String errorMessage;

    public ApiException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.mErrorCode = errorCode;
        this.errorMessage = detailMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getmErrorCode(){

        return mErrorCode;
    }

    @Override
    public String toString() {
        // A null or empty message makes toString return a fixed default text; otherwise it returns
        // the message itself.
        if (TextUtils.isEmpty(errorMessage)) {
            return "请求异常";
        } else {
            return errorMessage;
        }
    }
}
