// Stand-in for the Tencent ad SDK (not served by any registry): answers loads locally with a placeholder ad, no network.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private static final long SHOW_MS = 5000;

    private final Context context;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(); // the creating thread's looper: ads are made on the main thread
    private boolean loaded;
    private Dialog dialog;

    public UnifiedInterstitialAD(Context context, String posId, UnifiedInterstitialADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            // The noAdForTests switch exists only in this stub. Here a load either fails with that
            // switch or succeeds at once without a network request, whereas the Tencent SDK asks
            // its ad server and can report no ad for other reasons.
            if (GDTAdSdk.noAdForTests) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    /** Shows the loaded ad once; does nothing when no ad is loaded. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            View placeholder = new View(context);
            placeholder.setBackgroundColor(Color.GRAY);
            int size = (int) (300 * context.getResources().getDisplayMetrics().density);
            Dialog d = new Dialog(context);
            d.setContentView(placeholder, new ViewGroup.LayoutParams(size, size));
            Runnable close = d::dismiss;
            d.setOnDismissListener(x -> {
                handler.removeCallbacks(close);
                dialog = null;
                listener.onADClosed();
            });
            dialog = d;
            d.show();
            listener.onADOpened();
            listener.onADExposure();
            handler.postDelayed(close, SHOW_MS);
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
