/*
 * Field names match the JSON keys of a page, such as spread_screen, the splash slot the tests
 * switch on and off.
 */
package com.elmemex.aisouliulanqi.ads

/**
 * One page's ad slots; an absent slot stays null.
 */
class TypeBean {
    var spread_screen: StatusBean? = null

    var banner_screen: StatusBean? = null

    var insert_screen: StatusBean? = null

    var native_advertising: StatusBean? = null

    var native_screen: StatusBean? = null

    var incentive_video: StatusBean? = null
}
