/*
 * Holds a server reply whose result is a single object, filled by Gson together with its numeric
 * code and message.
 */
package com.valbevan.rebate.okgo;

/**
 * 单个对象返回
 */
public class OneResponse<T>{
    public int code;
    public String message;
    public T result;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }
}
