/*
 * Entry point behind the game-facing API, kept as a process-wide singleton. Most calls first store
 * the caller's callback in the matching listener field of the channel proxy from SdkProxyChannel,
 * then call that proxy's method. Word filtering goes straight to the platform server, and rewarded
 * ads go to UCAdSdkUtils. It also keeps the last role data, the login result and the share and
 * ext-info callbacks for other classes to read.
 */
package com.cyvano.sdk.model;

import android.app.Activity;
import android.content.Intent;

import com.cyvano.sdk.bean.PayInfo;
import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.bean.SdkLoginSucInfo;
import com.cyvano.sdk.bean.SdkRoleInfo;
import com.cyvano.sdk.channel.ChannelEvent;
import com.cyvano.sdk.channel.SdkProxyChannel;
import com.cyvano.sdk.channel.proxy.SdkProxy;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.HttpUtil;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.videoad.UCAdSdkUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk内部实现, 转调渠道代理
 */
public class SdkInternal {

    private static SdkInternal instance;

    /**
     * Holds whatever was passed last to submitRoleData, or null before the first call.
     */
    private SdkRoleInfo roleInfo;
    /**
     * Set only by newDoLoginResponse; it is a separate field from SdkProxyUtils.sdkLoginSucInfo.
     */
    private SdkLoginSucInfo loginSucInfo;
    private ApiCallback shareCallback;
    private ApiCallback extInfoListener;

    public static SdkInternal getInstance() {
        if (instance == null) {
            synchronized (SdkInternal.class) {
                if (instance == null) {
                    instance = new SdkInternal();
                }
            }
        }
        return instance;
    }

    private SdkProxy getProxy() {
        return SdkProxyChannel.getInstance();
    }

    public void init(Activity context, String cpCode, String appKey, String channel,
                     String env, String isCloseRegister, ApiCallback initCallback) {
        // Config is stored first because the channel code started below may send requests at once,
        // and HttpUtil reads these values on every request.
        SdkConf.getInstance().setCpCode(cpCode);
        SdkConf.getInstance().setAppKey(appKey);
        SdkConf.getInstance().setChannel(channel);
        SdkConf.getInstance().setEnv(env);

        getProxy().initListener = initCallback;
        // initListener is set just before this so the channel proxy already holds the callback
        // when onCreate runs.
        getProxy().onCreate(context);
        ChannelEvent.getInstance().channelInit(context);
    }

    public void doLogin(Activity activity, ApiCallback callback) {
        // Each call replaces the listener, so if two logins overlap, only the latest callback is
        // left in the field.
        getProxy().loginListener = callback;
        getProxy().login(activity, "");
    }

    public void doPay(Activity activity, PayInfo payInfo, ApiCallback callback) {
        getProxy().payListener = callback;
        getProxy().pay(activity, payInfo);
    }

    public void doCheckIdAuth(Activity activity, ApiCallback callback) throws JSONException {
        getProxy().realNameListener = callback;
        getProxy().checkIdAuth(activity);
    }

    public void setLogoutListener(ApiCallback callback) {
        getProxy().logoutListener = callback;
    }

    public void doLogOut(Activity activity) {
        getProxy().logout(activity);
    }

    public void onExit(Activity activity, ApiCallback callback) {
        getProxy().exitGameListener = callback;
        getProxy().showExitDialog(activity);
    }

    /**
     * 敏感词过滤, 回调平台服务器的结果
     */
    public void doWordFilter(String content, ApiCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("content", content);
        } catch (JSONException e) {
            callback.onFailure("wordFilter fail:" + e.getMessage(), -1);
            return;
        }
        String url = SdkConf.getInstance().getApiHost() + "/v1/Chat/wordFilter";
        // The caller gets the raw server response; no code field is checked here.
        new HttpUtil().mPost(url, params, callback, true);
    }

    public void submitRoleData(Activity activity, SdkRoleInfo sdkRoleInfo) {
        // Stored before the proxy call, so doGetRoleInfo returns this role even if the channel
        // call then fails.
        roleInfo = sdkRoleInfo;
        getProxy().submitRoleData(activity, sdkRoleInfo);
    }

    public SdkRoleInfo doGetRoleInfo() {
        return roleInfo;
    }

    // 保存登录结果
    public void newDoLoginResponse(SdkLoginSucInfo sdkLoginSucInfo) {
        loginSucInfo = sdkLoginSucInfo;
    }

    /**
     * 获取登录用户信息, 未登录返回null
     */
    public String doGetUserInfo() {
        // Null until newDoLoginResponse has been called with a non-null result.
        if (loginSucInfo == null) {
            return null;
        }
        try {
            JSONObject user = new JSONObject();
            user.put("uid", loginSucInfo.getD().getUid());
            user.put("token", loginSucInfo.getD().getToken());
            // For example, uid "1001" and token "abc" give {"uid":"1001","token":"abc"}.
            return user.toString();
        } catch (JSONException e) {
            LogUtil.e("doGetUserInfo fail, err:" + e.getMessage());
            return null;
        }
    }

    public void rewardAdInit(Activity activity) {
        // The three reward-ad calls skip the channel proxy and go straight to UCAdSdkUtils.
        UCAdSdkUtils.getInstance().initConfig(activity);
    }

    public void rewardAdLoad(Activity activity, ApiCallback callback) {
        UCAdSdkUtils.getInstance().loadAd(activity, callback);
    }

    public void rewardAdShow(Activity activity, String adId, ApiCallback callback) {
        UCAdSdkUtils.getInstance().showAd(activity, adId, callback);
    }

    public void share(Activity activity, Map<String, Object> map, ApiCallback callback) {
        // Stored before the proxy call so that WxShareUtils can report a failed send through
        // getShareCallback.
        shareCallback = callback;
        getProxy().share(activity, map);
    }

    public ApiCallback getShareCallback() {
        return shareCallback;
    }

    public void setGetExtInfoListener(ApiCallback callback) {
        extInfoListener = callback;
    }

    public ApiCallback getExtInfoListener() {
        return extInfoListener;
    }

    public void onResume(Activity activity) {
        getProxy().onResume(activity);
    }

    public void onPause(Activity activity) {
        getProxy().onPause(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getProxy().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        getProxy().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    // 该渠道没有用户中心
    public boolean hasUserCenter(Activity activity) {
        // Always false, whatever the activity.
        return false;
    }

    public void openUserCenter(Activity activity) {
        LogUtil.i("openUserCenter: 该渠道没有用户中心");
    }
}
