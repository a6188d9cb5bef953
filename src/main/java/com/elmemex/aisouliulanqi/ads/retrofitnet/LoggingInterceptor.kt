/*
 * Wraps HttpLoggingInterceptor so callers set levels with a local enum; intercept hands each chain
 * to the wrapped interceptor.
 */
package com.elmemex.aisouliulanqi.ads.retrofitnet

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Logs each request and its response through [logger]; BODY takes in the bodies too.
 */
class LoggingInterceptor(logger: Logger) : Interceptor {
    enum class Level { NONE, BASIC, HEADERS, BODY }

    private val delegate = HttpLoggingInterceptor(logger)

    fun setLevel(level: Level) {
        // Maps by name, so each constant must match an OkHttp level name or valueOf throws.
        delegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name))
    }

    override fun intercept(chain: Interceptor.Chain): Response = delegate.intercept(chain)
}
