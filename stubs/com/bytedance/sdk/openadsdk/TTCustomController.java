// Stand-in for the ByteDance ad SDK (not served by any registry): answers loads locally with a placeholder ad, no network.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {

    public boolean isCanUseLocation() {
        return true;
    }
}
