package com.lewan.framework.utils;

import com.cyvano.sdk.common.LYSdkConfig;

/**
 * 游戏读取sdk配置, 即 LYSdkConfig
 */
public class LWSdkConfig extends LYSdkConfig {
}
