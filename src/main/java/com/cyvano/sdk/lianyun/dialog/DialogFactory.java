/*
 * Builds dialogs by numeric type and caches them, one per type for the current context. Type 8 is
 * the privacy-consent dialog, whose agree button records consent through SdkProxyUtils. Type 13 is
 * the permission explanation dialog. A new context clears the cache, so dismissAllDialog only
 * reaches dialogs made for the latest context.
 */
package com.cyvano.sdk.lianyun.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.cyvano.sdk.channel.proxy.SdkProxyUtils;
import com.cyvano.sdk.common.SdkResourceUtils;
import com.cyvano.sdk.lianyun.permission.PermissionRequestDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 弹窗工厂: 每种类型一个弹窗, 同一个 context 下每次返回同一个
 */
public class DialogFactory {

    /**
     * Keyed by dialog type. The value may be null for types this factory does not build.
     */
    private static final Map<Integer, Dialog> dialogs = new HashMap<>();

    private static Context dialogContext;

    public static Dialog getDialogByType(Context context, int type) {
        // 换了 context (新的 Activity), 旧的弹窗不再用
        if (context != dialogContext) {
            // The old entries are dropped without being dismissed, so any still on screen stay
            // there.
            dialogs.clear();
            dialogContext = context;
        }
        // Checks for the key, not for null, so an unknown type caches null once and keeps
        // returning null without calling createDialog again.
        if (!dialogs.containsKey(type)) {
            dialogs.put(type, createDialog(context, type));
        }
        return dialogs.get(type);
    }

    private static Dialog createDialog(final Context context, int type) {
        switch (type) {
            case 8:
                // 隐私政策同意弹窗
                return new AlertDialog.Builder(context)
                        .setTitle(SdkResourceUtils.getString(context, "privacy_title"))
                        .setMessage(SdkResourceUtils.getString(context, "privacy_message"))
                        .setPositiveButton("同意", (dialog, which) -> {
                            SdkProxyUtils.initAgreePrivacy(context);
                            dialog.dismiss();
                        })
                        .setNegativeButton("不同意", (dialog, which) -> dialog.dismiss())
                        .create();
            case 13:
                // 权限申请说明弹窗
                return new PermissionRequestDialog(context);
            // For example, type 3 returns null here, and getDialogByType hands null to the caller.
            default:
                // 本 SDK 没有其它类型的弹窗 (1, 3, 12)
                return null;
        }
    }

    public static void dismissAllDialog() {
        for (Dialog dialog : dialogs.values()) {
            // Skips the null entries that unknown types leave in the map.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
