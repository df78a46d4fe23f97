/*
 * Sends the channel login parameters to the platform's login check. On a response with code 1, it
 * stores the parsed result, the raw JSON and the session token in shared static state, and only
 * then passes the raw response on. Any other code, a parse error or a network failure goes to
 * onFailure.
 */
package com.cyvano.sdk.channel.proxy;

import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.bean.SdkLoginSucInfo;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道登录后到平台服务器校验
 */
public class SdkPlatformLogin {

    private JSONObject params;
    private ApiCallback callback;

    public SdkPlatformLogin(JSONObject params, ApiCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public void startCheck() {
        String url = SdkConf.getInstance().getApiHost() + "/v1/User/loginCheck";
        new HttpUtil().mPost(url, params, new ApiCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject resultData = new JSONObject(msg);
                    // A response without "code", or one that is not JSON, throws here and is
                    // reported as -1 by the catch.
                    int code = resultData.getInt("code");
                    // 校验失败
                    if (code != 1) {
                        callback.onFailure(resultData.optString("msg"), code);
                        return;
                    }
                    // Set before the caller's onSuccess runs. Code inside that callback can
                    // therefore already read the uid, and later create-order requests will carry
                    // it.
                    SdkProxyUtils.sdkLoginSucInfo = new SdkLoginSucInfo(resultData);
                    SdkProxyUtils.sdkLoginSucInfoJson = msg;
                    HttpUtil.requestToken = SdkProxyUtils.sdkLoginSucInfo.getD().getToken();
                } catch (JSONException e) {
                    callback.onFailure("登录校验失败:" + e.getMessage(), -1);
                    return;
                }
                // Called outside the try, so an exception thrown by the caller's own callback is
                // not turned into a login failure.
                callback.onSuccess(msg);
            }

            @Override
            public void onFailure(String msg, int code) {
                // Network and HTTP errors pass through with HttpUtil's message and code -1.
                callback.onFailure(msg, code);
            }
        }, true);
    }
}
