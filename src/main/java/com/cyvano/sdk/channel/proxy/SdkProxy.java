/*
 * Contract that each channel implements: lifecycle hooks, login, pay, role reporting, exit,
 * logout, real-name check, ads and share. SdkInternal stores the caller's callback in the matching
 * public listener field just before it calls the matching method. Each field therefore holds the
 * latest caller's callback, and a second call replaces the first.
 */
package com.cyvano.sdk.channel.proxy;

import android.app.Activity;
import android.content.Intent;

import com.cyvano.sdk.bean.PayInfo;
import com.cyvano.sdk.bean.SdkRoleInfo;
import com.cyvano.sdk.common.ApiCallback;

import java.util.Map;

/**
 * 渠道代理基类, 每个渠道实现一个
 */
public abstract class SdkProxy {

    /**
     * Assigned by SdkInternal.init before onCreate runs.
     */
    public ApiCallback initListener;
    public ApiCallback loginListener;
    public ApiCallback logoutListener;
    public ApiCallback exitGameListener;
    public ApiCallback payListener;
    public ApiCallback realNameListener;

    public abstract void onResume(Activity context);

    public abstract void onCreate(Activity context);

    public abstract void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults);

    public abstract void login(Activity context, String paramCustom);

    public abstract void pay(Activity context, PayInfo payInfo);

    public abstract void submitRoleData(Activity context, SdkRoleInfo roleInfo);

    /**
     * Paired with showExitDialog, which SdkInternal.onExit calls directly after setting
     * exitGameListener.
     */
    public abstract boolean hasExitDialog();

    public abstract void showExitDialog(Activity context);

    /**
     * Paired with logout, which SdkInternal.doLogOut calls without checking this flag first.
     */
    public abstract boolean hasLogout();

    public abstract void logout(Activity context);

    public abstract void checkChat(Activity activity, String uid);

    public abstract void checkIdAuth(Activity context);

    public abstract void initAd();

    public abstract void startAd(Activity context);

    public abstract void loadAd(Activity context);

    public abstract void showAd(Activity context, String adId);

    public abstract void share(Activity context, Map<String, Object> map);

    // 渠道需要时重写
    public void onPause(Activity context) {
    }

    // 渠道需要时重写
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
