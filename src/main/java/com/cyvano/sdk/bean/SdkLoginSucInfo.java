/*
 * Parses the login-check response, shaped like {"d":{"uid":"...","token":"..."}}. If "d" or either
 * key is missing, the constructor throws JSONException, so a half-filled object is never built.
 */
package com.cyvano.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台登录校验(loginCheck)返回的数据
 */
public class SdkLoginSucInfo {

    private D d;

    public SdkLoginSucInfo(JSONObject result) throws JSONException {
        // Throws JSONException when the response has no "d" object.
        d = new D(result.getJSONObject("d"));
    }

    public D getD() {
        return d;
    }

    public static class D {
        private String uid;    // 平台用户id
        private String token;  // 登录token

        D(JSONObject d) throws JSONException {
            // getString also turns a number into text, so "uid":1001 is stored as "1001"; a
            // missing key throws.
            uid = d.getString("uid");
            token = d.getString("token");
        }

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }
    }
}
