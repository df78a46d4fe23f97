/*
 * Carries the uid and token parsed from a successful login. With no getters, toString is the only
 * way the fields leave the object.
 */
package com.lewan.framework.bean;

/**
 * 登录结果
 */
public class LWSdkLoginResult {

    private String uid;     // 用户id
    private String token;   // 登录token

    public LWSdkLoginResult(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    @Override
    public String toString() {
        return "LWSdkLoginResult{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
