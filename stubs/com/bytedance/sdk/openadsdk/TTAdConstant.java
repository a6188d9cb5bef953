// Stand-in for the ByteDance ad SDK (not served by any registry): answers loads locally with a placeholder ad, no network.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    public static final int HORIZONTAL = 2;
    public static final int NETWORK_STATE_WIFI = 4;
    public static final int NETWORK_STATE_3G = 3;

    private TTAdConstant() {
    }
}
