/*
 * Retrofit interface whose single GET returns the whole ad config as an AdPage.
 */
package com.elmemex.aisouliulanqi.ads

import io.reactivex.Observable
import retrofit2.http.GET

/**
 * The ad-config server: one slot per page.
 */
interface AdConfigService {
    @GET("ad/config")
    fun getAdConfig(): Observable<AdPage>
}
