/*
 * Loads and shows ads from the openadsdk library for one screen: splash, banner, interstitial,
 * native-express or reward-video, chosen by ad type. showAdView creates a fresh TTAdNative and
 * hands off to a private show method. Each show method builds an AdSlot, starts an asynchronous
 * load, and places the rendered view into the inherited mContainer or nativeLayout from SDK
 * callbacks. Splash outcomes end by finishing the activity, moving on from the splash screen, or
 * posting a LoadEvent when no activity is attached. Reward-video completions and native loads
 * write counters and timestamps to SharedPreferences, and the companion's initAd configures the
 * SDK whose manager showAdView uses.
 */
package com.elmemex.aisouliulanqi.ads

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.elmemex.aisouliulanqi.activity.SplashActivity
import com.elmemex.aisouliulanqi.base.MainApp
import com.elmemex.aisouliulanqi.utils.PackageUtils
import com.elmemex.aisouliulanqi.utils.SharedPreferencesUtil
import org.greenrobot.eventbus.EventBus

/**
 * mActivity, mContainer, nativeLayout, mLogo, listener, isLoading and mPage are all inherited from
 * AbsADParent, and every callback below reads them when it fires, not when the request was made.
 */
class TT_AD : AbsADParent() {
    /**
     * Replaced on every showAdView call and nulled by destroy, so code that runs later than
     * showAdView cannot assume it is still set.
     */
    private var mTTAdNative: TTAdNative? = null
    /**
     * Passed as the timeout argument of loadSplashAd; when it runs out, onTimeout takes the same
     * exit as onError.
     */
    private val AD_TIME_OUT = 2000

