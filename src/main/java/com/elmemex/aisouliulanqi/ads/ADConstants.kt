/*
 * Two groups of id strings, one for each ad source, held as compile-time constants; each group
 * starts with an app id followed by ids for its ad slots.
 */
package com.elmemex.aisouliulanqi.ads

/**
 * App and slot ids of the ad sources (placeholders).
 */
object ADConstants {
    const val KGDTMobSDKAppKey = "1000000000"
    const val KGDTMobSDKKaiPingKey = "1000000001"
    const val KGDTMobSDKBannerKey = "1000000002"
    const val KGDTMobSDKChaPingKey = "1000000003"
    const val KGDTMobSDKNativeKey = "1000000004"
    const val KGDTMobSDKJiLiKey = "1000000005"

    const val kTouTiaoAppKey = "5000000"
    const val kTouTiaoKaiPing = "800000001"
    const val kTouTiaoBannerKey = "800000002"
    const val kTouTiaoChaPingKey = "800000003"
    const val kTouTiaoSeniorKey = "800000004"
    const val kTouTiaoJiLiKey = "800000005"
}
