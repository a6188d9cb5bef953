/*
 * Shows Tencent GDT ads (banner, interstitial, splash, native express and reward video) for a host
 * screen, using the activity, containers and listener held by AbsADParent. showAdView picks a
 * loader by AdType; each loader builds an SDK ad object with an anonymous listener and asks it to
 * load. The SDK callbacks then show the ad, report show/click/no-ad events to listener and record
 * show times. Splash callbacks also decide whether to finish the activity, go home or post a
 * LoadEvent. The ad objects are kept in fields so a later call can destroy or reuse them.
 */
package com.elmemex.aisouliulanqi.ads

import android.app.Application
import android.graphics.Point
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.elmemex.aisouliulanqi.activity.SplashActivity
import com.elmemex.aisouliulanqi.ads.AD.AdType
import com.elmemex.aisouliulanqi.base.MainApp
import com.elmemex.aisouliulanqi.utils.SharedPreferencesUtil
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError
import java.util.Locale
import org.greenrobot.eventbus.EventBus

class GDT_AD : AbsADParent() {
    /**
     * Set to true by the reward video's onADLoad and never reset here, so once one reward video
     * has loaded it stays true for this instance.
     */
    private var adLoaded: Boolean = false

    /**
     * 插屏广告
     */
    private var insert_gdt: UnifiedInterstitialAD? = null
    /**
     * 激励广告
     */
    private var rewardVideoAD: RewardVideoAD? = null

    private var nativeExpressAD: NativeExpressAD? = null

    private var nativeExpressADView: NativeExpressADView? = null

    /**
     * banner广告
     */
    private var bv: UnifiedBannerView? = null
    /**
     * 开屏广告
     */
    private var splashAD: SplashAD? = null


    /**
     * Static entry point meant to be called with the Application before any ad in this class is
     * requested.
     */
    companion object {
        fun initGDT(application: Application) {
            GDTAdSdk.initWithoutStart(application, ADConstants.KGDTMobSDKAppKey)
        }
    }

    /**
     * NATIVE and EXIT share the same native express loader, and SETTING maps to the reward video;
     * any other type does nothing.
     */
    override fun showAdView(type: AdType) {
        when (type) {
            AdType.BANNER -> showBannerView()
            AdType.INSET -> showInsertView()
            AdType.SPLASH -> showSplashView()
            AdType.NATIVE -> refreshAd()
            AdType.EXIT -> refreshAd()
            AdType.SETTING -> showVideoAd()
            else -> {
            }
        }
    }

    /**
     * Only the interstitial is released here; the insert_gdt field keeps its reference after
     * destroy().
     */
    override fun destroy(type: AdType) {
        when (type) {
            AdType.INSET -> insert_gdt?.destroy()
            else -> {
            }
        }
    }

