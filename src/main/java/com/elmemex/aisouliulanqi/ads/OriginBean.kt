/*
 * Pairs one ad source with its share in percent.
 */
package com.elmemex.aisouliulanqi.ads

class OriginBean {
    var origin: AD.AdOrigin? = null

    var percent: Int = 0
}
