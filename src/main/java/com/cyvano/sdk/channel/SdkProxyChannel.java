/*
 * Bridges the game-facing SdkProxy calls to UCGameSdk. onCreate stores the activity, applies the
 * privacy-consent gate, installs the SdkLoginUtils login callback and registers one
 * SDKEventReceiver whose annotated handlers forward channel events to the init, login, logout,
 * exit and pay listeners. Login runs from login() to the sid event, then loginCheck server
 * verification, then the SdkLoginUtils callback, which notifies loginListener and reports through
 * ChannelEvent. Payment runs from pay() to SdkPlatformCreateOrder and then ucPay, and success is
 * only delivered on the next onResume after the pay screen closes with an order. onCreate must run
 * first because it sets mContext, sharedPreferences and editor.
 */
package com.cyvano.sdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.cyvano.sdk.bean.PayInfo;
import com.cyvano.sdk.bean.SdkRoleInfo;
import com.cyvano.sdk.channel.proxy.SdkPlatformCreateOrder;
import com.cyvano.sdk.channel.proxy.SdkPlatformLogin;
import com.cyvano.sdk.channel.proxy.SdkProxy;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.lianyun.dialog.DialogFactory;
import com.cyvano.sdk.lianyun.login.SdkLoginUtils;
import com.cyvano.sdk.lianyun.permission.PermissionRequestDialog;
import com.cyvano.sdk.lianyun.share.WxShareUtils;
import com.cyvano.sdk.lianyun.tourist.ScreenshotUtils;
import com.cyvano.sdk.lianyun.user.SdkFloatManager;
import com.cyvano.sdk.model.SdkInternal;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listeners used here but not declared, such as loginListener, payListener and initListener, come
 * from the SdkProxy hierarchy.
 */
public class SdkProxyChannel extends SdkProxy {

    /**
     * Set only by onCreate and null before it; the permission, pay and privacy paths use this
     * activity even when a caller passes a different one.
     */
    public Activity mContext;

    /**
     * Recreated by the login callback if it became null, and its float view is removed on logout.
     */
    public SdkFloatManager floatManager = new SdkFloatManager();

    /**
     * Set true by login() and reset to false by every onCreate.
     */
    public boolean isLogin = false;
    /**
     * Becomes true only when the channel's init-success event arrives.
     */
    public boolean isInitSuc = false;

    /**
     * Holds the success JSON whose placeholder is replaced by cpOrderSn before each delivery.
     */
    private String payMsg = "{\"code\":0,\"msg\":\"success\",\"order\":{\"cpOrderSn\":\"xxxxx\",\"checkPay\":true}}";

    /**
     * Raised by the pay-exit handler when an order came back, then consumed and cleared by
     * onResume, so one closed payment yields one success callback.
     */
    private Boolean isPay = false;

    /**
     * Filled from PayInfo when the order is created, before ucPay runs, so the later event handler
     * and onResume see the same order number.
     */
    private String cpOrderSn = "";

    /**
     * Kept so a repeated onCreate can unregister the previous receiver first; otherwise every
     * event would reach two sets of handlers.
     */
    private SDKEventReceiver sdkEventReceiver;

    private static SdkProxyChannel instance;

    /**
     * Double-checked lazy creation under the class lock; the first caller creates the shared
     * instance.
     */
    public static SdkProxyChannel getInstance() {
        if (instance == null) {
            synchronized (SdkProxyChannel.class) {
                if (instance == null) {
                    instance = new SdkProxyChannel();
                }
            }
        }
        return instance;
    }

    /**
     * Opened on the "llewan" file in onCreate and used to persist role_ct across launches.
     */
    private SharedPreferences sharedPreferences;
    /**
     * A single editor is reused for every write.
     */
    private SharedPreferences.Editor editor;


