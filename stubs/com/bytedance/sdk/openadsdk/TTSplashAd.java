// Stand-in for the ByteDance ad SDK (not served by any registry): answers loads locally with a placeholder ad, no network.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTSplashAd {

    static final int INTERACTION_TYPE = 4;
    static final long SHOW_DURATION_MS = 5000;

    private final View view;

    TTSplashAd(View view) {
        this.view = view;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        TTAdSdk.post(() -> listener.onAdShow(view, INTERACTION_TYPE), 0);
        TTAdSdk.post(listener::onAdTimeOver, SHOW_DURATION_MS);
    }
}
