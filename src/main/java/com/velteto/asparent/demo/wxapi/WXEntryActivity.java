/*
 * Receives intents from WeChat and passes each to the WeChat API's handleIntent, which calls back
 * onReq or onResp on this activity. The activity then finishes at once and shows nothing. Share
 * results go to the share callback held by SdkInternal. A message opened from WeChat passes its
 * extra text to SdkInternal's ext-info listener. Other request and response types are ignored.
 */
package com.velteto.asparent.demo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.LogUtil;
import com.cyvano.sdk.model.SdkInternal;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调入口: 分享结果, 以及从微信打开的消息
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SdkProxyUtils.wx_appid, true);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, not the one that first started the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        // 从微信打开分享的消息, messageExt 为分享时带的 extinfo
        if (req instanceof ShowMessageFromWX.Req) {
            String extInfo = ((ShowMessageFromWX.Req) req).message.messageExt;
            LogUtil.i("微信消息 extInfo:" + extInfo);
            SdkInternal.getInstance().getExtInfoListener().onSuccess(extInfo);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // 分享结果
        if (resp instanceof SendMessageToWX.Resp) {
            ApiCallback shareCallback = SdkInternal.getInstance().getShareCallback();
            // Only ERR_OK counts as success; any other WeChat error code goes to onFailure
            // unchanged, with errStr in the message.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                shareCallback.onSuccess("分享成功");
            } else {
                shareCallback.onFailure("分享失败:" + resp.errStr, resp.errCode);
            }
        }
    }
}