    /**
     * 显示开屏广告
     */
    private fun showSplashView() {
        // The final argument 0 is passed as the fetch delay; fetchAndShowIn at the end of this
        // method starts the request into mContainer.
        splashAD = SplashAD(mActivity, ADConstants.KGDTMobSDKKaiPingKey, object : SplashADListener {
            override fun onADDismissed() {
                // MainApp.isHandle is set in every callback that ends or shows the splash, so
                // other code can tell the splash flow has been handled.
                LogUtils.i("myLog AbsADParent", "onADDismissed")
                MainApp.isHandle = true
                if (mActivity != null) {
                    // When isLoading is true the activity is only finished; otherwise mActivity
                    // must be a SplashActivity, or the cast below throws.
                    if (isLoading) {
                        mActivity.finish()
                    } else {
                        (mActivity as SplashActivity).goHome()
                    }
                } else {
                    // With no activity, a LoadEvent(true) on EventBus signals that loading may
                    // continue.
                    EventBus.getDefault().post(LoadEvent(true))
                }

            }

            // A failed splash follows the same exit path as a dismissed one, after hiding the logo
            // and reporting "no ad" to listener.
            override fun onNoAD(adError: AdError) {
                MainApp.isHandle = true
                if (mActivity != null) {
                    mLogo?.visibility = View.GONE
                    LogUtils.i("myLog AbsADParent", "onNoAD")
                    listener.onNoAD("splash", "GDT_AD", "开屏")
                    if (isLoading) {
                        mActivity.finish()
                    } else {

                        (mActivity as SplashActivity).goHome()
                    }
                } else {
                    EventBus.getDefault().post(LoadEvent(true))
                }

            }

            override fun onADPresent() {
                MainApp.isHandle = true
                if (mActivity != null) {
                    // mSkipView must be set before the splash is shown, because this callback and
                    // onADTick dereference it with !!.
                    mSkipView!!.visibility = View.VISIBLE
                    mLogo?.visibility = View.VISIBLE
                    listener.onShowAD("splash", "GDT_AD", "开屏")
                    LogUtils.i("myLog AbsADParent", "onADPresent")
                } else {
                    EventBus.getDefault().post(LoadEvent(true))
                }
            }

            override fun onADLoaded(l: Long) {

            }

            override fun onADExposure() {
                LogUtils.i("myLog AbsADParent", "onADExposure:")
            }

            override fun onADClicked() {
                MainApp.isHandle = true
                if (mActivity != null) {
                    listener.onClickAD("splash", "GDT_AD", "开屏")
                    LogUtils.i("myLog AbsADParent", "onADClicked")

                } else {
                    EventBus.getDefault().post(LoadEvent(true))
                }

            }

            override fun onADTick(l: Long) {
                LogUtils.i("myLog AbsADParent", "SplashADTick: " + l + "ms")
                // The remaining milliseconds are rounded to whole seconds, e.g. l = 4600 gives
                // round(4.6) = 5 and the text "点击跳过 5".
                mSkipView!!.text = String.format("点击跳过 %d", Math.round(l / 1000f))
            }
        }, 0)
        splashAD!!.fetchAndShowIn(mContainer)
    }

    private fun showBannerView() {
        // getBanner never returns null, so the !! cannot fail; the 300 set here replaces the 200
        // set inside getBanner before loadAD runs.
        val banner = getBanner()!!
        //设置广告轮播时间
        banner.setRefresh(300)
        banner.loadAD()
    }

    private fun getBanner(): UnifiedBannerView? {
        // Each call releases the previous banner from mContainer and builds a fresh one.
        if (bv != null) {
            mContainer?.removeView(bv)
            bv?.destroy()
        }
        // The local bv shadows the field until it is stored in this.bv below, so the next call can
        // remove and destroy it.
        val bv = UnifiedBannerView(mActivity, ADConstants.KGDTMobSDKBannerKey, object : UnifiedBannerADListener {
            override fun onNoAD(adError: AdError) {
                Log.e("lll", "banner-onNoAD")
            }

            override fun onADReceive() {
            }

            override fun onADExposure() {
                Log.e("lll", "banner-onADExposure")
            }

            override fun onADClosed() {
            }

            override fun onADLeftApplication() {
            }

            override fun onADClicked() {
            }
        })

        this.bv = bv
        bv.setRefresh(200)
        // The banner is only attached when a container exists; it is still returned and loaded
        // even when it is not attached.
        if (mContainer != null) {
            mContainer!!.visibility = View.VISIBLE
            mContainer!!.addView(bv, getUnifiedBannerLayoutParams())
        }
        return bv
    }

    /**
     * The banner spans the full screen width with a 6.4:1 ratio, e.g. a 1080 px wide display gives
     * a height of round(168.75) = 169 px.
     */
    private fun getUnifiedBannerLayoutParams(): FrameLayout.LayoutParams {
        val display = Point()
        mActivity.windowManager.defaultDisplay.getSize(display)
        return FrameLayout.LayoutParams(display.x, Math.round(display.x / 6.4f))
    }

    /**
     * time is in seconds; hours wrap at one day because of the modulo. For example, 7260 gives
     * "2小时1分" and 90000 gives "1小时0分"; seconds are dropped.
     */
    fun getInterval(time: Long): String {
        val hour = time % (24 * 60 * 60) / (60 * 60)
        val minute = time % (60 * 60) / 60
        return "${hour}小时${minute}分"
    }

    /**
     * Plain accessors for adLoaded.
     */
    fun getAdLoaded(): Boolean {
        return adLoaded
    }

    fun setAdLoaded(adLoaded: Boolean) {
        this.adLoaded = adLoaded
    }

