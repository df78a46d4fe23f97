// Stand-in for the reward-ad SDK's entry point (the host SDK can't be had here).
package cn.sirius.nga;

import android.app.Activity;
import android.content.Context;

import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.config.NGAdConfig;

public class NGAdSdk {

    private static volatile boolean initDone = false;
    private static final AdManager adManager = new AdManager();

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    public static class AdManager {
        public NGAdBase createAdNative(Activity activity) {
            return new NGAdBase();
        }
    }

    // 没有 app id 则失败
    public static void init(Context context, NGAdConfig config, Callback callback) {
        initDone = config.getAppId() != null && !config.getAppId().isEmpty();
        if (initDone) {
            callback.success();
        } else {
            callback.fail(-1, "no app id");
        }
    }

    // 只有 init 成功后才能 start
    public static void start(Callback callback) {
        if (initDone) {
            callback.success();
        } else {
            callback.fail(-2, "not initialized");
        }
    }

    public static AdManager getAdManager() {
        return adManager;
    }
}
