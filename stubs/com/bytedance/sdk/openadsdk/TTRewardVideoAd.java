// Stand-in for the ByteDance ad SDK (not served by any registry): answers loads locally with a placeholder ad, no network.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd {

    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // Placeholder ads download nothing.
    }

    /** Plays nothing: posts show, complete, reward and close callbacks in order. */
    public void showRewardVideoAd(Activity activity) {
        TTAdSdk.post(() -> {
            RewardAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            l.onAdShow();
            l.onVideoComplete();
            l.onRewardVerify(true, 1, "reward", 0, "");
            l.onRewardArrived(true, 0, null);
            l.onAdClose();
        }, 0);
    }
}