    /**
     * Delivers the deferred payment success. For example, cpOrderSn "A1" produces
     * {"code":0,"msg":"success","order":{"cpOrderSn":"A1","checkPay":true}}. With no payListener,
     * the flag is still cleared and nothing is sent.
     */
    @Override
    public void onResume(Activity context) {

        if(isPay) {
            // Clearing the flag before the callback stops repeated resumes from reporting the same
            // payment twice.
            isPay = false;
            if (payListener != null) {
                String msg = "{\"code\":0,\"msg\":\"success\",\"order\":{\"cpOrderSn\":\"xxxxx\",\"checkPay\":true}}";
                payMsg = msg.replace("xxxxx", cpOrderSn);
                LogUtil.i("payMsg:" + payMsg);
                payListener.onSuccess(payMsg);
            }
        }
    }

    @Override
    public void onCreate(final Activity context) {
        this.mContext = context;
        // Marks SdkProxyUtils as initialised at once, before any channel init event has arrived.
        SdkProxyUtils.hasInit = true;
        this.isLogin = false;

        this.sharedPreferences = mContext.getSharedPreferences("llewan", Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();

        // Without stored consent only the consent dialog is shown; otherwise the agreed path
        // continues through initAgreePrivacy.
        if (SdkProxyUtils.getAgreePrivacyStatus(mContext) == false) {
            // 同意隐私政策弹窗
            DialogFactory.getDialogByType(mContext, 8).show();
        } else {
            SdkProxyUtils.initAgreePrivacy(mContext);
        }

        this.floatManager.setFloatViewXY(0, 15);

        // This callback is where both login paths meet: loginCheck success calls its onSuccess,
        // and logout() calls its onLogoutSuccess directly.
        SdkLoginUtils.getInstance().setLoginCallback(new SdkLoginUtils.LoginCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtil.i(data);
                // 登录成功
                if(SdkProxyChannel.this.floatManager == null) {
                    SdkProxyChannel.this.floatManager = new SdkFloatManager();
                }
                // The game is told first, then reportLogin runs. reportLogin reads
                // SdkProxyUtils.sdkLoginSucInfo, which the verification step has already filled.
                loginListener.onSuccess(data);

                // 上报事件
                reportLogin();
                // Runs after reportLogin, so the stat check there still sees the earlier value. A
                // first-ever login therefore reports register and then login, while later logins
                // report only login.
                SdkProxyUtils.updateLoginStat(true);
            }

            @Override
            public void onFailure(String msg, int code) {
                LogUtil.i(msg);
                loginListener.onFailure(msg,code);
            }

            @Override
            public void onLogoutSuccess(Object msg) {
                // Refreshes the init token, hides the float view, then forwards msg; logout()
                // passes "", so the listener receives an empty string.
                SdkLoginUtils.getInstance().getInitRequestToken(context);
                SdkProxyChannel.this.floatManager.removeFloatView();
                logoutListener.onSuccess(msg.toString());
            }
        });

        if (sdkEventReceiver != null) {
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(sdkEventReceiver);
        }
        // UCGameSdk dispatches each event to the private method whose @Subscribe number matches;
        // the method names describe what each event carries.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(sdkEventReceiver = new SDKEventReceiver() {

            @Subscribe(event = 1)
            private void onInitSucc() {
                LogUtil.i("联运 initSucc");
                isInitSuc = true;
                initListener.onSuccess("success init");
            }

            @Subscribe(event = 2)
            private void onInitFailed(String desc) {
                // Init failure always reaches the listener with code -1 and the channel's
                // description.
                initListener.onFailure(desc, -1);
            }

            // The channel sid is verified on the UI thread through loginCheck, with isSwitch
            // always false on this path.
            @Subscribe(event = 4)
            private void onLoginSucc(final String sid) {
                //登录成功
                mContext.runOnUiThread(() -> {
                    loginCheck(sid,false);
                });
            }

            @Subscribe(event = 23)
            private void onAccountSwitchRequest(final String sid) {
                // An account-switch request is reported as "logout" without calling logout(), so
                // the float view and login stat are left unchanged here.
                logoutListener.onSuccess("logout");
            }

            @Subscribe(event = 5)
            private void onLoginFailed(String desc) {
                //登录失败的错误码可以在文档的错误码表中找到相应描述
                loginListener.onFailure(desc, -1);
            }

            @Subscribe(event = 13)
            private void onLogoutSucc() {
                //账户注销成功
            }

            @Subscribe(event = 14)
            private void onLogoutFailed() {
                //账户注销失败
            }