    /**
     * A new RewardVideoAD is created on every call, and onADLoad shows it as soon as loading
     * finishes.
     */
    private fun showVideoAd() {
        rewardVideoAD = RewardVideoAD(
            mActivity, ADConstants.KGDTMobSDKJiLiKey,
            object : RewardVideoADListener {
                override fun onVideoCached() {

                }

                override fun onADShow() {
                    saveInsertShowTime()
                }

                override fun onADExpose() {

                }

                // Each reward adds one to the stored count and extends the remaining time by one
                // hour, which is then formatted into MainApp.leftVideoTimeStr.
                override fun onReward(map: Map<String, Any>) {

                    val count =
                        SharedPreferencesUtil.getInstance().getLong("ad_video_count", 0L)
                    val last =
                        SharedPreferencesUtil.getInstance().getLong("ad_video_last_origin", 0L)
                    val times =
                        SharedPreferencesUtil.getInstance().getLong("ad_video_times", 0L)
                    // First reward with no stored origin: the total is count+1 hours, e.g. count 2
                    // saves count 3 and 10,800,000 ms, shown as "3小时0分".
                    if (last == 0L) {
                        saveVideoShowTime(count + 1, (count + 1) * 3600 * 1000L)
                        MainApp.leftVideoTimeStr =
                            getInterval((count + 1) * 3600)
                    } else {
                        // Later rewards take the stored times plus one hour and subtract the time
                        // elapsed since ad_video_last_origin. For example, 3,600,000 + 3,600,000 -
                        // 1,800,000 = 5,400,000 ms, shown as "1小时30分".
                        val time =
                            times + 3600 * 1000L - (System.currentTimeMillis() - SharedPreferencesUtil.getInstance()
                                .getLong("ad_video_last_origin"))
                        MainApp.leftVideoTimeStr = getInterval(time / 1000)
                        saveVideoShowTime(count + 1, time)
                    }

                }

                override fun onADClick() {

                }

                override fun onVideoComplete() {

                }

                override fun onADClose() {
                    listener.onClosedAD()
                    saveInsertShowTime()
                    LogUtils.i("myLog AbsADParent", "initGDT_Insert_onADClosed")
                }

                override fun onADLoad() {
                    // Because the flag is set just before the check, the outer branch always runs
                    // here; hasShown and isValid decide between showing the ad and the two toasts.
                    setAdLoaded(true)
                    if (adLoaded) {
                        //设置为true后可以展示视频广告
                        if (!rewardVideoAD!!.hasShown()) {
                            if (rewardVideoAD != null && rewardVideoAD!!.isValid) {
                                rewardVideoAD!!.showAD()
                            } else {
                                Toast.makeText(
                                    mActivity,
                                    "激励视频广告已过期，请再次请求广告后进行广告展示！",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        } else {
                            Toast.makeText(
                                mActivity,
                                "此条广告已经展示过，请再次请求广告后进行广告展示！",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            mActivity,
                            "成功加载广告后再进行广告展示！",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                // The error code and message go into the first argument of onNoAD, where the other
                // ad types pass a slot name.
                override fun onError(adError: AdError) {
                    listener.onNoAD(String.format(
                        Locale.getDefault(),
                        "onError, error code: %d, error msg: %s",
                        adError.errorCode,
                        adError.errorMsg
                    ), "GDT_AD", "激励")
                }
            }
        )
        rewardVideoAD!!.loadAD()
    }

    private fun showInsertView() {
        // The interstitial and its listener are created once and reused on later calls; each call
        // still loads again and calls show right away.
        if (insert_gdt == null) {
            insert_gdt = UnifiedInterstitialAD(
                mActivity,
                ADConstants.KGDTMobSDKChaPingKey,
                object : UnifiedInterstitialADListener {
                    override fun onRenderSuccess() {
                    }

                    override fun onNoAD(adError: AdError) {
                        LogUtils.i("myLog AbsADParent", "initGDT_Insert_onNoAD:" + adError.errorCode)
                        if (mActivity != null) {
                            listener.onNoAD("interstitial", "GDT_AD", "插屏")
                        }
                    }

                    override fun onRenderFail() {
                    }

                    override fun onADOpened() {
                        saveInsertShowTime()
                        LogUtils.i("myLog AbsADParent", "initGDT_Insert_onADOpened")

                    }

                    override fun onADExposure() {
                    }

                    override fun onADClicked() {
                        LogUtils.i("myLog AbsADParent", "initGDT_Insert_onADClicked")
                        if (mActivity != null) {
                            listener.onClickAD("interstitial", "GDT_AD", "插屏")
                            saveInsertShowTime()
                        }
                    }

                    override fun onADLeftApplication() {
                    }

                    override fun onADClosed() {
                        listener.onClosedAD()
                        saveInsertShowTime()
                        LogUtils.i("myLog AbsADParent", "initGDT_Insert_onADClosed")
                    }

                    override fun onADReceive() {
                        LogUtils.i("myLog AbsADParent", "initGDT_Insert_onADReceive")
                        // A received interstitial is only shown while an activity is set and the
                        // app is in the foreground, so an ad arriving in the background is not
                        // displayed.
                        if (mActivity != null && MainApp.getInstance().isForeground) {
                            insert_gdt!!.show()
                            saveInsertShowTime()
                            listener.onShowAD("interstitial", "GDT_AD", "插屏")
                        }
                    }

                    override fun onVideoCached() {}
                })
        }
        insert_gdt!!.loadAD()//加载广告
        insert_gdt!!.show()//展示广告
    }

    private fun refreshAd() {

        // The width is 340 with automatic height, and loadAD(1) below asks for one ad view.
        nativeExpressAD = NativeExpressAD(
            mActivity, ADSize(340, ADSize.AUTO_HEIGHT),
            ADConstants.KGDTMobSDKNativeKey,
            object : NativeExpressAD.NativeExpressADListener {
                override fun onNoAD(adError: AdError) {
                    Log.e("myLog AbsADParent", "initGDT_NativeExpressAD_onNoAD" + adError.errorMsg)
                    Toast.makeText(mActivity, "原生广告" + adError.errorMsg, Toast.LENGTH_SHORT).show()
                }

                override fun onADLoaded(list: List<NativeExpressADView>) {
                    com.just.agentweb.LogUtils.i("myLog AbsADParent", "initGDT_NativeExpressAD_onADLoaded")
                    // Only the first view is used; the previous view is destroyed first so that
                    // one native view is held at a time.
                    if (list.isNotEmpty()) {
                        nativeExpressADView?.destroy()
                        nativeExpressADView = list[0]
                        com.just.agentweb.LogUtils.e(
                            "tencent", "GDT native onADLoaded----->$nativeExpressADView"
                        )
                        // The timestamp is saved per mPage only when a native layout exists, but
                        // render() runs either way.
                        nativeLayout?.let {
                            it.removeAllViews()
                            it.visibility = View.VISIBLE
                            it.addView(nativeExpressADView)
                            SharedPreferencesUtil.getInstance()
                                .putLong(mPage + "ad_native_last_origin", System.currentTimeMillis())
                        }
                        nativeExpressADView!!.render()
                    }
                }

                override fun onRenderFail(nativeExpressADView: NativeExpressADView) {
                    com.just.agentweb.LogUtils.e("myLog AbsADParent", "initGDT_NativeExpressAD_onRenderFail")
                }

                override fun onRenderSuccess(nativeExpressADView: NativeExpressADView) {
                    com.just.agentweb.LogUtils.e("myLog AbsADParent", "initGDT_NativeExpressAD_onRenderSuccess")
                }

                override fun onADExposure(nativeExpressADView: NativeExpressADView) {
                    com.just.agentweb.LogUtils.i("myLog AbsADParent", "initGDT_NativeExpressAD_onADExposure")
                }

                override fun onADClicked(nativeExpressADView: NativeExpressADView) {
                    com.just.agentweb.LogUtils.i("myLog AbsADParent", "initGDT_NativeExpressAD_onADClicked")
                }

                override fun onADClosed(nativeExpressADView: NativeExpressADView) {
                    com.just.agentweb.LogUtils.i("myLog AbsADParent", "initGDT_NativeExpressAD_onADClosed")
                }

                override fun onADLeftApplication(nativeExpressADView: NativeExpressADView) {
                    com.just.agentweb.LogUtils.i("myLog AbsADParent", "initGDT_NativeExpressAD_onADLeftApplication")
                }
            }
        )
        nativeExpressAD!!.loadAD(1)
    }
}
