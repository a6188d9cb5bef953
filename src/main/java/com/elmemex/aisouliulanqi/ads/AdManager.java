/*
 * Loads one page's ad configuration from shared preferences, decides which ad types and sources to
 * show, and drives ad views that report back to this object. show() parses the page's JSON on a
 * single background thread. getShowTypeAndOrigin() turns it into a type-to-sources map and writes
 * periods and status flags back to preferences. Each type is then checked against its switch, the
 * network, its per-page cooldown and a video-free window, and the display is posted to the
 * main-thread handler. pageBean, map, isRunning, adView and container are shared across these
 * paths, so show() must have finished before clickNextPage() or the banner retry run, and
 * destroy() ends the work.
 */
package com.elmemex.aisouliulanqi.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmemex.aisouliulanqi.activity.SplashActivity;
import com.elmemex.aisouliulanqi.base.MainApp;
import com.elmemex.aisouliulanqi.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Every ad view built in showByOrigin gets this object as its listener. Its show, click, close and
 * failure callbacks therefore reset the page counter, feed the banner retry, and record request
 * times.
 */
public class AdManager implements OnInsertADListener, AdReportListener {
    public static final String TAG = "myLog-controller";
    private FrameLayout container;
    private Activity activity;
    private String page;
    private TypeBean pageBean;
    private ImageView logo;
    private TextView skipView;
    /**
     * True makes goHome() finish the activity. False makes goHome() call SplashActivity.goHome()
     * after a 2 s delay.
     */
    private boolean isLoading;
    /**
     * The value "tag_video" suppresses banner, insert and native ads, and is the only case in
     * which getShowTypeAndOrigin adds the SETTING entry.
     */
    private String tag_ad;
    /**
     * Starts true and is set false by closeBannerByTiming and cancelTask. Nothing shown here sets
     * it back to true, so after that the banner ticks do nothing and showByOrigin refuses any
     * BANNER request.
     */
    private boolean isRunning = true;
    private AbsADParent adView;
    private TimerTask timerTask;
    /**
     * Counts clickNextPage calls. It is reset to 0 when an interstitial callback arrives or an ad
     * is closed.
     */
    private long pages;
    /**
     * Filled on the pool thread by showByType and read later by clickNextPage. It is null until
     * the show() task has run.
     */
    private HashMap<AD.AdType, List<OriginBean>> map;
    /**
     * Static, so the 10 s spacing is shared by every AdManager instance. It is only set in onNoAD.
     */
    private static long lastExecuted;//记录上次请求广告的时间，保证每10秒只请求一次广告
    private int retryCounts; //重新请求banner广告次数
    private FrameLayout nativeAdLayout;
    /**
     * Replaced on each executeBanner call and set to null by cancelTask.
     */
    ScheduledExecutorService scheduledExecutorService;
    private ExecutorService pool;

    public AdManager(Activity activity, String page, FrameLayout container, ImageView logo,
            TextView skipView, boolean isLoading, String tag_ad, FrameLayout nativeAdLayout) {
        this.activity = activity;
        this.page = page;
        this.container = container;
        this.logo = logo;
        this.skipView = skipView;
        this.isLoading = isLoading;
        this.tag_ad = tag_ad;
        this.nativeAdLayout = nativeAdLayout;
        // One worker thread makes show() calls run one after another, and keeps the preference
        // read and JSON parsing off the caller's thread.
        pool = Executors.newFixedThreadPool(1);
    }

    public void show() {
        pool.execute(() -> {
            // The stored JSON lives under the page name as key. If the JSON does not parse to a
            // TypeBean, pageBean stays unset and getShowTypeAndOrigin yields an empty map.
            pageBean = GsonUtils.parseObject(SharedPreferencesUtil.getInstance().getString(page), TypeBean.class);
            LogUtils.e(TAG, "pool run pageBean==" + SharedPreferencesUtil.getInstance().getString(page));
            showByType();
        });
    }

