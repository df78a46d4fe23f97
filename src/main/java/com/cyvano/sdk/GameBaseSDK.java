/*
 * Routes the game's SDK calls through one process-wide object to the shared SdkInternal instance,
 * which does the platform work. getInstance must run first, because it is the only place the
 * static SdkInternal reference is set, and every method here calls through that reference. Most
 * methods pass their arguments straight on. init, setSubChannel and setGameVersion also write
 * static fields of SdkProxyUtils, and doLogin reports a login event after success. The ad methods
 * keep the last loading activity and callback so that a finished ad can start the next load.
 */
package com.cyvano.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvano.sdk.bean.PayInfo;
import com.cyvano.sdk.bean.SdkRoleInfo;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.LYSdkConfig;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.lianyun.report.SdkReportUtils;
import com.cyvano.sdk.model.SdkInternal;

import java.util.Map;

import org.json.JSONException;

/**
 * sdk接口类，中转activity中sdk的接口调用
 * 根据不同平台进行接口方法转调
 */
public class GameBaseSDK {

    /**
     * Volatile so that a thread seeing a non-null instance also sees the SdkInternal reference
     * written just before it in getInstance.
     */
    private static volatile GameBaseSDK mInstance;
    /**
     * Static and set only in getInstance; an object made with the package-private constructor
     * before getInstance runs would find it null.
     */
    private static SdkInternal mSdkInternal;
    /**
     * Activity from the latest adLoad, reused when a finished ad triggers a reload.
     */
    private Activity mContext;
    /**
     * Callback from the latest adLoad, passed again on that automatic reload.
     */
    private ApiCallback loadAdCallback;

    /**
     * 单例模式
     *
     * @return
     */
    public static GameBaseSDK getInstance() {
        if (mInstance == null) {
            synchronized (GameBaseSDK.class) {
                if (mInstance == null) {
                    mSdkInternal = SdkInternal.getInstance();
                    mInstance = new GameBaseSDK();
                }
            }
        }
        return mInstance;
    }

    GameBaseSDK() {}

    /**
     * 初始化调用接口，所有sdk在该类中进行初始化
     *
     * @param context             上下文
     * @param cpCode              游戏code码
     * @param appKey              游戏密钥
     * @param channel             渠道标识
     * @param env                 运营环境
     * @param isCloseRegister     是否关闭注册接口
     * @param initCallback 监听
     */
    public void init(Activity context, String cpCode, String appKey, String channel,
                     String env, String isCloseRegister, ApiCallback initCallback) {
        // Copies the configured sdk_version into SdkProxyUtils before delegating, so it is already
        // set while SdkInternal initialises.
        SdkProxyUtils.sdk_version = LYSdkConfig.getConfigByKey("sdk_version");
        mSdkInternal.init(context, cpCode, appKey, channel,
                env, isCloseRegister, initCallback);
    }

    /**
     * 设置渠道包标识
     */
    public void setSubChannel(Context context, String sub_channelId) {
        SdkProxyUtils.sub_channel = sub_channelId;
    }

    /**
     * 设置游戏版本
     */
    public void setGameVersion(String gameVersion) {
        // TextUtils.isEmpty is true for both null and "", so either one leaves the previously set
        // version unchanged.
        if (!TextUtils.isEmpty(gameVersion)) {
            SdkProxyUtils.game_version = gameVersion;
        }
    }

    /**
     * 登录逻辑接口
     *
     * @param activity 上下文
     * @param callback
     */
    public void doLogin(final Activity activity, final ApiCallback callback) {
        mSdkInternal.doLogin(activity, new ApiCallback() {
            @Override
            public void onSuccess(String msg) {
                // The game's callback runs before the Login event is reported with an empty second
                // argument and no extra data; a failed login is forwarded unchanged and reports
                // nothing.
                callback.onSuccess(msg);
                //初始化日志数据
                SdkReportUtils.getInstance().reportEvent(SdkRoleInfo.Type_Login, "", null);
            }

            @Override
            public void onFailure(String errMsg, int resultCode) {
                callback.onFailure(errMsg, resultCode);
            }
        });
    }

    /**
     * 支付逻辑接口
     *
     * @param activity 上下文
     * @param mPayInfo 支付信息
     * @param callback
     */
    public void doPay(Activity activity, PayInfo mPayInfo,
                      ApiCallback callback) {

        mSdkInternal.doPay(activity, mPayInfo, callback);

    }

