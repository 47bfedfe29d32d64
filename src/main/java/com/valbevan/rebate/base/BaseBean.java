/*
 * Holds the code and message that every API reply shares; subclasses declare the data field.
 * Serializable lets these beans be put into Intents or Bundles.
 */
package com.valbevan.rebate.base;

import java.io.Serializable;

/**
 * 接口返回的公共部分：{"code":200,"message":"...","data":...}，data由子类声明
 */
public class BaseBean implements Serializable {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
