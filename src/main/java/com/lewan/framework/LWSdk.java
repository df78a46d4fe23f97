/*
 * Passes the game's calls on to the GameBaseSDK singleton and turns its ApiCallback results into
 * calls on one LWSdkCallback. init must run first: it stores the activity and callback in the
 * shared instance, which later calls read, and it registers the logout and share extra-info
 * listeners. Most results go through result(), which reports success as code 1 and failures with
 * their original code. login parses its own result, and share only writes to LWLog.
 */
package com.lewan.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.cyvano.sdk.GameBaseSDK;
import com.cyvano.sdk.bean.SdkRoleInfo;
import com.cyvano.sdk.channel.ChannelEvent;
import com.cyvano.sdk.channel.SdkProxyChannel;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.LYSdkConfig;
import com.cyvano.sdk.videoad.UCAdSdkUtils;
import com.lewan.framework.bean.LWSdkLoginResult;
import com.lewan.framework.bean.LWSdkPayInfo;
import com.lewan.framework.bean.LWSdkRoleInfo;
import com.lewan.framework.utils.LWLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏接入类，把游戏的调用转给 GameBaseSDK，结果转给 LWSdkCallback
 */
public class LWSdk {

    private static LWSdk mInstance;
    /**
     * Set by init and read only by onRequestPermissionsResult, which takes no activity of its own.
     */
    private Activity mActivity;
    /**
     * Set by init. Until then, any method that binds a method of mCallback throws
     * NullPointerException at once, because a bound method reference checks its receiver when it
     * is evaluated.
     */
    private LWSdkCallback mCallback;

