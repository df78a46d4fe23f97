/*
 * Sends channel-side setup and tracking events for the game. applicationInit loads the SDK
 * configuration and takes wx_appid from it. channelInit starts WxShareUtils and UCGameSdk with the
 * configured uc_game_id and the activity's current orientation, and reports an init failure
 * through SdkProxyChannel's listener. Register and payment events go to SdkReportUtils under the
 * "SdkDnReport" key, while the login, cart, order and role-data methods make no report.
 */
package com.cyvano.sdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.cyvano.sdk.bean.PayInfo;
import com.cyvano.sdk.bean.SdkRoleInfo;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.LYSdkConfig;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.lianyun.report.SdkReportUtils;
import com.cyvano.sdk.lianyun.share.WxShareUtils;
import com.cyvano.sdk.model.SdkInternal;

import org.json.JSONObject;

/**
 * 渠道日志事件类
 */
public class ChannelEvent {

    private static ChannelEvent instance;

    /**
     * 获取实例
     *
     * @return  本类
     */
    public static ChannelEvent getInstance() {
        if (instance == null) {
            synchronized (ChannelEvent.class) {
                if (instance == null) {
                    instance = new ChannelEvent();
                }
            }
        }
        return instance;
    }

    /**
     * application初始化事件
     * */
    public void applicationInit(Context applicationContext){
        //初始化大SDK配置数据
        LYSdkConfig.readPoolSdkConfigData(applicationContext);

        // wx_appid is copied only when the configured value is non-empty; otherwise SdkProxyUtils
        // keeps its existing value.
        if (!LYSdkConfig.getConfigByKey("wx_appid").isEmpty()) {
            SdkProxyUtils.wx_appid = LYSdkConfig.getConfigByKey("wx_appid");
        }
    }
    /**
     * 渠道初始化事件
     */
    public void channelInit(Activity context) {
        WxShareUtils.getInstance().initWxShare(context);

        ParamInfo gpi = new ParamInfo();
        // Integer.parseInt runs outside the try below, so a uc_game_id that is not a decimal
        // integer throws NumberFormatException to the caller instead of reaching initListener.
        gpi.setGameId(Integer.parseInt(LYSdkConfig.getConfigByKey("uc_game_id")));
        Configuration configuration = context.getResources().getConfiguration();
        // Only ORIENTATION_PORTRAIT maps to portrait; landscape and undefined orientations both
        // select LANDSCAPE.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gpi.setOrientation(UCOrientation.PORTRAIT);
        } else{
            gpi.setOrientation(UCOrientation.LANDSCAPE);
        }

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gpi);
        sdkParams.put("game_had_request_permission", false);
        //初始化当前游戏
        try {
            // Any exception from initSdk is logged and sent to SdkProxyChannel's initListener as
            // "初始化失败:" plus its message, with code -1; a normal return triggers no callback here.
            UCGameSdk.defaultSdk().initSdk(context, sdkParams);
        }catch (Exception e){
            LogUtil.i("初始化失败:" + e.getMessage());
            SdkProxyChannel.getInstance().initListener.onFailure("初始化失败:" + e.getMessage(), -1);
        }
    }

    /**
     * 注册事件
     *
     * @param username 注册用户id
     */
    public void register(String username) {
        // Uses the same report key as paySuccess but with a null payload, so only the event name
        // is sent.
        SdkReportUtils.getInstance().reportEvent("SdkDnReport", "REGISTER", null);
    }

    /**
     * 登录事件
     *
     * @param uid   用户id
     */
    public void login(String uid) {
        try {
            JSONObject j = new JSONObject();
            j.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入购物车事件
     *
     * @param payInfo    加入购物车的物品
     */
    public void addToCart(PayInfo payInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            //自定义的商品描述
            jsonObject.put("productDes", payInfo.getPropDesc());
            //游戏的商品名字
            jsonObject.put("productName", payInfo.getPropName());
            //游戏内商品Id
            jsonObject.put("productId", payInfo.getPropId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitRoleData(SdkRoleInfo roleData) {
    }

    /**
     * 创建订单事件
     *
     * @param payInfo    下单的物品
     */
    public void createOrder(PayInfo payInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            //自定义的商品描述
            jsonObject.put("productDes", payInfo.getPropDesc());
            //游戏的商品名字
            jsonObject.put("productName", payInfo.getPropName());
            //游戏内商品Id
            jsonObject.put("productId", payInfo.getPropId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付完成事件
     *
     * @param orderId     订单id
     * @param productName 商品名字
     * @param productId  购买商品id
     * @param payType   支付方式
     * @param currencyAmount   金额
     */
    public void paySuccess(String orderId, String productName, String productId, String payType, int currencyAmount) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Role data is fetched from SdkInternal at call time; if it is null, getRole_id
            // throws, the catch prints the trace and no PURCHASE report is sent.
            SdkRoleInfo roleData = SdkInternal.getInstance().doGetRoleInfo();
            //订单号
            jsonObject.put("outTradeNo",  orderId);
            //支付金额
            jsonObject.put("value", currencyAmount);
            //角色id
            jsonObject.put("roleId",  roleData.getRole_id());
            // For order "A1", amount 600 and role "r9", the payload holds outTradeNo "A1", value
            // 600 and roleId "r9"; the report is made only if every put before it succeeded.
            SdkReportUtils.getInstance().reportEvent("SdkDnReport", "PURCHASE", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
