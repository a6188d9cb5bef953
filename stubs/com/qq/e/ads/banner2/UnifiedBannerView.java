// Stand-in for the Tencent ad SDK (not served by any registry): answers loads locally with a placeholder ad, no network.
package com.qq.e.ads.banner2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(); // the creating thread's looper: ads are made on the main thread
    private boolean destroyed;

    public UnifiedBannerView(Context context, String posId, UnifiedBannerADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
        // The placeholder never rotates.
    }

    /** Does nothing once destroyed. */
    public void loadAD() {
        if (destroyed) {
            return;
        }
        handler.post(() -> {
            if (GDTAdSdk.noAdForTests) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            removeAllViews();
            View placeholder = new View(getContext());
            placeholder.setBackgroundColor(Color.LTGRAY);
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
