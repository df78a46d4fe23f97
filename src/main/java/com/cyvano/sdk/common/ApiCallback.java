/*
 * Callback with two outcomes for SDK calls. The code in onFailure is -1 for the SDK's own local
 * errors; otherwise it is the server's code.
 */
package com.cyvano.sdk.common;

/**
 * sdk所有接口的结果回调
 */
public interface ApiCallback {

    void onSuccess(String msg);

    void onFailure(String msg, int code);
}
