/*
 * Holds a server reply whose result is a list, filled by Gson from JSON along with its numeric
 * code and message.
 */
package com.valbevan.rebate.okgo;

import java.util.ArrayList;

/**
 * ArrayList<T> 返回对象
 */
public class LzyResponse<T> {
    public int code;
    public String message;
    public ArrayList<T> result;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }
}
