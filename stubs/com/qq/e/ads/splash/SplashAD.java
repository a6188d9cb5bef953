// Stand-in for the Tencent ad SDK (not served by any registry): answers loads locally with a placeholder ad, no network.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final int DEFAULT_DURATION_MS = 5000;

    private final Context context;
    private final SplashADListener listener;
    private final int durationMs;
    private final Handler handler = new Handler(); // the creating thread's looper: ads are made on the main thread

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.listener = listener;
        // Here fetchDelay sets how long the placeholder stays up, with 5000 ms when it is zero or
        // less. In the Tencent SDK it bounds the wait for the ad to load.
        this.durationMs = fetchDelay > 0 ? fetchDelay : DEFAULT_DURATION_MS;
    }

    public void fetchAndShowIn(ViewGroup container) {
        handler.post(() -> {
            if (GDTAdSdk.noAdForTests) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            if (container != null) {
                View placeholder = new View(context);
                placeholder.setBackgroundColor(Color.DKGRAY);
                container.addView(placeholder, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Expire time on the elapsedRealtime clock, 30 minutes ahead.
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            listener.onADPresent();
            listener.onADExposure();
            for (int elapsed = 0; elapsed < durationMs; elapsed += 1000) {
                long left = durationMs - elapsed;
                handler.postDelayed(() -> listener.onADTick(left), elapsed);
            }
            handler.postDelayed(listener::onADDismissed, durationMs);
        });
    }
}
