/*
 * Process-wide holder for the game's init settings. SdkInternal.init writes cpCode, appKey,
 * channel and env. HttpUtil then reads cpCode, channel and env on every request as common
 * parameters. The server host is not stored here; each call reads it again from LYSdkConfig.
 */
package com.cyvano.sdk.bean;

import com.cyvano.sdk.common.LYSdkConfig;

/**
 * sdk运行配置, init时设置
 */
public class SdkConf {

    /**
     * Created lazily by getInstance, and the same object is returned for the rest of the process.
     */
    private static SdkConf instance;

    private String cpCode;   // 游戏code码
    private String appKey;   // 游戏密钥
    private String channel;  // 渠道标识
    private String env;      // 运营环境

    public static SdkConf getInstance() {
        if (instance == null) {
            synchronized (SdkConf.class) {
                if (instance == null) {
                    instance = new SdkConf();
                }
            }
        }
        return instance;
    }

    // 平台服务器地址
    public String getApiHost() {
        // Read from LYSdkConfig on each call. If sdk_config.json has not been read, or has no
        // api_host key, this returns "", and every request URL becomes a bare path such as
        // "/v1/Order/create".
        return LYSdkConfig.getConfigByKey("api_host");
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }
}
