/*
 * Gson fills these fields from one slot of a stored page's JSON; fields missing from the JSON keep
 * these defaults.
 */
package com.elmemex.aisouliulanqi.ads

/**
 * One ad slot: its switch, times in seconds, and origins with their percents, e.g. "gdt_toutiao" and "40_60".
 */
class StatusBean {
    var status: Boolean = false

    var times: Int = 0

    var change_times: Int = 0

    var ad_origin: String = ""

    var ad_percent: String = ""
}
