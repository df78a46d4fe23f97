/*
 * A plain dialog whose only content is a TextView, so callers can set the explanation text after
 * it has been built.
 */
package com.cyvano.sdk.lianyun.permission;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 权限申请说明弹窗
 */
public class PermissionRequestDialog extends Dialog {

    private final TextView permissionText;

    public PermissionRequestDialog(Context context) {
        super(context);
        permissionText = new TextView(context);
        // The padding is given in pixels, so it looks smaller on screens with higher density.
        permissionText.setPadding(40, 40, 40, 40);
        setContentView(permissionText);
    }

    public void setPermissionText(String text) {
        permissionText.setText(text);
    }
}
