/*
 * Callback contract: onFinish receives a response string, onError receives the failure.
 */
package com.valbevan.rebate.utils;

public interface HttpCallbackListener {

    void onFinish(String response);

    void onError(Exception e);
}
