// Stand-in for the ByteDance ad SDK (not served by any registry): answers loads locally with a placeholder ad, no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    /** Test-only switch: when true, every load answers onError(20001, "no ad"). */
    public static boolean noAdForTests = false;

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * This stub always reports success on the next main-looper turn and ignores the context and
     * config, whereas the real SDK can report fail.
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (callback != null) {
            post(callback::success, 0);
        }
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Runs r on the main thread after delayMs, like the real SDK's asynchronous callbacks. */
    static void post(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }
}