    /**
     * Runs on the pool thread. Each execute* method posts any view work to the main-thread
     * handler.
     */
    private void showByType() {
        /**
         * 获取每个场景对应的广告类型和广告源
         */
        map = getShowTypeAndOrigin();
        // getShowTypeAndOrigin always returns a map, so this branch fires when "start_page" has no
        // configured types, for example with no stored config. An empty map on any other page
        // simply shows nothing.
        if (map == null || (map.size() == 0 && page.equals("start_page"))) {
            MainApp.isHandle = true;
            LogUtils.e(TAG, "START_PAGE无配置数据");
            goHome();
            return;
        }

        // HashMap iteration order is not defined, so the order in which the types are handled is
        // not fixed.
        for (AD.AdType adType : map.keySet()) {
            changeAdByTime(adType, map.get(adType));
        }
    }

    private void changeAdByTime(AD.AdType adType, List<OriginBean> originList) {
        switch (adType) {
            case BANNER:
                if (!tag_ad.equals("tag_video")) {
                    executeBanner(adType, originList);
                }
                break;
            case INSET:
                if (!tag_ad.equals("tag_video")) {
                    executeInsert(adType, originList);
                }
                break;
            case SPLASH:
                /**
                 * 检查是否需要展示
                 */
                long video_times = SharedPreferencesUtil.getInstance()
                        .getLong("ad_video_times", 0);

                // True once the time since the last video reward is at least ad_video_times. For
                // example, with ad_video_times 600000 and a video watched 200000 ms ago,
                // 600000-200000=400000>0, so the result is false and ads stay off.
                boolean isHaveVideoTimes =
                        (video_times - (System.currentTimeMillis() - SharedPreferencesUtil
                                .getInstance().getLong("ad_video_last_origin"))) <= 0;

                // getSpread_screen() is non-null here, because SPLASH only enters the map when the
                // spread config exists.
                if (pageBean.getSpread_screen().getStatus() && NetworkUtils.isConnected(
                        MainApp.getInstance()) && isHaveVideoTimes) {
                    LogUtils.e("页面:闪屏页", "需要显示吗:" + true);
                    // Posted to the main thread because the ad view touches the UI. The source is
                    // picked by weight from the list.
                    MainApp.getmMainThreadHandler().post(() -> showByOrigin(getAdOriginByPercent(originList), adType));
                } else {
                    LogUtils.e("页面:闪屏页",
                            adType.name() + "-----开关关闭或者看视频免广告,或者无网络不执行");
                    // With the splash skipped, the flow moves straight on so the user is not left
                    // on the splash screen.
                    goHome();
                }
                break;
            case NATIVE:   // 场景中的原生广告
                if (!tag_ad.equals("tag_video")) {
                    executeNative(adType, originList);
                }
                break;
            case EXIT:  //原生广告栏
                executeNativeAdvertising(adType, originList);
                break;
            case SETTING:  //视频广告
                executeVideo(adType, originList);
                break;
        }
    }

