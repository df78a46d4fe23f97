// Stand-in for the reward-ad SDK's ad placement (the host SDK can't be had here).
package cn.sirius.nga.config;

public class AdPlacement {

    private String codeId;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdPlacement placement = new AdPlacement();

        public Builder setCodeId(String codeId) {
            placement.codeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdPlacement build() {
            return placement;
        }
    }
}
