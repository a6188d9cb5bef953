/*
 * Builds Retrofit service proxies that all share one OkHttpClient, with body-level logging and a
 * 9-second connect timeout. setService stores the given base URL in the companion's shared host
 * and then builds a fresh Retrofit from it. setServiceForSettingAD instead reads its base URL from
 * a system property, with a fixed fallback. The single instance is created lazily through a holder
 * object.
 */
package com.elmemex.base.retrofitnet

import com.elmemex.aisouliulanqi.ads.retrofitnet.Logger
import com.elmemex.aisouliulanqi.ads.retrofitnet.LoggingInterceptor
import com.elmemex.aisouliulanqi.floatwindow.SystemProperties
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 网络请求工具类
 */

class HttpUtils private constructor() {
    // Built on each use, so each setService call reaches the host it was given.
    private val retrofit get() = // 构建Retrofit对象
        Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create()) // 添加Gson转换器
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())// 添加RxJava2调用适配器
            .baseUrl(host)
            .build()
    val logging = LoggingInterceptor(Logger())
    val okHttpClient: OkHttpClient

    init {
        // Only the connect phase is limited to 9 seconds. Read and write timeouts keep OkHttp's
        // defaults.
        okHttpClient = OkHttpClient().newBuilder()
            .addInterceptor(
                logging
            )
            .connectTimeout(9, TimeUnit.SECONDS).build()
        // Setting the level after the client is built still takes effect, because the client holds
        // this same interceptor object.
        logging.setLevel(LoggingInterceptor.Level.BODY)
    }

    // Built on each use, so a changed ad-server setting takes effect at the next start.
    private val retrofitForAD get() = // 构建Retrofit对象
        Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create()) // 添加Gson转换器
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())// 添加RxJava2调用适配器
            .baseUrl(SystemProperties.get(AD_SERVER_PROPERTY, "http://203.0.113.10:8080"))
            .build()

    companion object {
        /** Setting of the ad-config server's address, e.g. `adb shell setprop debug.aisou.ad_server http://10.0.2.2:8090`. */
        const val AD_SERVER_PROPERTY = "debug.aisou.ad_server"
        // Shared by every caller, and read by the retrofit getter. setService must therefore run
        // first, or the getter throws UninitializedPropertyAccessException.
        lateinit var host: String

        fun <T> setService(host: String, clazz: Class<T>): T {
            // Assigning before create makes the getter build with this host. Every later build
            // uses whatever host was set last.
            this.host = host
            return getInstance().retrofit.create(clazz)
        }

        fun <T> setServiceForSettingAD(clazz: Class<T>): T {
            // Leaves host untouched, and reads the base URL from AD_SERVER_PROPERTY on every call.
            return getInstance().retrofitForAD.create(clazz)
        }

        private fun getInstance(): HttpUtils {
            return SingletonHolder.INSTANCE
        }
    }

    private object SingletonHolder {
        /**
         * Created on the first getInstance call, when the JVM initializes this holder class once.
         */
        internal var INSTANCE: HttpUtils = HttpUtils()
    }

}
