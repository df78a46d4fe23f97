// Stand-in for the reward-ad SDK's ad loader (the host SDK can't be had here).
package cn.sirius.nga.ad;

import cn.sirius.nga.config.AdPlacement;

public class NGAdBase {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(NGRewardVideoAd ad);

        void onRewardVideoCached(NGRewardVideoAd ad);
    }

    // 有 code id 则加载成功(先 load 再 cached)，否则 onError
    public void loadRewardVideoAd(AdPlacement placement, RewardVideoAdListener listener) {
        String codeId = placement.getCodeId();
        if (codeId == null || codeId.isEmpty()) {
            listener.onError(-1, "no code id");
            return;
        }
        NGRewardVideoAd ad = new NGRewardVideoAd();
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached(ad);
    }
}
