/*
 * Holds the game's login callback and two login helpers. One helper starts the channel login again
 * through SdkProxyChannel. The other asks the platform server for a fresh pre-login request token
 * and writes it into HttpUtil.requestToken, where every later request picks it up.
 */
package com.cyvano.sdk.lianyun.login;

import android.app.Activity;
import android.content.Context;

import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.SdkProxyChannel;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.HttpUtil;
import com.cyvano.sdk.common.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录工具类
 */
public class SdkLoginUtils {

    private static SdkLoginUtils instance;

    /**
     * Only stored and returned here; nothing in this class calls it.
     */
    private LoginCallback loginCallback;

    public static SdkLoginUtils getInstance() {
        if (instance == null) {
            synchronized (SdkLoginUtils.class) {
                if (instance == null) {
                    instance = new SdkLoginUtils();
                }
            }
        }
        return instance;
    }

    public interface LoginCallback {
        void onSuccess(String data);

        void onFailure(String msg, int code);

        void onLogoutSuccess(Object msg);
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    /**
     * 重新发起渠道登录(权限申请结果之后)
     */
    public void startLogin(Activity context) {
        // Passes "" as paramCustom, the same value SdkInternal.doLogin uses.
        SdkProxyChannel.getInstance().login(context, "");
    }

    /**
     * 注销后获取新的登录前 request token
     */
    public void getInitRequestToken(Context context) {
        String url = SdkConf.getInstance().getApiHost() + "/v1/User/getRequestToken";
        new HttpUtil().mPost(url, new JSONObject(), new ApiCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    // Expects {"d":{"request_token":"..."}}. If the response does not match, the
                    // catch only logs, and requestToken keeps its old value.
                    HttpUtil.requestToken = new JSONObject(msg).getJSONObject("d").getString("request_token");
                } catch (JSONException e) {
                    LogUtil.e("getRequestToken 失败:" + msg);
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                // A network failure is only logged; no callback reports it to the game.
                LogUtil.e("getRequestToken 失败:" + msg);
            }
        }, true);
    }
}
