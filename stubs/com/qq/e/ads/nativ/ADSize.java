// Stand-in for the Tencent ad SDK (not served by any registry): answers loads locally with a placeholder ad, no network.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int AUTO_HEIGHT = -2;

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
