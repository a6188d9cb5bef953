/*
 * Mutable holder pairing each named screen with a nullable TypeBean, plus one AdKeys value; every
 * field starts null until assigned.
 */
package com.elmemex.aisouliulanqi.ads

class AdPage {
    var music_detail: TypeBean? = null

    var listening_page: TypeBean? = null

    var home_page_new: TypeBean? = null

    var home_page: TypeBean? = null

    var category_page: TypeBean? = null

    var start_page: TypeBean? = null

    var setting_page: TypeBean? = null

    var exit_page: TypeBean? = null

    var advertisement: AdKeys? = null
}
