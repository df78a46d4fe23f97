/*
 * Reports a named event of a given type to the platform server and logs the result. Failures are
 * never passed back to the caller.
 */
package com.cyvano.sdk.lianyun.report;

import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.HttpUtil;
import com.cyvano.sdk.common.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报到平台服务器
 */
public class SdkReportUtils {

    private static SdkReportUtils instance;

    public static SdkReportUtils getInstance() {
        if (instance == null) {
            synchronized (SdkReportUtils.class) {
                if (instance == null) {
                    instance = new SdkReportUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 上报事件
     *
     * @param type 事件类型
     * @param name 事件名
     * @param data 事件数据, 可为null
     */
    public void reportEvent(final String type, final String name, JSONObject data) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("name", name);
            // When data is null, org.json drops the key, so the request has no "data" field at
            // all.
            params.put("data", data);
        } catch (JSONException e) {
            LogUtil.e("reportEvent fail, err:" + e.getMessage());
            return;
        }
        String url = SdkConf.getInstance().getApiHost() + "/v1/Report/event";
        // showLog is false, so the request body is not logged; only the outcome is logged from the
        // callbacks below.
        new HttpUtil().mPost(url, params, new ApiCallback() {
            @Override
            public void onSuccess(String msg) {
                LogUtil.i("reportEvent " + type + " " + name + ":" + msg);
            }

            @Override
            public void onFailure(String msg, int code) {
                LogUtil.e("reportEvent " + type + " " + name + " fail:" + msg);
            }
        }, false);
    }
}
