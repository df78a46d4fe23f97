/*
 * Writes a bitmap as a PNG into the public Pictures directory under a timestamped name and logs
 * the path, or logs the error.
 */
package com.cyvano.sdk.lianyun.tourist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import com.cyvano.sdk.common.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截图保存
 */
public class ScreenshotUtils {

    public static Bitmap mBitmap;

    /**
     * 把截图存到相册目录 (需要存储权限, 见权限请求 9923)
     */
    public static void saveImageUsingFile(Activity context, Bitmap bitmap) {
        // 没有截图就没有可存的
        if (bitmap == null) {
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result is ignored; if the directory cannot be made, the FileOutputStream below fails
        // and the error is logged.
        dir.mkdirs();
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect. try-with-resources
            // closes the file even when compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            LogUtil.i("截图已保存:" + file.getAbsolutePath());
        } catch (Exception e) {
            LogUtil.e("截图保存失败:" + e.getMessage());
        }
    }
}