    /**
     * The non-splash methods run synchronously right after this assignment, which is why they
     * dereference mTTAdNative with !!. Splash is posted to the main-thread handler, so it runs on
     * a later pass and has to recheck the field. Any type not matched falls into else and only
     * creates the loader.
     */
    override fun showAdView(type: AD.AdType) {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity)
        when (type) {
            AD.AdType.SPLASH -> {
                MainApp.getmMainThreadHandler().post {
                    showSplashView()
                }
            }
            AD.AdType.BANNER -> showBannerView()
            AD.AdType.INSET -> showInsertView()
            // NATIVE and EXIT share one native-express request, and SETTING maps to the reward
            // video.
            AD.AdType.NATIVE,AD.AdType.EXIT -> showNative()
            AD.AdType.SETTING -> {
                showVideo()
            }
            else -> {}
        }
    }

    /**
     * Only drops the loader reference; the type argument is ignored and no SDK call is made here.
     */
    override fun destroy(type: AD.AdType) {
        mTTAdNative = null
    }

    private fun showSplashView() {
        //创建广告请求参数AdSlot,具体参数含义参考文档
        val adSlot = AdSlot.Builder()
            .setCodeId(ADConstants.kTouTiaoKaiPing) //广告位id
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .build()

        // The splash request runs from a posted runnable, and destroy may have nulled the field
        // between the post and the run, so it is recreated here.
        if (mTTAdNative == null){
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity)
        }
        mTTAdNative!!.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener{
            // Hides the logo, reports no ad through listener, then finishes the activity when
            // isLoading is set or calls goHome otherwise. The cast requires mActivity to be a
            // SplashActivity; any other activity type throws ClassCastException. With no activity
            // attached, LoadEvent(true) on the default EventBus carries the outcome instead.
            override fun onError(code: Int, message: String) {
                LogUtils.showLog("myLog AbsADParentonError:$message")
                //开屏广告出错回调
                if (mActivity != null) {
                    if (mLogo != null) {
                        mLogo!!.visibility = View.GONE
                    }
                    listener.onNoAD("splash", "TT_AD", "开屏")
                    if (isLoading) {
                        mActivity!!.finish()
                        return
                    }
                    (mActivity as SplashActivity).goHome()
                } else {
                    EventBus.getDefault().post(LoadEvent(true))
                }
            }

            // Mirrors onError step for step, so a change to one of these exit paths must be
            // repeated in the other.
            override fun onTimeout() {
                LogUtils.showLog("myLog AbsADParentonTimeout")
                //开屏广告超时处理
                if (mActivity != null) {
                    if (mLogo != null) {
                        mLogo!!.visibility = View.GONE
                    }
                    listener.onNoAD("splash", "TT_AD", "开屏")
                    if (isLoading) {
                        mActivity!!.finish()
                        return
                    }
                    (mActivity as SplashActivity).goHome()
                } else {
                    EventBus.getDefault().post(LoadEvent(true))
                }
            }

            // removeAllViews runs before addView so the splash view becomes the container's only
            // child.
            override fun onSplashAdLoad(ttSplashAd: TTSplashAd) {
                LogUtils.showLog("myLog AbsADParentonSplashAdLoad")
                //广告加载成功回调
                //广告view
                val splashView = ttSplashAd.splashView
                //将广告view添加到需要展示的地方
                mContainer.removeAllViews()
                mContainer.addView(splashView)

                ttSplashAd.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {
                        LogUtils.showLog("myLog AbsADParentonSplashAdLoad onAdClicked")
                    }

                    override fun onAdShow(view: View, type: Int) {
                        LogUtils.showLog("myLog AbsADParentonSplashAdLoad onAdShow")
                    }

                    // Skipping and the end of the countdown leave the splash the same way as an
                    // error does, but without hiding mLogo or calling listener.onNoAD.
                    override fun onAdSkip() {
                        LogUtils.showLog("myLog AbsADParentonSplashAdLoad onAdSkip")
                        if (mActivity != null) {
                            if (isLoading) {
                                mActivity!!.finish()
                                return
                            }
                            (mActivity as SplashActivity).goHome()
                        } else {
                            EventBus.getDefault().post(LoadEvent(true))
                        }
                    }

                    override fun onAdTimeOver() {
                        LogUtils.showLog("myLog AbsADParentonSplashAdLoad onAdTimeOver")
                        if (mActivity != null) {
                            if (isLoading) {
                                mActivity!!.finish()
                                return
                            }
                            (mActivity as SplashActivity).goHome()
                        } else {
                            EventBus.getDefault().post(LoadEvent(true))
                        }
                    }
                })
            }

        }, AD_TIME_OUT)
    }

    /**
     * A load error clears nativeLayout, although a successful banner is placed into mContainer.
     */
    private fun showBannerView() {
        //创建广告请求参数AdSlot,具体参数含义参考文档
        val adSlot = AdSlot.Builder()
            .setCodeId(ADConstants.kTouTiaoBannerKey) //广告位id
            .setSupportDeepLink(true)
            .setAdCount(1) //请求广告数量为1到3条
            .setExpressViewAcceptedSize(640f, 320f) //期望模板广告view的size,单位dp
            .setImageAcceptedSize(640, 320) //这个参数设置即可，不影响模板广告的size
            .build()
        mTTAdNative!!.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                nativeLayout.removeAllViews()
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                // An empty list ends here: nothing is shown and no listener is bound.
                if (ads.size == 0) {
                    return
                }
                val ad = ads[0]
                // 30 * 1000 gives 30,000 ms between carousel slides.
                ad.setSlideIntervalTime(30 * 1000)
                // Banners use bindBannerAdListener. It attaches the rendered view to mContainer, not
                // nativeLayout, and records no show time.
                bindBannerAdListener(ad)
                ad.render()
            }
        })
    }

    private fun showInsertView() {
        // Only one ad is requested, and only ads[0] is used below.
        val adSlot = AdSlot.Builder().setCodeId(ADConstants.kTouTiaoChaPingKey).setSupportDeepLink(true).setAdCount(1) //请求广告数量为1到3条
            .setExpressViewAcceptedSize(640f, 320f) //期望模板广告view的size,单位dp
            .setImageAcceptedSize(640, 320).build()
        mTTAdNative!!.loadInteractionExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                nativeLayout.removeAllViews()
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                if (ads.size == 0) {
                    return
                }
                val ad = ads[0]
                // The listener must be bound before render(), because the render result arrives
                // through it.
                bindAdListener(ad)
                ad.render()
            }
        })
    }

    /**
     * Takes seconds. The hour part wraps at a day, so whole days are dropped. Example: 90,000 s
     * gives 90,000 % 86,400 = 3,600, so hour 1, and 90,000 % 3,600 = 0, so min 0, giving "1小时0分".
     * Negative input yields negative parts through Kotlin's %; for example, -60 gives hour 0 and
     * min -1.
     */
    fun getInterval(time: Long): String {
        val hour = time % (24 * 60 * 60) / (60 * 60)
        val min = time % (60 * 60) / 60
        return hour.toString() + "小时" + min + "分"
    }

    /**
     * Two ads are requested, but only the one delivered to onRewardVideoAdLoad is shown, and it is
     * shown at once rather than after caching. Only onVideoComplete does any work.
     */
    private fun showVideo() {
        val adSlot = AdSlot.Builder()
            .setCodeId(ADConstants.kTouTiaoJiLiKey) //广告位id
            .setSupportDeepLink(true)
            .setAdCount(2) //请求广告数量为1到3条
            .setImageAcceptedSize(1080, 1920) //这个参数设置即可，不影响模板广告的size
            .setUserID("user123") //用户id,必传参数
            .setOrientation(TTAdConstant.HORIZONTAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.Vertical
            .setMediaExtra("media_extra") //用户透传的信息，可不传
            .build()

        //请求广告
        mTTAdNative!!.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            // Errors are only logged; nothing is shown and no stored state changes.
            override fun onError(code: Int, message: String) {
                Log.i("myLog AbsADParent", message)
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，会有利于提升用户体验。
            override fun onRewardVideoCached() {}
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {}
                    override fun onAdVideoBarClick() {}
                    override fun onAdClose() {}
                    // All three values default to 0 when absent, and the count goes up by one on
                    // every completed video.
                    override fun onVideoComplete() {
                        val count =
                            SharedPreferencesUtil.getInstance().getLong("ad_video_count", 0)
                        val last =
                            SharedPreferencesUtil.getInstance().getLong("ad_video_last_origin", 0)
                        val times = SharedPreferencesUtil.getInstance().getLong("ad_video_times", 0)
                        val newCount = count + 1
                        // An origin of 0 means none has been stored yet. The count times one hour
                        // becomes the remaining time. Example: first completion gives newCount = 1,
                        // so 3,600,000 ms is saved and getInterval(3600) gives "1小时0分".
                        if (last == 0L) {
                            saveVideoShowTime(newCount, newCount * 60 * 60 * 1000)
                            MainApp.leftVideoTimeStr = getInterval(newCount * 60 * 60)
                        } else {
                            // Hours left are stored in ad_video_times (ms), plus one hour, minus
                            // the time since ad_video_last_origin. Example: stored 3,600,000 ms,
                            // 600,000 ms elapsed, gives left = 6,600,000 ms, so 6,600 s, shown as
                            // "1小时50分". getInterval takes seconds, hence the /1000.
                            val left =
                                times + 60 * 60 * 1000 - (System.currentTimeMillis() - SharedPreferencesUtil.getInstance()
                                    .getLong(
                                        "ad_video_last_origin"
                                    ))
                            MainApp.leftVideoTimeStr = getInterval(left / 1000)
                            // left is saved as computed; no floor or ceiling is applied before
                            // storing.
                            saveVideoShowTime(newCount, left)
                        }
                    }

                    override fun onVideoError() {}
                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String,
                        errorCode: Int,
                        errorMsg: String
                    ) {
                    }

                    override fun onRewardArrived(
                        isRewardValid: Boolean,
                        rewardType: Int,
                        extraInfo: Bundle?
                    ) {
                    }

                    override fun onSkippedVideo() {}
                })
                ad.setDownloadListener(object : TTAppDownloadListener {
                    override fun onIdle() {}
                    override fun onDownloadActive(
                        totalBytes: Long,
                        currBytes: Long,
                        fileName: String,
                        appName: String
                    ) {
                    }

                    override fun onDownloadPaused(
                        totalBytes: Long,
                        currBytes: Long,
                        fileName: String,
                        appName: String
                    ) {
                    }

                    override fun onDownloadFailed(
                        totalBytes: Long,
                        currBytes: Long,
                        fileName: String,
                        appName: String
                    ) {
                    }

                    override fun onInstalled(fileName: String, appName: String) {}
                    override fun onDownloadFinished(
                        totalBytes: Long,
                        fileName: String,
                        appName: String
                    ) {
                    }
                })
                // Shown as soon as it loads, on whatever mActivity holds at that moment.
                ad.showRewardVideoAd(mActivity)
            }

            // An empty overload of the cached callback; nothing waits on caching.
            override fun onRewardVideoCached(ad: TTRewardVideoAd) {}
        })
    }

    /**
     * Also stores a per-page load timestamp, unlike banner and interstitial.
     */
    private fun showNative() {
        val adSlot = AdSlot.Builder()
            .setCodeId(ADConstants.kTouTiaoSeniorKey) //广告位id
            .setSupportDeepLink(true)
            .setAdCount(1) //请求广告数量为1到3条
            .setExpressViewAcceptedSize(640f, 320f) //期望模板广告view的size,单位dp
            .setImageAcceptedSize(640, 320) //这个参数设置即可，不影响模板广告的size
            .build()

        // 请求广告
        mTTAdNative!!.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                nativeLayout.removeAllViews()
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                if (ads.size == 0) {
                    return
                }
                val ad = ads[0]
                bindAdListener(ad)
                ad.render()
                // Written as soon as the load returns and render() is requested, not when onAdShow
                // fires. Prefixing with mPage gives each page its own key.
                SharedPreferencesUtil.getInstance().putLong(
                    mPage + "ad_native_last_origin",
                    System.currentTimeMillis()
                )
            }
        })
    }

    /**
     * Used by both the interstitial and native paths. Click, show, render failure and render
     * success all call saveInsertShowTime, so a failed render is recorded the same way as a show.
     */
    private fun bindAdListener(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                saveInsertShowTime()
            }

            override fun onAdShow(view: View, type: Int) {
                saveInsertShowTime()
            }

            override fun onRenderFail(
                view: View,
                msg: String,
                code: Int
            ) {
                saveInsertShowTime()
            }

            override fun onRenderSuccess(
                view: View,
                width: Float,
                height: Float
            ) {
                // On success, the view is made visible and added to nativeLayout, and
                // showInteractionExpressAd is called with mActivity for native ads as well as
                // interstitials.
                if (nativeLayout != null) {
                    ad.showInteractionExpressAd(mActivity)
                    nativeLayout.visibility = View.VISIBLE
                    nativeLayout.addView(view)
                }
                saveInsertShowTime()
            }
        })
    }

    /**
     * Banner counterpart of bindAdListener: it logs render failures and records no timestamps.
     */
    private fun bindBannerAdListener(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {

            }

            override fun onAdShow(view: View, type: Int) {
            }

            override fun onRenderFail(
                view: View,
                msg: String,
                code: Int
            ) {
                Log.e("头条onRenderFail", msg)
            }

            override fun onRenderSuccess(
                view: View,
                width: Float,
                height: Float
            ) {
                // addView appends the view, and any children already in mContainer stay in place.
                if (mContainer != null) {
                    mContainer.visibility = View.VISIBLE
                    mContainer.addView(view)
                }
            }
        })
    }

    companion object {
        /**
         * The outcome is only logged. Nothing retries, and the caller gets no signal of failure.
         */
        fun initAd(application: Application) {
            TTAdSdk.init(
                application,buildConfig(
                    application
                ),
                object : TTAdSdk.InitCallback {
                    override fun success() {
                        Log.i("MyLog", "头条广告初始化成功")
                    }
                    override fun fail(code: Int, msg: String?) {
                        Log.i("MyLog", "头条广告初始化失败")
                    }
                })
        }

        /**
         * Location access is refused through the custom controller. Videos use TextureView, and
         * the app name is read from the package.
         */
        private fun buildConfig(context: Context): TTAdConfig {
            return TTAdConfig
                .Builder()
                .customController(object : TTCustomController() {
                    override fun isCanUseLocation(): Boolean {
                        return false
                    }
                })
                .appId(ADConstants.kTouTiaoAppKey)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(PackageUtils.getAppName(context))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(
                    TTAdConstant.NETWORK_STATE_WIFI,
                    TTAdConstant.NETWORK_STATE_3G
                )
                .supportMultiProcess(false)
                .build()
        }
    }


}