    /**
     * Reads the same per-page insert keys as executeInsert. needShow is only logged: the post
     * below runs whatever needShow is.
     */
    private void executeVideo(AD.AdType adType, List<OriginBean> originList) {
        long page_video_change_period = SharedPreferencesUtil.getInstance()
                .getLong(page + "ad_insert_change_period");
        long current_time = System.currentTimeMillis();
        long page_video_ad_last_exe_time = SharedPreferencesUtil.getInstance()
                .getLong(page + "ad_insert_last_origin");
        long last_time_difference = current_time - page_video_ad_last_exe_time;
        LogUtils.i(TAG, "页面:" + page + ",当前时间(" + getDate(current_time) + ")-" + "上次展示时间("
                + getDate(page_video_ad_last_exe_time) + "):" + current_time + "-"
                + page_video_ad_last_exe_time + "=" + last_time_difference);
        LogUtils.i(TAG, "页面:" + page + ",读取视频广告周期:" + page_video_change_period + "-"
                + last_time_difference + "=" + (page_video_change_period - last_time_difference));
        boolean needShow = last_time_difference >= page_video_change_period;
        LogUtils.i(TAG, "页面:" + page + ",需要显示吗:" + needShow);
        // Seeds the last-shown time on first use, so later cooldown checks measure from now.
        if (page_video_ad_last_exe_time == 0) {
            SharedPreferencesUtil.getInstance().putLong(page + "ad_insert_last_origin", System.currentTimeMillis());
        }
        LogUtils.e(TAG, "VIDEO---时间到显示");
        LogUtils.e(TAG, "AdManager:" + tag_ad);
        MainApp.getmMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                showByOrigin(getAdOriginByPercent(originList), adType);
            }
        });
    }

    /**
     * Shows an interstitial only when its switch is on, the network is up, the time since the last
     * recorded show is at least the period, and the video-free window has ended. For example, with
     * a 60000 ms period and a show 45000 ms ago, 45000<60000, so nothing is shown.
     */
    private void executeInsert(AD.AdType adType, List<OriginBean> originList) {
        if (pageBean.getInsert_screen().getStatus() && NetworkUtils
                .isConnected(MainApp.getInstance())) {
            long page_change_period = SharedPreferencesUtil.getInstance()
                    .getLong(page + "ad_insert_change_period");
            long current_time = System.currentTimeMillis();
            long page_ad_last_exe_time = SharedPreferencesUtil.getInstance()
                    .getLong(page + "ad_insert_last_origin");
            long last_time_difference = current_time - page_ad_last_exe_time;

            long video_ad_count = SharedPreferencesUtil.getInstance()
                    .getLong("ad_video_count");
            long video_ad_last_exe = SharedPreferencesUtil.getInstance()
                    .getLong("ad_video_last_origin");

            long video_times = SharedPreferencesUtil.getInstance()
                    .getLong("ad_video_times", 0);

            boolean isHaveVideoTimes =
                    (video_times - (System.currentTimeMillis() - SharedPreferencesUtil
                            .getInstance().getLong("ad_video_last_origin"))) <= 0;


            LogUtils.i(TAG, "页面:" + page + ",当前时间(" + getDate(current_time) + ")-" + "上次展示时间("
                    + getDate(page_ad_last_exe_time) + "):" + current_time + "-"
                    + page_ad_last_exe_time + "=" + last_time_difference);
            LogUtils.i(TAG,
                    "页面:" + page + ",读取插屏广告周期:" + page_change_period + "-" + last_time_difference
                            + "=" + (page_change_period - last_time_difference));
            LogUtils.i(TAG,
                    "页面:" + page + ",看过的视频广告的间隔和次数::" + (current_time - video_ad_last_exe) + "|" + video_ad_count);
            // needShow also requires a stored time above 0, but it only feeds the log. The
            // decision at the check below leaves that part out.
            boolean needShow = page_ad_last_exe_time > 0 && last_time_difference >= page_change_period && isHaveVideoTimes;
            LogUtils.i(TAG, "页面:" + page + ",需要显示吗:" + needShow);
            // On first use the stored time is 0, so the difference is the whole epoch time and the
            // check below passes. Writing now here starts the cooldown for the next call.
            if (page_ad_last_exe_time == 0) {
                SharedPreferencesUtil.getInstance().putLong(page + "ad_insert_last_origin", System.currentTimeMillis());
            }
            if (last_time_difference >= page_change_period && isHaveVideoTimes) {
                LogUtils.e(TAG, "INSET---时间到显示");
                LogUtils.e(TAG, "AdManager:" + "tag_ad:" + tag_ad);
                MainApp.getmMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showByOrigin(getAdOriginByPercent(originList), adType);
                    }
                });
            } else {
                LogUtils.e(TAG, "INSET---时间未到不显示");
            }
        } else {
            LogUtils.e(TAG, "INSET--" + page + "---开关关闭，或者无网络不执行");
        }
    }

    /**
     * Builds a fresh formatter per call because SimpleDateFormat is not thread-safe, and callers
     * run on the pool thread. It is used only for log text.
     */
    private String getDate(long timeInMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        return sdf.format(timeInMillis);
    }

    /**
     * Precondition: when isLoading is false the activity must be a SplashActivity, or the delayed
     * cast throws ClassCastException.
     */
    private void goHome() {
        if (isLoading) {
            LogUtils.i(TAG, "From BackGround");
            activity.finish();
        } else {
            LogUtils.i(TAG, "From Start");
            MainApp.getmMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((SplashActivity) activity).goHome();
                }
            }, 2000);
        }
    }

    private void executeBanner(AD.AdType adType, List<OriginBean> list) {
        if (pageBean.getBanner_screen().getStatus() && NetworkUtils
                .isConnected(activity.getApplicationContext())) {
            // A new executor is made per call and the previous one is shut down; cancelTask shuts
            // it down and clears the field.
            if (scheduledExecutorService != null) {
                scheduledExecutorService.shutdownNow();
            }
            scheduledExecutorService = new ScheduledThreadPoolExecutor(1);

            // Used only as a Runnable for the executor. Each tick hops to the main thread with no
            // delay, so the view work runs on the UI thread.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    MainApp.getmMainThreadHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isRunning) {
                                LogUtils.e(TAG, "BANNER-----定时切换广告源" + page + "AD_BANNER_LAST_CHANGE");
                                LogUtils.e(TAG, "AdManager:" + "tag_ad:" + tag_ad);
                                // Records the time of the switch. retryRequest_Banner compares
                                // against it to decide whether a retry still falls inside the
                                // current switch interval.
                                SharedPreferencesUtil.getInstance().putLong(page + "AD_BANNER_LAST_CHANGE", System.currentTimeMillis());
                                // Banner ticks always use the gdt source; the configured list is
                                // not consulted.
                                showByOrigin(AD.AdOrigin.gdt, adType);
                            } else {
                                timerTask.cancel();
                            }
                        }
                    }, 0);
                }
            };

            try {
                // Initial delay 0 shows the first banner immediately, then switches every
                // change_times seconds. For example, 30 gives 30000 ms. The executor rejects a
                // zero change_times, and then no banner shows.
                scheduledExecutorService.scheduleWithFixedDelay(timerTask, 0,
                        pageBean.getBanner_screen().getChange_times() * 1000L,
                        TimeUnit.MILLISECONDS);
                // The ad_banner_is_timer flag records in preferences whether this page's banner
                // rotation is active. cancelTask clears it.
                SharedPreferencesUtil.getInstance()
                        .putBoolean(page + "ad_banner_is_timer", true);
            } catch (IllegalStateException | IllegalArgumentException e) {
                e.printStackTrace();
                SharedPreferencesUtil.getInstance()
                        .putBoolean(page + "ad_banner_is_timer", false);
            }

            // Called after scheduling, so the auto-close timer counts from the first banner.
            closeBannerByTiming();
        } else {
            Log.e(TAG, "BANNER-----开关关闭，或者无网络不执行");
        }
    }

    /**
     * Handles the NATIVE type. It shares the ad_native_* period and last-shown keys with
     * executeNativeAdvertising, and always uses the gdt source.
     */
    private void executeNative(AD.AdType adType, List<OriginBean> list) {
        if (pageBean.getNative_screen().getStatus() && NetworkUtils
                .isConnected(MainApp.getInstance())) {

            // When both native configs exist, getShowTypeAndOrigin writes native_screen's period
            // last, so that value is the one read here.
            long page_change_period = SharedPreferencesUtil.getInstance()
                    .getLong(page + "ad_native_change_period");
            long current_time = System.currentTimeMillis();
            long page_ad_last_exe_time = SharedPreferencesUtil.getInstance()
                    .getLong(page + "ad_native_last_origin");
            long last_time_difference = current_time - page_ad_last_exe_time;

            long video_ad_count = SharedPreferencesUtil.getInstance()
                    .getLong("ad_video_count");
            long video_ad_last_exe = SharedPreferencesUtil.getInstance()
                    .getLong("ad_video_last_origin");

            long video_times = SharedPreferencesUtil.getInstance()
                    .getLong("ad_video_times", 0);

            boolean isHaveVideoTimes =
                    (video_times - (System.currentTimeMillis() - SharedPreferencesUtil
                            .getInstance().getLong("ad_video_last_origin"))) <= 0;


            LogUtils.i(TAG, "页面:" + page + ",当前时间(" + getDate(current_time) + ")-" + "上次展示时间("
                    + getDate(page_ad_last_exe_time) + "):" + current_time + "-"
                    + page_ad_last_exe_time + "=" + last_time_difference);

            LogUtils.i(TAG,
                    "页面:" + page + ",看过的视频广告的间隔和次数::" + (current_time - video_ad_last_exe) + "|" + video_ad_count);
            LogUtils.i(TAG,
                    "页面:" + page + ",读取广告周期:" + page_change_period + "-" + last_time_difference
                            + "=" + (page_change_period - last_time_difference));
            boolean needShow = last_time_difference >= page_change_period && isHaveVideoTimes;
            LogUtils.i(TAG, "页面:" + page + ",需要显示吗:" + needShow);

            if (last_time_difference >= page_change_period && isHaveVideoTimes) {
                LogUtils.e(TAG, "EXIT---时间到显示");
                MainApp.getmMainThreadHandler().post(() -> showByOrigin(AD.AdOrigin.gdt, adType));
            } else {
                LogUtils.e(TAG, "EXIT---时间未到不显示");
            }
        } else {
            LogUtils.e(TAG, "Native--" + page + "---开关关闭，或者无网络不执行");
        }
    }

    /**
     * Handles the EXIT type with the same gating as executeNative. The source is chosen by weight
     * instead of being fixed.
     */
    private void executeNativeAdvertising(AD.AdType adType, List<OriginBean> list) {
        if (pageBean.getNative_advertising().getStatus() && NetworkUtils
                .isConnected(MainApp.getInstance())) {

            long page_change_period = SharedPreferencesUtil.getInstance()
                    .getLong(page + "ad_native_change_period");
            long current_time = System.currentTimeMillis();
            long page_ad_last_exe_time = SharedPreferencesUtil.getInstance()
                    .getLong(page + "ad_native_last_origin");
            long last_time_difference = current_time - page_ad_last_exe_time;

            long video_ad_count = SharedPreferencesUtil.getInstance()
                    .getLong("ad_video_count");
            long video_ad_last_exe = SharedPreferencesUtil.getInstance()
                    .getLong("ad_video_last_origin");

            long video_times = SharedPreferencesUtil.getInstance()
                    .getLong("ad_video_times", 0);

            boolean isHaveVideoTimes =
                    (video_times - (System.currentTimeMillis() - SharedPreferencesUtil
                            .getInstance().getLong("ad_video_last_origin"))) <= 0;


            LogUtils.i(TAG, "页面:" + page + ",当前时间(" + getDate(current_time) + ")-" + "上次展示时间("
                    + getDate(page_ad_last_exe_time) + "):" + current_time + "-"
                    + page_ad_last_exe_time + "=" + last_time_difference);
            LogUtils.i(TAG,
                    "页面:" + page + ",看过的视频广告的间隔和次数::" + (current_time - video_ad_last_exe) + "|" + video_ad_count);
            LogUtils.i(TAG,
                    "页面:" + page + ",读取广告周期:" + page_change_period + "-" + last_time_difference
                            + "=" + (page_change_period - last_time_difference));
            LogUtils.i(TAG, "页面:" + page + ",需要显示吗:" + (last_time_difference >= page_change_period));

            if (last_time_difference >= page_change_period && isHaveVideoTimes) {
                LogUtils.e(TAG, "NATIVE---时间到显示");
                MainApp.getmMainThreadHandler().post(() -> showByOrigin(getAdOriginByPercent(list), adType));
            } else {
                LogUtils.e(TAG, "NATIVE---时间未到不显示");
            }
        } else {
            LogUtils.e(TAG, "Native--" + page + "---开关关闭，或者无网络不执行");
        }
    }

    /**
     * The times value is in seconds. For example, 120 posts a task for 120000 ms later that stops
     * rotation and clears the banner. A value of 0 leaves the banner running until destroy().
     */
    private void closeBannerByTiming() {
        if (pageBean.getBanner_screen().getTimes() != 0) {
            long times = pageBean.getBanner_screen().getTimes();
            LogUtils.i(TAG,
                    times + " 秒后关闭Banner广告," + pageBean.getBanner_screen().getChange_times() + "秒切换广告源---"
                            + page);
            MainApp.getmMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRunning = false;
                    cancelTask();
                }
            }, times * 1000);
        }
    }

    /**
     * Only the first two entries count, and an empty list throws IndexOutOfBoundsException.
     * percent is 0..100 inclusive, 101 values. With weights 30 and 70, values 0..29 pick the first
     * source (30 of 101). With 80 and 20, the else branch picks the second for 0..20 (21 of 101).
     */
    private AD.AdOrigin getAdOriginByPercent(List<OriginBean> list) {
        if (list.size() == 1) {
            return list.get(0).getOrigin();
        }
        OriginBean origin_one = list.get(0);
        OriginBean origin_two = list.get(1);
        Random random = new Random();
        int percent = random.nextInt(101);
        if (origin_one.getPercent() < origin_two.getPercent()) {
            return percent < origin_one.getPercent() ? origin_one.getOrigin() : origin_two.getOrigin();
        } else {
            return percent <= origin_two.getPercent() ? origin_two.getOrigin() : origin_one.getOrigin();
        }
    }

    /**
     * Each call makes a new ad view and stores it in adView, so later destroy calls act on the
     * most recent one.
     */
    private void showByOrigin(AD.AdOrigin origin, AD.AdType adType) {
        switch (origin) {
            case gdt:
                adView = new GDT_AD();
                adView.setSkipView(skipView);
                LogUtils.i(TAG, "AdManager showByOrigin" + "   广点通- gdt - " + page + " ---" + adType);
                break;
            case toutiao:
                adView = new TT_AD();
                break;
            case google:
                LogUtils.i(TAG, "AdManager showByOrigin" + "   Google-- " + page + " ---" + adType);
                // No ad source of this app serves google or bd: nothing shows, and a splash moves on.
            default:
                if (AD.AdType.SPLASH.equals(adType)) {
                    goHome();
                }
                return;
        }
        // All setters must run before showAdView, since the view needs the activity, the container
        // and this listener when it loads.
        adView.setActivity(activity);
        adView.setContainer(container);
        adView.setNativeAdLayout(nativeAdLayout);
        adView.setPage(page);
        adView.setLogo(logo);
        adView.setLoading(isLoading);
        adView.setListener(this);
        if (NetworkUtils.isConnected(MainApp.getInstance())) {
            // Blocks late banner requests, such as a delayed retry, that arrive after the
            // auto-close timer or cancelTask.
            if (!isRunning && AD.AdType.BANNER.equals(adType)) {
                LogUtils.i(TAG, "已经到时间关闭了，不能展示广告~~");
                return;
            }
            adView.showAdView(adType);
        } else {
            // The container is checked for null because cancelTask may already have cleared it.
            if (container != null) {
                container.setVisibility(View.GONE);
                LogUtils.i(TAG, "关闭网络，不显示banner容器");
            }
        }
    }

    /**
     * @return 每个场景对应的广告源
     */
    public HashMap<AD.AdType, List<OriginBean>> getShowTypeAndOrigin() {
        // Besides building the map, this stores the switches and periods in preferences. Config
        // times are seconds, multiplied into milliseconds: times 30 becomes 30000. Some keys are
        // per page and some, such as ad_splash_status, are global.
        HashMap<AD.AdType, List<OriginBean>> adTypeListHashMap = new HashMap<>();
        //获取广告配置数据
        StatusBean status_spread = null;
        StatusBean status_banner = null;
        StatusBean status_insert = null;
        StatusBean native_advertising = null;
        StatusBean native_screen = null;
        StatusBean status_video = null;
        if (pageBean != null) {
            status_spread = pageBean.getSpread_screen();
            status_banner = pageBean.getBanner_screen();
            status_insert = pageBean.getInsert_screen();
            native_advertising = pageBean.getNative_advertising();
            native_screen = pageBean.getNative_screen();
            status_video = pageBean.getIncentive_video();
        }
        if (status_spread != null) {
            adTypeListHashMap.put(AD.AdType.SPLASH, getOriginBean(status_spread));
            SharedPreferencesUtil.getInstance()
                    .putBoolean("ad_splash_status", status_spread.getStatus());
            SharedPreferencesUtil.getInstance().putLong("ad_spread_period",
                    status_spread.getTimes() * 1000L);
            LogUtils.i(TAG, "页面:" + page + ",闪屏广告周期:" + status_spread.getTimes() * 1000L);
        }
        if (status_banner != null) {
            adTypeListHashMap.put(AD.AdType.BANNER, getOriginBean(status_banner));
        }
        if (status_insert != null) {
            adTypeListHashMap.put(AD.AdType.INSET, getOriginBean(status_insert));
            // For "listening_page" the insert period is not written, so executeInsert reads
            // whatever that key already holds.
            if (!page.equals("listening_page")) {
                SharedPreferencesUtil.getInstance()
                        .putBoolean("ad_insert_status",
                                status_insert.getStatus());
                SharedPreferencesUtil.getInstance()
                        .putLong(page + "ad_insert_change_period",
                                status_insert.getTimes() * 1000L);
                LogUtils.i(TAG, "页面:" + page + ",插屏广告周期:" + status_insert.getTimes() * 1000L);
            }
        }
        if (native_advertising != null) {
            adTypeListHashMap.put(AD.AdType.EXIT, getOriginBean(native_advertising));
            SharedPreferencesUtil.getInstance()
                    .putBoolean("ad_native_status",
                            native_advertising.getStatus());
            SharedPreferencesUtil.getInstance()
                    .putLong(page + "ad_native_change_period",
                            native_advertising.getTimes() * 1000L);
            LogUtils.i(TAG, "页面:" + page + ",原生广告周期:" + native_advertising.getTimes() * 1000L);
        }
        if (native_screen != null) {
            adTypeListHashMap.put(AD.AdType.NATIVE, getOriginBean(native_screen));
            // Overwrites the global ad_native_status and the per-page native period written just
            // above for EXIT.
            SharedPreferencesUtil.getInstance()
                    .putBoolean("ad_native_status", native_screen.getStatus());
            SharedPreferencesUtil.getInstance()
                    .putLong(page + "ad_native_change_period",
                            native_screen.getTimes() * 1000L);
            LogUtils.i(TAG, "页面:" + page + ",原生广告周期:" + native_screen.getTimes() * 1000L);
        }
        if (status_video != null && tag_ad.equals("tag_video")) {
            adTypeListHashMap.put(AD.AdType.SETTING, getOriginBean(status_video));
        }
        return adTypeListHashMap;
    }

    /**
     * Splits the underscore-joined source and weight strings from the end. For example,
     * "gdt_toutiao" with "40_60" gives count_x=1. In the first pass the index is 3, so the result
     * is toutiao/60 and the strings are trimmed to "gdt" and "40". The second pass finds no
     * underscore and yields gdt/40. The list is in reverse string order, which
     * getAdOriginByPercent relies on as given.
     */
    private List<OriginBean> getOriginBean(StatusBean statusBean) {
        List<OriginBean> list = new ArrayList<>();
        String ad_origin_list = statusBean.getAd_origin();
        String ad_percent = statusBean.getAd_percent();
        String replace = ad_origin_list.replace("_", "");
        int count_x = ad_origin_list.length() - replace.length();
        for (int n = 0; n <= count_x; n++) {
            OriginBean bean = new OriginBean();
            int start_o = ad_origin_list.lastIndexOf("_");
            // An unknown source name makes valueOf throw IllegalArgumentException on the pool
            // thread.
            bean.setOrigin(
                    AD.AdOrigin.valueOf(ad_origin_list.substring(start_o + 1)));
            if (start_o > 0) {
                ad_origin_list = ad_origin_list.substring(0, start_o);
            }
            // If the weight string has fewer parts than the source string, the index becomes -1
            // and the remaining whole value is reused. For example, "100" with two sources gives
            // both weight 100.
            int start_p = ad_percent.lastIndexOf("_");
            bean.setPercent(
                    Integer.parseInt(ad_percent.substring(start_p + 1)));
            if (start_p > 0) {
                ad_percent = ad_percent.substring(0, start_p);
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * After this call pool is null, so show() must not be called again on this instance.
     */
    public void destroy() {
        cancelTask();
        if (adView != null) {
            adView.destroy(AD.AdType.INSET);
        }
        if (pool != null) {
            pool.shutdown();
            pool = null;
        }
    }

    /**
     * Besides stopping rotation, this destroys the current banner view. It also empties and hides
     * the container, but only if the container is currently shown.
     */
    private void cancelTask() {
        isRunning = false;
        if (scheduledExecutorService != null) {
            if (!scheduledExecutorService.isShutdown() || !scheduledExecutorService.isTerminated()) {
                scheduledExecutorService.shutdownNow();
                scheduledExecutorService = null;
            }
        }
        SharedPreferencesUtil.getInstance()
                .putBoolean(page + "ad_banner_is_timer", false);
        LogUtils.e(TAG,
                "BANNER-----记录定时器已消失:" + page + "ad_banner_is_timer");
        if (adView != null) {
            adView.destroy(AD.AdType.BANNER);
        }
        if (container != null && container.isShown()) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
            // With the reference cleared, later ad views receive a null container and the offline
            // branch in showByOrigin skips hiding it.
            container = null;
            LogUtils.i(TAG, page + " 关闭Banner广告");
        }
    }

    /**
     * Here the insert config's times field is a page count, not seconds. With times 5 the fifth
     * call shows an interstitial, and the counter restarts once an interstitial callback or close
     * arrives. It needs map, so show() must have completed, and it calls showByOrigin on the
     * caller's thread.
     */
    @Override
    public void clickNextPage() {
        pages += 1;
        LogUtils.i(TAG, "click Next Page ==" + pages);
        if (pageBean != null && pageBean.getInsert_screen() != null
                && pageBean.getInsert_screen().getTimes() == pages
                && pageBean.getInsert_screen().getStatus()) {
            LogUtils.i(TAG, "Pages ==" + pageBean.getInsert_screen().getTimes());
            showByOrigin(getAdOriginByPercent(map.get(AD.AdType.INSET)),
                    AD.AdType.INSET);
        }
    }

    @Override
    public void onNoAD(String message, String stage, String spot_id) {
        lastExecuted = System.currentTimeMillis();
        if (message.contains("interstitial")) {
            pages = 0;
        }
        dataReport("noAD", stage, message, spot_id);
    }

    @Override
    public void onShowAD(String message, String stage, String spot_id) {
        retryCounts = 0;//每次广告展示出来就重置重新请求次数
        if (message.contains("interstitial")) {
            pages = 0;
        }
        dataReport("adPresent", stage, message, spot_id);
    }

    @Override
    public void onFailedAD(int errorCode, AD.AdOrigin origin) {
        retryRequest_Banner(errorCode, origin);
    }

    @Override
    public void onClickAD(String message, String stage, String spot_id) {
        if (message.contains("interstitial")) {
            pages = 0;
        }
        dataReport("adClicked", stage, message, spot_id);
        switch (page) {
            case "listening_page":
                if (message.toLowerCase().contains("banner")) {

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClosedAD() {
        pages = 0;
    }

    /**
     * Collects the event name, the stage as ad_source, and a fixed action type into a local map.
     */
    private void dataReport(String event, String stage, String message, String spot_id) {
        Map<String, String> map = new HashMap<>();
        map.put("event", event);
        map.put("ad_source", stage);
        map.put("action_type", "ad_report");
    }

    /**
     * A gdt failure is retried only for codes 604 and 102006. A failure from any other source
     * always proceeds to the checks below.
     */
    private void retryRequest_Banner(int errorCode, AD.AdOrigin origin) {
        if (origin == AD.AdOrigin.gdt && errorCode != 604 && errorCode != 102006) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long lastRequestTime = SharedPreferencesUtil.getInstance()
                .getLong(page + "AD_BANNER_LAST_CHANGE");
        // If the last switch is older than one interval, no retry happens, since the next tick
        // brings a new request. For example, with change_times 30, a switch 35 s ago gives
        // 35000>30000, so the method returns.
        if (currentTimeMillis - lastRequestTime > pageBean.getBanner_screen().getChange_times()
                * 1000L) {
            LogUtils.i(TAG, "到切换广告源时间，不重试~~");
            return;
        }
        retryCounts++;
        LogUtils.i(TAG, "retryRequest_Banner，重新请求广告次数==" + retryCounts);
        // The fifth counted failure resets the count and swaps the source: gdt goes to bd, and any
        // other source goes back to gdt.
        if (retryCounts == 5) {
            retryCounts = 0;
            AD.AdOrigin changeOrigin = (origin == AD.AdOrigin.gdt ? AD.AdOrigin.bd : AD.AdOrigin.gdt);
            LogUtils.i(TAG, "请求失败达到5次，切换广告源==" + changeOrigin.name());
            showByOrigin(changeOrigin, AD.AdType.BANNER);
        } else {
            // lastExecuted is 0 until a no-ad callback sets it, so the first retry is immediate.
            // Otherwise, if it was set 4 s ago, the retry waits 10000-4000=6000 ms.
            long last_request_times = System.currentTimeMillis() - lastExecuted;//获取请求的间隔时间
            if (last_request_times >= (1000 * 10)) {//如果间隔10s，立即请求
                LogUtils.i(TAG, "重新请求广告==" + origin.name());
                showByOrigin(origin, AD.AdType.BANNER);
            } else {//否则暂时等待，保证每10秒只请求一次广告
                MainApp.getmMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.i(TAG, "延时重新请求广告==" + origin.name());
                        showByOrigin(origin, AD.AdType.BANNER);
                    }
                }, (1000 * 10) - last_request_times);
            }
        }
    }
}
