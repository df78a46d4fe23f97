/*
 * A static switch, off by default: logInfo passes a message to LogUtil.i only after
 * setIsShowLog(true).
 */
package com.lewan.framework.utils;

import com.cyvano.sdk.common.LogUtil;

/**
 * 游戏日志, 打开后才输出
 */
public class LWLog {

    private static boolean isShowLog = false;

    public static void setIsShowLog(boolean showLog) {
        isShowLog = showLog;
    }

    public static void logInfo(String msg) {
        if (isShowLog) {
            LogUtil.i(msg);
        }
    }
}
