package com.lewan.framework.bean;

import com.cyvano.sdk.bean.PayInfo;

/**
 * 游戏支付信息, 即 PayInfo
 */
public class LWSdkPayInfo extends PayInfo {
}
