/*
 * Static state shared across the SDK, plus small helpers backed by a private SharedPreferences
 * file. It holds the version and channel strings that HttpUtil sends with every request, and the
 * login-check result that SdkPlatformLogin writes and SdkPlatformCreateOrder reads. The preference
 * helpers use commit, so each write is done by the time the call returns.
 */
package com.cyvano.sdk.channel.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.cyvano.sdk.bean.SdkLoginSucInfo;
import com.cyvano.sdk.channel.SdkProxyChannel;

/**
 * sdk公共状态和工具
 */
public class SdkProxyUtils {

    public static String sdk_version;
    public static String sub_channel;
    public static String game_version;
    public static String wx_appid;
    /**
     * Starts false; nothing in these files changes it.
     */
    public static boolean hasInit = false;

    // 平台登录校验结果
    public static SdkLoginSucInfo sdkLoginSucInfo;
    /**
     * The raw response text from the login check, kept next to the parsed form.
     */
    public static String sdkLoginSucInfoJson;

    // 当前是否已登录
    private static boolean alreadyLogin = false;

    private static SharedPreferences getSp(Context context) {
        // Every helper uses this same file, so all the preference keys share one namespace.
        return context.getSharedPreferences("llewan", Context.MODE_PRIVATE);
    }

    /**
     * 是否已同意隐私政策
     */
    public static boolean getAgreePrivacyStatus(Context context) {
        return getSp(context).getBoolean("agree_privacy", false);
    }

    /**
     * 记录同意隐私政策
     */
    public static void initAgreePrivacy(Context context) {
        // Stores true only; nothing here clears agreement, so getAgreePrivacyStatus stays true
        // from then on.
        getSp(context).edit().putBoolean("agree_privacy", true).commit();
    }

    /**
     * 是否曾经登录过(用于注册上报)
     */
    public static boolean getLoginStat() {
        // Uses the context held by SdkProxyChannel rather than a parameter, unlike the privacy and
        // permission helpers.
        return getSp(SdkProxyChannel.getInstance().mContext).getBoolean("login_stat", false);
    }

    public static void updateLoginStat(boolean stat) {
        getSp(SdkProxyChannel.getInstance().mContext).edit().putBoolean("login_stat", stat).commit();
    }

    public static void updateAlreadyLogin(boolean login) {
        alreadyLogin = login;
    }

    /**
     * 记录已申请过存储权限
     */
    public static void saveRequestPermissionStatus(Context context, boolean status) {
        getSp(context).edit().putBoolean("request_permission", status).commit();
    }

    /**
     * 记录已申请过截屏权限
     */
    public static void saveScreenshotRequestPermissionStatus(Context context, boolean status) {
        getSp(context).edit().putBoolean("screenshot_request_permission", status).commit();
    }

    // 没有接入oaid获取, 返回空
    public static String getOaId() {
        return "";
    }

    public static String getAndroidId(Context context) {
        // Reads the system ANDROID_ID setting for the given context.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
