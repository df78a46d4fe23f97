/*
 * Looks up a string resource by its name rather than by a compiled R id.
 */
package com.cyvano.sdk.common;

import android.content.Context;

/**
 * 按名字获取资源
 */
public class SdkResourceUtils {

    public static String getString(Context context, String name) {
        // If no string resource has that name, the id is 0, and the getString call below throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getResources().getString(id);
    }
}
