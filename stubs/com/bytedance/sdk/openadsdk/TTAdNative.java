// Stand-in for the ByteDance ad SDK (not served by any registry): answers loads locally with a placeholder ad, no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    static final int NO_AD_CODE = 20001;
    static final String NO_AD_MESSAGE = "no ad";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    /**
     * The slot and timeout are ignored and onTimeout is never called, unlike the real SDK, which
     * loads over the network and reports onTimeout when the wait runs out; here the answer arrives
     * on the next main-looper turn.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        TTAdSdk.post(() -> {
            if (TTAdSdk.noAdForTests) {
                listener.onError(NO_AD_CODE, NO_AD_MESSAGE);
            } else {
                listener.onSplashAdLoad(new TTSplashAd(placeholder(0xFF3F51B5)));
            }
        }, 0);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        TTAdSdk.post(() -> {
            if (TTAdSdk.noAdForTests) {
                listener.onError(NO_AD_CODE, NO_AD_MESSAGE);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            TTAdSdk.post(listener::onRewardVideoCached, 0);
            TTAdSdk.post(() -> listener.onRewardVideoCached(ad), 0);
        }, 0);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        TTAdSdk.post(() -> {
            if (TTAdSdk.noAdForTests) {
                listener.onError(NO_AD_CODE, NO_AD_MESSAGE);
                return;
            }
            int count = Math.max(1, slot == null ? 1 : slot.adCount);
            float width = slot == null ? 0f : slot.expressWidth;
            float height = slot == null ? 0f : slot.expressHeight;
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new TTNativeExpressAd(placeholder(0xFF4CAF50), width, height));
            }
            listener.onNativeExpressAdLoad(ads);
        }, 0);
    }

    /** A plain solid-coloured view standing in for the ad creative. */
    private View placeholder(int color) {
        View view = new View(context);
        view.setBackgroundColor(color);
        return view;
    }
}
