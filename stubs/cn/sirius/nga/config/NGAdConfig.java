// Stand-in for the reward-ad SDK's init settings (the host SDK can't be had here).
package cn.sirius.nga.config;

public class NGAdConfig {

    private String appId;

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
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setCustomController(NGCustomController customController) {
            return this;
        }

        public NGAdConfig build() {
            return config;
        }
    }
}
