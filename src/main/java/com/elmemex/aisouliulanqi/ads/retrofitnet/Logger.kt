/*
 * Bridges OkHttp's HttpLoggingInterceptor to LogUtils, tagging every line HttpUtils at info level.
 */
package com.elmemex.aisouliulanqi.ads.retrofitnet

import com.elmemex.aisouliulanqi.ads.LogUtils
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Writes each line of a logged request or response to the log.
 */
class Logger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        LogUtils.i("HttpUtils", message)
    }
}
