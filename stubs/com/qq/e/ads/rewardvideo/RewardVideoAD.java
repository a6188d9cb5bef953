// Stand-in for the Tencent ad SDK (not served by any registry): answers loads locally with a placeholder ad, no network.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(); // the creating thread's looper: ads are made on the main thread
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (GDTAdSdk.noAdForTests) {
                listener.onError(new AdError(5004, "no ad"));
                return;
            }
            loaded = true;
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /**
     * Only tells whether a load succeeded, so ads loaded here never expire. In the Tencent SDK,
     * isValid turns false once the ad expires.
     */
    public boolean isValid() {
        return loaded;
    }

    /** Plays the loaded ad at once (no video); does nothing when no ad is loaded. */
    public void showAD() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        handler.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", "placeholder");
            listener.onReward(reward);
            listener.onADClose();
        });
    }
}
