/*
 * Float-view calls that only write to the log and never show or remove any view.
 */
package com.cyvano.sdk.lianyun.user;

import com.cyvano.sdk.common.LogUtil;

/**
 * 浮标管理: 此渠道的浮标由 UC 自己显示, 本 SDK 不加浮标, 只记日志
 */
public class SdkFloatManager {

    public void setFloatViewXY(int x, int y) {
        LogUtil.i("setFloatViewXY:" + x + "," + y);
    }

    public void removeFloatView() {
        LogUtil.i("removeFloatView");
    }
}
