/*
 * Receives every LWSdk result: code 1 means success, and any other code comes from a failure. On
 * success, login's msg is an LWSdkLoginResult; otherwise it is a String.
 */
package com.lewan.framework;

/**
 * 游戏接收sdk结果的回调, code 1 为成功
 */
public interface LWSdkCallback {

    void init(int code, Object msg);

    void login(int code, Object msg);

    void logout(int code, String msg);

    void exitGame(int code, String msg);

    void pay(int code, String msg);

    void submitRoleInfo(int code, String msg);

    void expansionInterface(int code, String msg);

    void checkChat(int code, String msg);

    void loadAd(int code, Object msg);

    void showAd(int code, Object msg);

    void checkIdAuth(int code, Object msg);
}
