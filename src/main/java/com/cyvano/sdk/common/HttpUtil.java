/*
 * Sends one JSON POST to the platform server on a new background thread and delivers the result on
 * the main thread. It merges the caller's parameters with common fields taken from SdkConf,
 * SdkProxyUtils and the static requestToken. requestToken is set by the login check and by
 * SdkLoginUtils.getInitRequestToken, and every later request carries whatever value it holds.
 */
package com.cyvano.sdk.common;

import android.os.Handler;
import android.os.Looper;

import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.proxy.SdkProxyUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 平台服务器请求工具
 */
public class HttpUtil {

    // 请求token, 登录前由getRequestToken获取, 登录后为登录的token
    public static String requestToken;

    /**
     * post请求, 子线程中发送, 结果在主线程回调
     *
     * @param url      地址
     * @param params   参数, 会加上公共参数
     * @param callback 回调
     * @param showLog  是否打印请求日志
     */
    public void mPost(final String url, final JSONObject params, final ApiCallback callback, final boolean showLog) {
        // Bound to the main looper, so both callbacks run on the UI thread whichever thread called
        // mPost.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // Works on a copy, so the caller's params object is left untouched. Common keys
                // written after the copy override any caller key of the same name.
                JSONObject body = new JSONObject(params.toString());
                // 公共参数
                body.put("cp_code", value(SdkConf.getInstance().getCpCode()));
                body.put("channel", value(SdkConf.getInstance().getChannel()));
                body.put("env", value(SdkConf.getInstance().getEnv()));
                body.put("sub_channel", value(SdkProxyUtils.sub_channel));
                body.put("game_version", value(SdkProxyUtils.game_version));
                body.put("sdk_version", value(SdkProxyUtils.sdk_version));
                // Sent as "" until a token has been obtained.
                body.put("request_token", value(requestToken));
                if (showLog) {
                    LogUtil.i("post " + url + " params:" + body);
                }

                // Each call opens its own connection with 10-second connect and read timeouts.
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();

                // For HTTP status 400 and above, getInputStream throws, so an HTTP error ends in
                // onFailure rather than onSuccess.
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    result.write(buffer, 0, len);
                }
                in.close();
                conn.disconnect();

                // The whole body is read before the text is decoded, so a UTF-8 character split
                // across two 1024-byte reads stays intact.
                final String resultMsg = result.toString("UTF-8");
                if (showLog) {
                    LogUtil.i("post " + url + " result:" + resultMsg);
                }
                // A 200 response always counts as success here, even when its JSON reports an
                // error; callers check the code themselves.
                handler.post(() -> callback.onSuccess(resultMsg));
            } catch (Exception e) {
                LogUtil.e("post " + url + " fail, err:" + e.getMessage());
                // Every failure, from a bad URL or a timeout to an HTTP error status, reaches the
                // caller as code -1.
                handler.post(() -> callback.onFailure("请求失败:" + e.getMessage(), -1));
            }
        }).start();
    }

    // 空值以""发送
    private static String value(String s) {
        return s == null ? "" : s;
    }
}
