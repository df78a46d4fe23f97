/*
 * Builds the create-order request from a PayInfo plus the logged-in uid and posts it to the
 * platform server. The caller's callback is handed straight to HttpUtil, so it receives the raw
 * response text. Server-side failures that come back with HTTP 200 still arrive through onSuccess.
 */
package com.cyvano.sdk.channel.proxy;

import com.cyvano.sdk.bean.PayInfo;
import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到平台服务器创建订单, 回调服务器返回的结果
 */
public class SdkPlatformCreateOrder {

    private PayInfo payInfo;
    private ApiCallback callback;

    public SdkPlatformCreateOrder(PayInfo payInfo, ApiCallback callback) {
        this.payInfo = payInfo;
        this.callback = callback;
    }

    public void create() {
        // With org.json, putting a null value removes the key, so any PayInfo string left null is
        // simply missing from the request body.
        JSONObject order = new JSONObject();
        try {
            order.put("cpOrderSn", payInfo.getCpOrderSn());
            order.put("amount", payInfo.getAmount());
            order.put("propName", payInfo.getPropName());
            order.put("propId", payInfo.getPropId());
            order.put("propDesc", payInfo.getPropDesc());
            order.put("serverId", payInfo.getServerId());
            order.put("serverName", payInfo.getServerName());
            order.put("roleId", payInfo.getRoleId());
            order.put("roleName", payInfo.getRoleName());
            order.put("roleLevel", payInfo.getRoleLevel());
            order.put("zoneId", payInfo.getZoneId());
            order.put("zoneName", payInfo.getZoneName());
            order.put("attach", payInfo.getAttach());
            // 登录用户的uid, 未登录时为空
            order.put("uid", SdkProxyUtils.sdkLoginSucInfo == null ? "" : SdkProxyUtils.sdkLoginSucInfo.getD().getUid());
        } catch (JSONException e) {
            // Reports with code -1, the same code HttpUtil uses for its own local failures, and
            // returns before any network call is made.
            callback.onFailure("创建订单失败:" + e.getMessage(), -1);
            return;
        }
        // HttpUtil adds the common parameters, runs the request off the main thread, and calls the
        // callback back on the main thread.
        String url = SdkConf.getInstance().getApiHost() + "/v1/Order/create";
        new HttpUtil().mPost(url, order, callback, true);
    }
}
