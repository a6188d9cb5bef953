/*
 * Enums naming the ad types and ad sources used across the ads package.
 */
package com.elmemex.aisouliulanqi.ads;

public class AD {
    public enum AdType {
        BANNER, INSET, SPLASH, NATIVE, EXIT, SETTING
    }

    public enum AdOrigin {
        gdt, toutiao, google, bd
    }
}
