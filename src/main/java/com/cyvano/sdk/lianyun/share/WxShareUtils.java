/*
 * Shares to a single WeChat chat through the WeChat open SDK. initWxShare must run first, because
 * share uses the api object it creates. The extinfo string travels in the message so that WeChat
 * can hand it back when the message is opened. A failed send goes to the share callback that
 * SdkInternal.share stored.
 */
package com.cyvano.sdk.lianyun.share;

import android.app.Activity;

import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.model.SdkInternal;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信分享
 */
public class WxShareUtils {

    private static WxShareUtils instance;

    private IWXAPI api;

    public static WxShareUtils getInstance() {
        if (instance == null) {
            synchronized (WxShareUtils.class) {
                if (instance == null) {
                    instance = new WxShareUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 注册到微信
     */
    public void initWxShare(Activity context) {
        // Uses SdkProxyUtils.wx_appid, so that value has to be set before this runs.
        api = WXAPIFactory.createWXAPI(context, SdkProxyUtils.wx_appid, true);
        LogUtil.i("微信注册:" + api.registerApp(SdkProxyUtils.wx_appid));
    }

    /**
     * 分享给微信好友, 消息带上 extinfo, 微信打开消息时回传给游戏
     */
    public void share(Activity context, Map<String, Object> map) {
        // The cast throws ClassCastException if extinfo is not a String; a missing key gives null.
        String extInfo = (String) map.get("extinfo");
        WXAppExtendObject appObject = new WXAppExtendObject();
        appObject.extInfo = extInfo;
        WXMediaMessage message = new WXMediaMessage(appObject);
        // The same text goes both into the app object and into messageExt.
        message.messageExt = extInfo;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Timestamp-based, so two shares sent in the same millisecond share a transaction id.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // 未安装微信(或 extinfo 为空)时发不出去
        if (!api.sendReq(req)) {
            SdkInternal.getInstance().getShareCallback().onFailure("微信分享失败", -1);
        }
    }
}