    /**
     * 获取游戏用户信息接口
     *
     * @return
     */
    public String doGetUserInfo() {
        return mSdkInternal.doGetUserInfo();
    }

    /**
     * 提交游戏加载完成
     */
    public void doLoadComplete(ApiCallback callback) {
        /**渠道有需要，可在sdk中添加*/
    }

    /**
     * 提交角色信息数据
     *
     * @param activity     上下文
     * @param sdkRoleInfo 角色数据信息
     */
    public void submitRoleData(Activity activity, SdkRoleInfo sdkRoleInfo) {

        mSdkInternal.submitRoleData(activity, sdkRoleInfo);
    }

    /**
     * 广告初始化接口
     *
     * @param activity 上下文
     */
    public void adInit(Activity activity) {
        mSdkInternal.rewardAdInit(activity);
    }

    /**
     * 广告加载接口
     *
     * @param activity 上下文
     * @param callBack 监听接口
     */
    public void adLoad(Activity activity, ApiCallback callBack) {
        mSdkInternal.rewardAdLoad(activity, callBack);
        // Stored after delegating; the initial mAdShowCallBack reads both fields to repeat this
        // load with the same activity and callback.
        loadAdCallback = callBack;
        mContext = activity;
    }

    /**
     * 广告播放接口
     *
     * @param activity 上下文
     * @param adId     广告ID
     */
    public void adShow(Activity activity, String adId, ApiCallback callBack) {
        mSdkInternal.rewardAdShow(activity, adId, callBack);
        // The field now holds the caller's callback instead of the reload callback it was created
        // with.
        mAdShowCallBack = callBack;
    }


    //两个参广告回调
    public ApiCallback mAdShowCallBack = new ApiCallback() {
        // While the field still holds this object, success calls adLoad with the stored activity
        // and callback, and both are null if adLoad has never run; failure does nothing.
        @Override
        public void onSuccess(String s) {
            //广告关闭, 刷新下一个广告
            adLoad(mContext, loadAdCallback);
        }

        @Override
        public void onFailure(String s, int i) {
        }
    };

    /**
     * 实名认证
     *
     * @param activity 上下文
     * @param callback 回调接口
     */
    public void doCheckIdAuth(Activity activity, ApiCallback callback) {

        // Only JSONException is caught. It is logged and reaches the callback as a failure.
        try {
            mSdkInternal.doCheckIdAuth(activity, callback);
        } catch (JSONException exp) {
            exp.printStackTrace();
            LogUtil.e("doCheckIdAuth fail, err:" + exp.getMessage());
            // The failure code is always -1, and the message is the exception's message, which may
            // be null.
            callback.onFailure(exp.getMessage(), -1);
        }
    }

    /**
     * 需要过滤内容
     *
     * @param filterContent
     * @param callback
     */
    public void wordFilter(String filterContent, ApiCallback callback) {
        mSdkInternal.doWordFilter(filterContent, callback);
    }

    /**
     * 退出账号接口
     *
     * @param callback 监听退出账号
     */
    public void setLogoutListener(ApiCallback callback) {
        mSdkInternal.setLogoutListener(callback);
    }

    /**
     * 注销接口
     */
    public void doLogout(Activity activity) {
        mSdkInternal.doLogOut(activity);
    }

    /**
     * 退出游戏接口
     *
     * @param exitCallBack 退出SDK监听
     */
    public void onExit(Activity activity, ApiCallback exitCallBack) {
        mSdkInternal.onExit(activity, exitCallBack);
    }

    //生命周期onResume方法
    public void onResume(Activity context) {
        mSdkInternal.onResume(context);
    }

    //生命周期onPause方法
    public void onPause(Activity context) {
        mSdkInternal.onPause(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mSdkInternal.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mSdkInternal.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 分享接口
     *
     * @param map
     */
    public void share(Activity activity, Map<String, Object> map, ApiCallback apiCallback) {
        mSdkInternal.share(activity, map, apiCallback);
    }

    /**
     * 获取游戏参数信息
     *
     * @param extCallback
     */
    public void setGetExtInfoListener(ApiCallback extCallback) {
        mSdkInternal.setGetExtInfoListener(extCallback);
    }

    /**
     * 调用渠道用户中心
     *
     * @param activity
     */
    public void openUserCenter(Activity activity) {
        mSdkInternal.openUserCenter(activity);
    }

    public boolean hasUserCenter(Activity context) {
        return mSdkInternal.hasUserCenter(context);
    }

}