    /**
     * 单例模式
     *
     * @return
     */
    public static LWSdk getInstance() {
        if (mInstance == null) {
            synchronized (LWSdk.class) {
                if (mInstance == null) {
                    mInstance = new LWSdk();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化，读取配置后初始化sdk
     */
    public void init(Activity activity, final LWSdkCallback callback) {
        mActivity = activity;
        mCallback = callback;
        ChannelEvent.getInstance().applicationInit(activity.getApplicationContext());

        // The six configuration values are read by key from LYSdkConfig each time init runs. The
        // init outcome reaches callback.init through result().
        GameBaseSDK.getInstance().init(activity,
                LYSdkConfig.getConfigByKey("LW_CpCode"),
                LYSdkConfig.getConfigByKey("LW_AppKey"),
                LYSdkConfig.getConfigByKey("LW_Channel"),
                LYSdkConfig.getConfigByKey("LW_Evn"),
                LYSdkConfig.getConfigByKey("LW_isCloseRegister"),
                result(callback::init));

        //切换账号
        GameBaseSDK.getInstance().setLogoutListener(result(callback::logout));

        //分享透传参数
        GameBaseSDK.getInstance().setGetExtInfoListener(result(callback::expansionInterface));
    }

    // GameBaseSDK 的结果转给游戏: 成功 code 1, 失败带原 code
    private interface Result {
        void on(int code, String msg);
    }

    /**
     * onSuccess becomes code 1 with the message; onFailure keeps the code it was given.
     */
    private static ApiCallback result(final Result result) {
        return new ApiCallback() {
            @Override
            public void onSuccess(String msg) {
                result.on(1, msg);
            }

            @Override
            public void onFailure(String msg, int code) {
                result.on(code, msg);
            }
        };
    }

    public void setGameVersion(String gameVersion) {
        GameBaseSDK.getInstance().setGameVersion(gameVersion);
    }

    public void login(Activity activity, String param) {
        GameBaseSDK.getInstance().doLogin(activity, new ApiCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    // A successful login message must be JSON with an object d holding uid and
                    // token. The game receives these as an LWSdkLoginResult, not as the raw text.
                    JSONObject d = new JSONObject(msg).getJSONObject("d");
                    mCallback.login(1, new LWSdkLoginResult(d.getString("uid"), d.getString("token")));
                } catch (JSONException e) {
                    // Any parse failure, such as a missing d or uid, is reported as code -1 with
                    // the JSON error text.
                    mCallback.login(-1, "login result error:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                mCallback.login(code, msg);
            }
        });
    }

    public void pay(Activity activity, LWSdkPayInfo payInfo) {
        // LWSdkPayInfo is a PayInfo, so it goes to doPay unchanged.
        GameBaseSDK.getInstance().doPay(activity, payInfo, result(mCallback::pay));
    }

    /**
     * 提交角色信息，转成 SdkRoleInfo
     */
    public void submitRoleInfo(Activity activity, LWSdkRoleInfo roleInfo) {
        SdkRoleInfo sdkRoleInfo = new SdkRoleInfo();
        sdkRoleInfo.setRole_id(roleInfo.getRoleId());
        sdkRoleInfo.setRole_name(roleInfo.getRoleName());
        // A null or empty level becomes 0. Any other text must parse as a decimal int, or
        // Integer.parseInt throws NumberFormatException out of this method; for example, "99"
        // becomes 99.
        sdkRoleInfo.setRole_level(TextUtils.isEmpty(roleInfo.getRoleLevel()) ? 0 : Integer.parseInt(roleInfo.getRoleLevel()));
        sdkRoleInfo.setServer_id(roleInfo.getServerId());
        sdkRoleInfo.setServer_name(roleInfo.getServerName());
        sdkRoleInfo.setServer_zone_id(roleInfo.getZoneId());
        sdkRoleInfo.setServer_zone_name(roleInfo.getZoneName());
        sdkRoleInfo.setVipLevel(roleInfo.getVipLevel());
        sdkRoleInfo.setGender(roleInfo.getGender());
        sdkRoleInfo.setPower(roleInfo.getPower());

        // The three known names become the SdkRoleInfo constants, compared case-sensitively. Any
        // other value, including null, is passed through unchanged.
        String type = roleInfo.getSubmitType();
        if ("Type_CreateRole".equals(type)) {
            type = SdkRoleInfo.Type_CreateRole;
        } else if ("Type_RoleUpgrade".equals(type)) {
            type = SdkRoleInfo.Type_RoleUpgrade;
        } else if ("Type_EnterGame".equals(type)) {
            type = SdkRoleInfo.Type_EnterGame;
        }
        sdkRoleInfo.setSubmitType(type);

        GameBaseSDK.getInstance().submitRoleData(activity, sdkRoleInfo);
        // The game is told code 1 with the role's text as soon as submitRoleData returns, without
        // waiting for any result from GameBaseSDK.
        mCallback.submitRoleInfo(1, sdkRoleInfo.toString());
    }

    public void checkIdAuth(Activity activity) {
        GameBaseSDK.getInstance().doCheckIdAuth(activity, result(mCallback::checkIdAuth));
    }

    //敏感词过滤
    public void checkChat(Activity activity, String content) {
        GameBaseSDK.getInstance().wordFilter(content, result(mCallback::checkChat));
    }

    public boolean hasLogout() {
        // hasLogout and hasExitDialog ask SdkProxyChannel, not GameBaseSDK.
        return SdkProxyChannel.getInstance().hasLogout();
    }

    public void logout(Activity activity) {
        // doLogout takes no callback here; the game hears of the logout only through the listener
        // set in init.
        GameBaseSDK.getInstance().doLogout(activity);
    }

    public boolean hasExitDialog() {
        return SdkProxyChannel.getInstance().hasExitDialog();
    }

    public void showExitDialog(Activity activity) {
        GameBaseSDK.getInstance().onExit(activity, result(mCallback::exitGame));
    }

    public void initAd(Activity activity) {
        GameBaseSDK.getInstance().adInit(activity);
    }

    public void loadAd(Activity activity) {
        GameBaseSDK.getInstance().adLoad(activity, result(mCallback::loadAd));
    }

    public void showAd(Activity activity, String adId) {
        GameBaseSDK.getInstance().adShow(activity, adId, result(mCallback::showAd));
    }

    //渠道通过微信分享
    public boolean hasShare() {
        // Always true, whatever the channel or device.
        return true;
    }

    public void share(Activity activity, Map<String, Object> map) {
        // The share result is only logged, and only when LWLog is switched on; the game gets no
        // callback.
        GameBaseSDK.getInstance().share(activity, map, new ApiCallback() {
            @Override
            public void onSuccess(String msg) {
                LWLog.logInfo("share success:" + msg);
            }

            @Override
            public void onFailure(String msg, int code) {
                LWLog.logInfo("share fail:" + code + "," + msg);
            }
        });
    }

    //生命周期
    public void onResume(Activity activity) {
        GameBaseSDK.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        GameBaseSDK.getInstance().onPause(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameBaseSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the activity stored by init rather than one from the caller.
        GameBaseSDK.getInstance().onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }

    //释放广告
    public void onDestroy(Activity activity) {
        // Only the UC ad SDK is released; GameBaseSDK is not called here.
        UCAdSdkUtils.getInstance().onDestroy();
    }

    /**
     * These remaining hooks do nothing.
     */
    public void onStop(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
    }
}
