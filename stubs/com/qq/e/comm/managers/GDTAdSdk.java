// Stand-in for the Tencent ad SDK (not served by any registry): answers loads locally with a placeholder ad, no network.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    /** Tests set this to true to make every load answer "no ad". */
    public static boolean noAdForTests = false;

    private GDTAdSdk() {
    }

    public static void initWithoutStart(Context context, String appId) {
        // Nothing to start: ads are answered locally.
    }
}
