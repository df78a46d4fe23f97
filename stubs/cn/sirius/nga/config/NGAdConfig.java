// Stand-in for the reward-ad SDK's init settings (the host SDK can't be had here).
package cn.sirius.nga.config;

public class NGAdConfig {

    private String appId;
    private String appName;
    private boolean debug;
    private NGCustomController customController;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final NGAdConfig config = new NGAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setCustomController(NGCustomController customController) {
            config.customController = customController;
            return this;
        }

        public NGAdConfig build() {
            return config;
        }
    }
}
