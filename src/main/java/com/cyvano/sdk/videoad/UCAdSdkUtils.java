/*
 * Wraps a reward-video ad library behind one shared object. initConfig fetches an app id and an
 * ad-unit list from the SDK's API host, then initializes and starts the library; loadAd fetches
 * one reward video for the configured code, and showAd plays it. Playback events from the ad
 * arrive in one listener, which sends report events and records whether the reward is valid. When
 * the ad closes, that result goes to the callback given to showAd. The fetched ids, the loaded and
 * shown ads and the reward state are fields shared by these steps, so initConfig's fetches must
 * finish before loadAd, and loadAd must deliver an ad before showAd.
 */
package com.cyvano.sdk.videoad;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.config.AdPlacement;
import cn.sirius.nga.config.LocationProvider;
import cn.sirius.nga.config.NGAdConfig;
import cn.sirius.nga.config.NGCustomController;

import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.HttpUtil;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.lianyun.report.SdkReportUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UCAdSdkUtils {

    private static UCAdSdkUtils instance;

    /**
     * App id for the ad library, fetched by getCsjAdId; while it is null, initConfig fetches it
     * instead of initializing the library directly.
     */
    private String csjAdId;
    /**
     * Placement code passed to AdPlacement in loadAd and reported as wx_ad_unit; taken from the
     * first entry of the fetched video list.
     */
    private String codeId;
    /**
     * Ad id sent with every report event; first set from the first video entry, then replaced by
     * showAd when its id matches an entry.
     */
    private String mAdId="";
    /**
     * Makes the load callback fire once per loadAd, since the library may report both a loaded ad
     * and a cached ad.
     */
    private boolean mLoadAdAlreadyCall = false;

    /**
     * Video entries from the ad configuration, each read for an ad_id string; null until getAdConf
     * succeeds.
     */
    private JSONArray csjAdConf;

    /**
     * The values 1 and 2 are written to the code field of the result JSON; doRewardCallback also
     * compares canReward against 1.
     */
    private final static int VIDEO_PLAY_SUCCESS=1;
    private final static int VIDEO_PLAY_FAIL=2;

    /**
     * Ad that has been loaded but not yet shown; showAd clears it.
     */
    private NGRewardVideoAd mUCRewardVideoAd;

    private NGRewardVideoAd mShownUCRewardVideoAd;

    /**
     * Activity given to initConfig; used for package lookups and the Android ID, and to run
     * startUCAdSdk on the UI thread.
     */
    public Activity mContext;

    /**
     * Callback of the latest showAd, answered in doRewardCallback when the ad closes.
     */
    private ApiCallback mShowAdCallback;

    /**
     * Listener attached to each loaded ad in rewardVideoAdFormat; the show, complete, error and
     * skip events each send one report event through doAdReport.
     */
    private NGRewardVideoAd.RewardAdInteractionListener mRewardAdInteractionListener = new NGRewardVideoAd.RewardAdInteractionListener() {

        @Override
        public void onAdShow() {
            LogUtil.i("Callback --> rewardVideoAd show");
            doAdReport("AD_video_show");
        }

        @Override
        public void onAdVideoBarClick() {
            LogUtil.i("Callback --> rewardVideoAd bar click");
        }

        @Override
        public void onAdClose() {
            LogUtil.i("Callback --> rewardVideoAd close");
            // The result goes out on close rather than when the reward arrives, so any reward
            // state set by onRewardArrived during playback is included.
            doRewardCallback();
        }

        @Override
        public void onVideoComplete() {
            doAdReport("AD_video_complete");
        }

        @Override
        public void onVideoError() {
            doAdReport("AD_video_fail");
            LogUtil.e("Callback --> rewardVideoAd error");
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            LogUtil.i("Callback --> rewardVideoAd onRewardArrived " + isRewardValid + ", rewardType: " + rewardType + "");
            // A valid reward gives canReward 1 and code 1; an invalid one gives canReward 0 and
            // code 2, matching VIDEO_PLAY_FAIL.
            canReward = isRewardValid ? 1 : 0;
            code = isRewardValid ? 1 : 2;
        }

        @Override
        public void onSkippedVideo() {
            doAdReport("AD_video_skip");
            LogUtil.i("Callback --> rewardVideoAd has onSkippedVideo");
        }
    };

    /**
     * Reward state written by onRewardArrived and read by doRewardCallback; both go back to 0
     * after each callback, so a close with no reward arrival reports canReward 0 and code 0.
     */
    private int canReward = 0;
    private int code = 0;

    /**
     * Lazily creates the single shared instance, checking again inside the class lock so that two
     * threads racing on first use still build only one.
     */
    public static UCAdSdkUtils getInstance() {
        if (instance == null) {
            synchronized (UCAdSdkUtils.class) {
                if (instance == null) {
                    instance = new UCAdSdkUtils();
                }
            }
        }
        return instance;
    }

    /**
     * With no app id yet, the fetch starts the library once its response arrives; with an id
     * already known, the library is initialized again right away. The ad configuration is fetched
     * only while codeId is still null, so repeat calls skip that request. Both requests run
     * through callbacks, so the ids are not ready when this method returns.
     */
    public void initConfig (Activity context) {
        mContext = context;
        if (csjAdId == null) {
            getCsjAdId();
        } else {
            initUCAdSdk();
        }
        if (codeId == null) {
            getAdConf();
        }
    }

    /**
     * Each destroy is guarded by its own null checks, and any exception is printed rather than
     * thrown, so calling this before any ad exists does nothing.
     */
    public void onDestroy() {
        try {
            // The ad still held and the last shown ad are destroyed.
            if(mUCRewardVideoAd!=null&&mUCRewardVideoAd.getMediationManager()!=null){
                mUCRewardVideoAd.getMediationManager().destroy();
            }
            if(mShownUCRewardVideoAd!=null&&mShownUCRewardVideoAd.getMediationManager()!=null){
                mShownUCRewardVideoAd.getMediationManager().destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAd(final Activity activity,final ApiCallback callback) {
        // Resetting the flag lets this load report success once, even if an earlier load already
        // did.
        mLoadAdAlreadyCall = false;

        NGAdBase adBaseLoader = NGAdSdk.getAdManager().createAdNative(activity);

        // Orientation code for the placement is 2 when the activity is in landscape and 1
        // otherwise, so both portrait and undefined orientation give 1.
        int landScape = 1;
        Configuration configuration = activity.getResources().getConfiguration(); //获取设置的配置信息
        int ori = configuration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            landScape = 2;
        }
        AdPlacement placement = new AdPlacement.Builder()
                .setCodeId(codeId)
                .setOrientation(landScape)
                .build();

        // Both success paths hand the ad to rewardVideoAdFormat, which stores it and answers the
        // callback; an error answers with a failure JSON of scene onLoad plus the library's error
        // code.
        adBaseLoader.loadRewardVideoAd(placement, new NGAdBase.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e("Callback --> onError: " + code + ", " + message);
                try{
                    JSONObject resultObj=new JSONObject();
                    resultObj.put("msg","fail: " + message);
                    resultObj.put("canReward",0);
                    resultObj.put("code",VIDEO_PLAY_FAIL);
                    resultObj.put("scene","onLoad");
                    String resData=resultObj.toString();
                    callback.onFailure(resData,code);
                }catch(Exception e){
                    // If building the JSON or the callback throws, the error is only logged and
                    // the caller gets no answer from this path.
                    LogUtil.e("Callback --> onError: " + code + ", " + message);
                }
            }

            @Override
            public void onRewardVideoAdLoad(NGRewardVideoAd ad) {
                rewardVideoAdFormat(ad,callback);
                LogUtil.i("Callback --> onRewardVideoAdLoad");
            }

            @Override
            public void onRewardVideoCached(NGRewardVideoAd ad) {
                rewardVideoAdFormat(ad,callback);
                LogUtil.i("Callback --> onRewardVideoCached");
            }
        });
    }

    /**
     * Looking up adId makes later report events carry it; an unknown id leaves mAdId as it was.
     * With no loaded ad, a toast asks the user to load first and the callback is not called.
     */
    public void showAd(Activity context,String adId, ApiCallback callback) {
        mShowAdCallback = callback;
        checkAdId(adId);
        if (mUCRewardVideoAd != null) {
            mUCRewardVideoAd.showRewardVideoAd(context);
            // Dropping the reference after showing means each loaded ad plays at most once;
            // another loadAd is needed before the next showAd, otherwise the toast below appears.
            // The shown ad is kept only so that onDestroy can release it.
            mShownUCRewardVideoAd = mUCRewardVideoAd;
            mUCRewardVideoAd = null;
        } else {
            Toast.makeText(context, "当前广告未加载好，请先加载广告", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans the configured video entries for an ad_id equal to adId and stores it on a match.
     * Returns false when the list has not been fetched, when nothing matches, or when an entry is
     * not an object or lacks ad_id, since those cases throw and are caught.
     */
    private boolean checkAdId(String adId) {
        try {
            if (csjAdConf == null) {
                return false;
            }
            for (int i = 0; i < csjAdConf.length(); i++) {
                String value = csjAdConf.getJSONObject(i).getString("ad_id");
                if (value.equals(adId)) {
                    mAdId = adId;
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds a failure JSON with canReward 0 and code 2 for the given scene and message; returns
     * an empty string if the JSON cannot be built.
     */
    private String getAdShowFailResp(String message, String scene) {
        try {
            JSONObject resultObj = new JSONObject();
            resultObj.put("canReward", 0);
            resultObj.put("code",VIDEO_PLAY_FAIL);
            resultObj.put("scene", scene);
            resultObj.put("msg", message);
            return resultObj.toString();
        } catch (JSONException e) {
            LogUtil.e("getAdFailResp fail,message:" + message + ", ErrMsg:" + e.getMessage());
        }
        return "";
    }

    /**
     * Sends one AD_UNIT_REPORT event tagged with the current ad id and placement code and status
     * 0; on a JSON error the event is logged and dropped.
     */
    private void doAdReport(String eventId) {
        try{
            JSONObject data = new JSONObject();
            data.put("eventId", eventId);
            data.put("ad_id", mAdId);
            data.put("wx_ad_unit", codeId);
            data.put("status", 0);
            data.put("extra_data", "");
            SdkReportUtils.getInstance().reportEvent("AD_UNIT_REPORT", "",data);
        } catch (JSONException e) {
            LogUtil.e("doAdReport fail, errMsg:" + e.getMessage());
        }
    }

    /**
     * Sends the stored reward result to the showAd callback: canReward 1 goes to onSuccess, and
     * anything else goes to onFailure with code as the error code. For example, a valid reward
     * yields {canReward:1, code:1, scene:onPlay}, while an invalid one goes to onFailure with code
     * 2.
     */
    private void doRewardCallback () {
        try {
            JSONObject resultObj = new JSONObject();
            resultObj.put("canReward", canReward);
            resultObj.put("code", code);
            resultObj.put("scene", "onPlay");
            resultObj.put("msg","");

            String resData = resultObj.toString();
            LogUtil.i("Callback --> canReward: " + canReward);
            if (canReward == VIDEO_PLAY_SUCCESS) {
                mShowAdCallback.onSuccess(resData);
            } else {
                mShowAdCallback.onFailure(resData,code);
            }
            // Clearing the state keeps one ad's result from carrying over into the next close.
            canReward = 0;
            code = 0;
        } catch (Exception e) {
            // Any exception, including one thrown by the callback, is reported as a failure with
            // code -1.
            mShowAdCallback.onFailure("fail,errMsg:" + e.getMessage(),-1);
        }
    }

    /**
     * Stores the delivered ad as the one showAd will play, attaches the shared listener and, on
     * the first call per loadAd, reports success with scene onLoad and code 1. A later call in the
     * same load, such as a cached notice after a loaded one, still replaces the stored ad but
     * sends no second callback. A null ad clears the stored one and sends nothing.
     */
    private void rewardVideoAdFormat(NGRewardVideoAd reward,ApiCallback loadAdCallback){
        mUCRewardVideoAd = reward;
        if (mUCRewardVideoAd != null) {
            mUCRewardVideoAd.setRewardAdInteractionListener(mRewardAdInteractionListener);
            try {
                JSONObject resultObj=new JSONObject();
                resultObj.put("scene","onLoad");
                resultObj.put("code",VIDEO_PLAY_SUCCESS);
                resultObj.put("msg","success");
                String resData=resultObj.toString();
                if(!mLoadAdAlreadyCall){
                    loadAdCallback.onSuccess(resData);
                    mLoadAdAlreadyCall =true;
                }
            } catch (JSONException e) {
                LogUtil.e("广告加载回调执行异常，err: " + e.getMessage());
            }
        }
    }

    private void initUCAdSdk() {
        // The app's label is passed as the app name; it stays empty if the package lookup fails.
        String applicationName = "";
        try {
            ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), 0);
            applicationName = mContext.getPackageManager().getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Through the controller, the library is refused location, audio recording and alist, and
        // allowed phone state, OAID and Android ID, with the last two supplied by SdkProxyUtils;
        // the other hooks keep the library's defaults.
        NGAdSdk.init(mContext,
                new NGAdConfig.Builder()
                        .setAppId(csjAdId)
                        .setAppName(applicationName)
                        .setDebug(true)
                        .setCustomController(new NGCustomController() {
                            @Override
                            public boolean isCanUseLocation() {
                                return false;
                            }

                            @Override
                            public LocationProvider getLocation() {
                                return super.getLocation();
                            }

                            @Override
                            public boolean alist() {
                                return false;
                            }

                            @Override
                            public boolean isCanUsePhoneState() {
                                return true;
                            }

                            @Override
                            public String getDevImei() {
                                return super.getDevImei();
                            }

                            @Override
                            public boolean isCanUseWifiState() {
                                return super.isCanUseWifiState();
                            }

                            @Override
                            public String getMacAddress() {
                                return super.getMacAddress();
                            }

                            @Override
                            public boolean isCanUseWriteExternal() {
                                return super.isCanUseWriteExternal();
                            }

                            @Override
                            public boolean isCanUseOaid() {
                                return true;
                            }

                            @Override
                            public String getDevOaid() {
                                return SdkProxyUtils.getOaId();
                            }

                            @Override
                            public boolean isCanUseAndroidId() {
                                return true;
                            }

                            @Override
                            public String getAndroidId() {
                                return SdkProxyUtils.getAndroidId(mContext);
                            }

                            @Override
                            public boolean isCanUsePermissionRecordAudio() {
                                return false;
                            }
                            @Override
                            public List<String> getCustomAppList() {
                                return super.getCustomAppList();
                            }

                            @Override
                            public boolean isLimitPersonalAds() {
                                return super.isLimitPersonalAds();
                            }

                            @Override
                            public boolean isProgrammaticRecommend() {
                                return super.isProgrammaticRecommend();
                            }

                            @Override
                            public List<String> getCustomDevImeis() {
                                return super.getCustomDevImeis();
                            }
                        })
                        .build(), new NGAdSdk.Callback() {
                    @Override
                    public void success() {
                        LogUtil.i("initUCAdSdk successfully");
                        // Start is posted to the activity's UI thread, and only after init reports
                        // success, so startUCAdSdk runs only on an initialized library.
                        mContext.runOnUiThread(()->{
                            startUCAdSdk();
                        });
                    }

                    @Override
                    public void fail(int code, String message) {
                        // On failure the library is not started, and nothing here retries.
                        LogUtil.e("initUCAdSdk fail,error:" + message + ",code:" + code);
                    }
                });
    }

    /**
     * Only logs the outcome; no caller is told whether start succeeded.
     */
    private void startUCAdSdk() {
        NGAdSdk.start(new NGAdSdk.Callback() {
            @Override
            public void success() {
                LogUtil.i("UCAdStart successfully");
            }

            @Override
            public void fail(int code, String message) {
                LogUtil.e("UCAdStart fail,error:" + message + ",code:" + code);
            }
        });
    }

    /**
     * Posts an empty JSON body to getCsjAdInfo. A response with code 1 supplies d.csjAppId, which
     * is stored and used to initialize the library; optString gives an empty string when the key
     * is missing. Other codes, parse errors and request failures are only logged.
     */
    private void getCsjAdId(){
        JSONObject jsonObject = new JSONObject();
        String url = SdkConf.getInstance().getApiHost() + "/v1/Config/getCsjAdInfo";
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.mPost(url,jsonObject, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                try {
                    JSONObject resultData = new JSONObject(resultMsg);
                    if (resultData.getInt("code") == 1) {
                        JSONObject respData = resultData.getJSONObject("d");
                        csjAdId = respData.optString("csjAppId");
                        LogUtil.i("csjAdId:" + csjAdId);
                        initUCAdSdk();
                    }
                } catch (Exception e) {
                    LogUtil.e("init getAdConf fail,error:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                LogUtil.e("init getAdConf fail,resultCode:" + resultCode + ",resultMsg:" + resultMsg);
            }
        }, true);
    }

    /**
     * Posts an empty JSON body to appAdConf and reads d.adConf.video. The first entry supplies
     * codeId and the default mAdId, and the whole array is kept for checkAdId. A missing video
     * array or first entry throws and is caught, leaving codeId null so the next initConfig
     * fetches again. A missing adConf is logged together with the full response.
     */
    private void getAdConf(){
        JSONObject jsonObject = new JSONObject();
        String url = SdkConf.getInstance().getApiHost() + "/v1/Config/appAdConf";
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.mPost(url,jsonObject, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                try{
                    JSONObject resultData = new JSONObject(resultMsg);
                    if (resultData.getInt("code") == 1) {
                        JSONObject adConf = resultData.getJSONObject("d").optJSONObject("adConf");
                        if(adConf != null){
                            codeId = adConf.optJSONArray("video").getJSONObject(0).getString("wx_ad_unit");
                            mAdId = adConf.optJSONArray("video").getJSONObject(0).getString("ad_id");
                            csjAdConf = adConf.optJSONArray("video");
                        }else{
                            LogUtil.e("doRewordVideoInit | 获取激励视频配置失败,empty adConf, result:" + resultMsg);
                        }
                    }
                }catch (Exception e){
                    LogUtil.e("init getAdConf fail,error:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                LogUtil.e("init getAdConf fail,resultCode:" + resultCode + ",resultMsg:" + resultMsg);
            }
        }, true);
    }
}
