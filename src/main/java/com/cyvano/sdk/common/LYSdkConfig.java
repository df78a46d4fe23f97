/*
 * Loads sdk_config.json from the app's assets into a static JSON object and serves string values
 * from it by key. A failed read is only logged, which leaves the previous data in place.
 */
package com.cyvano.sdk.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * sdk配置, 读取assets/sdk_config.json
 */
public class LYSdkConfig {

    /**
     * Starts empty, so lookups return "" until readPoolSdkConfigData succeeds.
     */
    private static JSONObject configData = new JSONObject();

    /**
     * 读取配置文件
     */
    public static void readPoolSdkConfigData(Context context) {
        try {
            InputStream in = context.getAssets().open("sdk_config.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // Replaced only after the whole file has been read and parsed, so a bad file never
            // leaves partial data.
            configData = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            LogUtil.e("readPoolSdkConfigData fail, err:" + e.getMessage());
        }
    }

    /**
     * 获取配置, 没有时返回""
     */
    public static String getConfigByKey(String key) {
        // Missing keys give ""; a non-string value is turned into its text form.
        return configData.optString(key);
    }
}