            @Subscribe(event = 15)
            private void onExit(String data) {
                // Exit confirmation is forwarded unchanged; cancelling the exit sends nothing.
                exitGameListener.onSuccess(data);
            }

            @Subscribe(event = 16)
            private void onExitCanceled(String desc) {
                //SDK退出取消
            }

            @Subscribe(event = 7)
            private void onCreateOrderSucc(OrderInfo orderInfo) {
                //创建订单成功，但不一定发起了支付，此时游戏方可以根据自己的内部流程处理，也可以请求自己的服务器触发支付
            }

            // A non-null orderInfo prepares payMsg and raises isPay so success waits for onResume.
            // A null orderInfo means the pay screen closed without an order and reports failure
            // with code 0.
            @Subscribe(event = 8)
            private void onPayUserExit(OrderInfo orderInfo) {
                if (orderInfo != null) {
                    //orderInfo对象中带有订单号,金额等
                    String msg = "{\"code\":0,\"msg\":\"success\",\"order\":{\"cpOrderSn\":\"xxxxx\",\"checkPay\":true}}";
                    payMsg = msg.replace("xxxxx", cpOrderSn);
                    isPay = true;
                } else {
                    //orderInfo为null表示支付界面关闭的，此时游戏方可以根据自己的内部流程处理
                    payListener.onFailure("支付页面关闭", 0);
                }
            }
        });

    }

    /**
     * Puts sid under "code" and has SdkPlatformLogin verify it. On success the internal login
     * response is stored and the installed login callback receives
     * SdkProxyUtils.sdkLoginSucInfoJson, which in turn notifies loginListener and reporting.
     */
    private void loginCheck(String sid, boolean isSwitch) {
        LogUtil.i("联运 loginCheck");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", sid);

            SdkPlatformLogin checker = new SdkPlatformLogin(jsonObject, new ApiCallback() {
                @Override
                public void onSuccess(String msg) {
                    SdkInternal.getInstance().newDoLoginResponse(SdkProxyUtils.sdkLoginSucInfo);
                    SdkLoginUtils.getInstance().getLoginCallback().onSuccess(SdkProxyUtils.sdkLoginSucInfoJson);
                    try {
                        // Tags crash reports with the uid; missing login data is caught here so it
                        // cannot interrupt the login flow.
                        CrashReport.setUserId(SdkProxyUtils.sdkLoginSucInfo.getD().getUid());
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg, int code) {
                    loginListener.onFailure(msg, code);
                }
            });
            checker.startCheck();
        }catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 上报登录事件
     */
    private void reportLogin() {
        // Register is reported only while the stored login stat is still false, that is before any
        // earlier successful login.
        if(SdkProxyUtils.getLoginStat() == false){
            ChannelEvent.getInstance().register(SdkProxyUtils.sdkLoginSucInfo.getD().getUid());
        }

        ChannelEvent.getInstance().login(SdkProxyUtils.sdkLoginSucInfo.getD().getUid());
    }

    @Override
    public void login(Activity context, String paramCustom) {
        LogUtil.i("联运调用 login");
        isLogin = true;

        try {
            // The result arrives asynchronously through the event handlers; a synchronous
            // exception becomes a failure with code -1.
            UCGameSdk.defaultSdk().login(context,null);
        } catch (Exception e) {
            LogUtil.i("登录失败:" + e.getMessage());
            loginListener.onFailure("登录失败:" + e.getMessage(), -1);
        }
    }

    /**
     * 检查并申请权限
     */
    private void checkAndRequestPermission () {
        // Builds the list of missing permissions; only storage below API 29 is considered, with
        // its explanation text taken from tips_permission2.
        List<String> permissionList = new ArrayList<>();
        LogUtil.i("Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);

        String permissionMsg = "";
        // API 29 is the level where Android introduced scoped storage, so on newer devices this
        // check is skipped.
        if (Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            permissionMsg += SdkResourceUtils.getString(mContext, "tips_permission2");
            permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }

        // Other dialogs are dismissed so the permission explanation is the only one on screen
        // while the system prompt shows.
        if (!permissionList.isEmpty()) {
            if(DialogFactory.getDialogByType(mContext, 3) != null){
                DialogFactory.getDialogByType(mContext, 3).dismiss();
            }

            if(DialogFactory.getDialogByType(mContext, 1) != null){
                DialogFactory.getDialogByType(mContext, 1).dismiss();
            }

            if(DialogFactory.getDialogByType(mContext, 12) != null){
                DialogFactory.getDialogByType(mContext, 12).dismiss();
            }


            PermissionRequestDialog permissionRequestDialog = (PermissionRequestDialog) DialogFactory.getDialogByType(mContext, 13);
            permissionRequestDialog.setPermissionText(permissionMsg);
            permissionRequestDialog.show();

            // The request code 9922 is matched in onRequestPermissionsResult to resume the login
            // path.
            ActivityCompat.requestPermissions(mContext, permissionList.toArray(new String[0]), 9922);
        }

        // The status is saved even when nothing was requested, so the check counts as done either
        // way.
        SdkProxyUtils.saveRequestPermissionStatus(mContext, true);

    }

    /**
     * 检查并申请截屏权限
     */
    public void checkAndRequestScreenshotPermission () {
        // Same pattern for screenshots: it shows tips_permission4, uses request code 9923 and
        // saves the status whether or not a request was made.
        List<String> permissionList = new ArrayList<>();

        String permissionMsg = "";
        if (Build.VERSION.SDK_INT < 29 &&
                ActivityCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            permissionMsg += SdkResourceUtils.getString(mContext, "tips_permission4");

            PermissionRequestDialog permissionRequestDialog = (PermissionRequestDialog) DialogFactory.getDialogByType(mContext, 13);
            permissionRequestDialog.setPermissionText(permissionMsg);
            permissionRequestDialog.show();

            ActivityCompat.requestPermissions(mContext, permissionList.toArray(new String[0]), 9923);
        }

        SdkProxyUtils.saveScreenshotRequestPermissionStatus(mContext, true);

    }


    /**
     * Dispatches on request code only and ignores grantResults, so the follow-up step runs whether
     * or not the permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults){
        LogUtil.e("onRequestPermissionsResult requestCode:" + requestCode);
        if(requestCode == 9922){

            if(DialogFactory.getDialogByType(mContext, 13) != null){
                DialogFactory.getDialogByType(mContext, 13).dismiss();
            }

            if (SdkProxyUtils.getAgreePrivacyStatus(mContext) == false) {
                // 同意隐私政策弹窗
                DialogFactory.getDialogByType(mContext, 8).show();
            } else{
                // 9922 leads to the consent dialog if consent is still missing, otherwise straight
                // to the SDK login screen.
                SdkLoginUtils.getInstance().startLogin(mContext);
            }
        }

        if(requestCode == 9923){
            // 9923 saves the bitmap held in ScreenshotUtils.mBitmap.
            ScreenshotUtils.saveImageUsingFile(mContext, ScreenshotUtils.mBitmap);
        }
    }



    @Override
    public void pay(Activity context, final PayInfo payInfo) {
        LogUtil.d("调用pay:" + payInfo.toString());
        // The cart event is reported before the order is created, so it is sent even when creation
        // later fails.
        ChannelEvent.getInstance().addToCart(payInfo);

        SdkPlatformCreateOrder sdkPlatformCreateOrder = new SdkPlatformCreateOrder(payInfo, new ApiCallback() {
            @Override
            public void onSuccess(String msg) {
                LogUtil.i("创建订单结果" + payInfo.toString());
                LogUtil.i(msg);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    int code = jsonObject.getInt("code");
                    // 创建订单失败
                    if (code != 1) {
                        payListener.onFailure("fail", -1);
                        return;
                    }
                    cpOrderSn = payInfo.getCpOrderSn();
                    JSONObject resultData = jsonObject.getJSONObject("d");
                    context.runOnUiThread(() -> ucPay(payInfo, resultData));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                payListener.onFailure(msg,code);
            }
        });
        sdkPlatformCreateOrder.create();

    }

    /**
     * uc 支付
     * @param payInfo 支付信息
     * @param resultData  返回的数据
     */
    private void ucPay(PayInfo payInfo, JSONObject resultData) {
        // Copies seven string fields from the server's "d" object into SDKParams. A missing key
        // throws inside the try and is reported as a failure with code -1.
        try {
            Map paramMap=new HashMap();
            paramMap.put("callbackInfo", resultData.getString("callbackInfo"));
            paramMap.put("notifyUrl", resultData.getString("notifyUrl"));
            paramMap.put("amount", resultData.getString("amount"));
            paramMap.put("cpOrderId", resultData.getString("cpOrderId"));
            paramMap.put("accountId", resultData.getString("accountId"));
            paramMap.put("signType", resultData.getString("signType"));
            paramMap.put("sign", resultData.getString("sign"));
            LogUtil.i("订单回调:" + paramMap.toString());

            SDKParams sdkParams = new SDKParams();
            sdkParams.putAll(paramMap);

            // The outcome returns through the pay-exit event handler, not through this call.
            UCGameSdk.defaultSdk().pay(mContext, sdkParams);

        } catch (Exception e) {
            LogUtil.e("支付失败:" + e.getMessage());
            payListener.onFailure("支付失败:" + e.getMessage(), -1);
        }
    }

    @Override
    public void submitRoleData(Activity context, final SdkRoleInfo roleInfo) {
        LogUtil.d("调用submitRoleData:" + roleInfo.toString());
        // Every submission is reported to ChannelEvent, including "Login" ones, which stop here
        // before reaching UCGameSdk.
        ChannelEvent.getInstance().submitRoleData(roleInfo);

        //  如果是登录上报
        if(roleInfo.getSubmitType().equals("Login")) {
            return;
        }

        // 创建角色的时间
        long role_ct = sharedPreferences.getLong("role_ct", 0);

        // The role creation time is stored once, in seconds, on the first non-Login submission and
        // reused afterwards; for example 1234567 ms becomes 1234.
        if(role_ct == 0){
            role_ct = System.currentTimeMillis() / 1000;
            editor.putLong("role_ct", role_ct);
            // commit writes synchronously, so the value is persisted before it is sent.
            editor.commit();
        }

        SDKParams sdkParams = new SDKParams();
        //必须为编码后的角色 id,如不符合规则请先进行角色 id 的编码
        sdkParams.put("roleId", roleInfo.getRole_id());
        //必须为角色名称,确定唯一性,不能为昵称等不固定值
        sdkParams.put("roleName", roleInfo.getRole_name());
        //必须为整形数值
        sdkParams.put("roleLevel", (long)roleInfo.getRole_level());
        sdkParams.put("roleCTime", role_ct);
        sdkParams.put("zoneId", roleInfo.getServer_id());
        sdkParams.put("zoneName", roleInfo.getServer_name());

        try {
            UCGameSdk.defaultSdk().submitRoleData(context, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasExitDialog() {
        return true;
    }

    @Override
    public void showExitDialog(Activity context) {
        try {
            UCGameSdk.defaultSdk().exit(context,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasLogout() {
        return true;
    }

    @Override
    public void logout(Activity context) {
        // Order matters: the login flag is cleared, then the local callback refreshes the token,
        // hides the float view and notifies logoutListener, and only then is the channel logout
        // called.
        SdkProxyUtils.updateAlreadyLogin(false);
        // 执行浮标管理器的注销方法
        SdkLoginUtils.getInstance().getLoginCallback().onLogoutSuccess("");

        try {
            // 执行sdk中登录接口的注销登录
            UCGameSdk.defaultSdk().logout(context,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkChat(Activity activity, String uid) {

    }

    @Override
    public void checkIdAuth(Activity context) {
        DialogFactory.dismissAllDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authStat", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        realNameListener.onSuccess(jsonObject.toString());
    }

    @Override
    public void initAd() {

    }

    @Override
    public void startAd(Activity context) {

    }

    @Override
    public void loadAd(Activity context) {

    }

    @Override
    public void showAd(Activity context, String s) {

    }

    @Override
    public void share(Activity context, Map<String, Object> map) {
        // Sharing is delegated entirely to WxShareUtils with the caller's map.
        WxShareUtils.getInstance().share(context, map);
    }

}
