// Stand-in for the Tencent ad SDK (not served by any registry): answers loads locally with a placeholder ad, no network.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        handler.post(() -> {
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
