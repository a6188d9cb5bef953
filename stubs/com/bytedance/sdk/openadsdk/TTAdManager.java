// Stand-in for the ByteDance ad SDK (not served by any registry): answers loads locally with a placeholder ad, no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
