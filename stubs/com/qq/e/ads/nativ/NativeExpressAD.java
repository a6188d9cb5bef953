// Stand-in for the Tencent ad SDK (not served by any registry): answers loads locally with a placeholder ad, no network.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }

    private final Context context;
    private final ADSize adSize;
    private final NativeExpressADListener listener;
    private final Handler handler = new Handler(); // the creating thread's looper: ads are made on the main thread

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.adSize = adSize;
        this.listener = listener;
    }

    public void loadAD(int count) {
        handler.post(() -> {
            if (GDTAdSdk.noAdForTests) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            float density = context.getResources().getDisplayMetrics().density;
            int width = adSize.width > 0 ? (int) (adSize.width * density) : FrameLayout.LayoutParams.MATCH_PARENT;
            // A non-positive height, such as AUTO_HEIGHT, gives a fixed 100 dp placeholder here.
            // The Tencent SDK fits the height to the ad's content instead.
            int height = (int) ((adSize.height > 0 ? adSize.height : 100) * density);
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                NativeExpressADView view = new NativeExpressADView(context, listener);
                View placeholder = new View(context);
                placeholder.setBackgroundColor(Color.LTGRAY);
                view.addView(placeholder, new FrameLayout.LayoutParams(width, height));
                views.add(view);
            }
            listener.onADLoaded(views);
        });
    }
}
