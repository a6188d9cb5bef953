/*
 * Drives the app's page ads through SettingActivity and a directly built AdManager, using JSON
 * page configs stored under a page key. Each config holds banner_screen, native_screen,
 * insert_screen and so on, and every slot carries a status switch, a times and a change_times
 * count, and the "gdt" origin. The tests read the outcome from the ll_ad_banner and ll_ad_native
 * containers, from ShadowDialog for the interstitial, and from preference keys made of the page
 * name followed by "ad_…" with no separator. Together they check that ads show, that the banner
 * closes, that the interstitial waits for its period or for page turns, and that nothing is
 * requested when ads are switched off, offline or unconfigured.
 */
package com.elmemex.aisouliulanqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elmemex.aisouliulanqi.ads.AdManager;
import com.elmemex.aisouliulanqi.base.MainApp;
import com.elmemex.aisouliulanqi.setting.SettingActivity;
import com.elmemex.aisouliulanqi.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PageAdsTest extends AppTestSupport {
    /**
     * Example: slot(true, 3, 10) gives
     * {"status":true,"times":3,"change_times":10,"ad_origin":"gdt","ad_percent":"100"}; "gdt"
     * occurs only as the origin, which lets RewardVideoTest swap it with a plain string replace.
     */
    static String slot(boolean on, int times, int changeTimes) {
        return "{\"status\":" + on + ",\"times\":" + times + ",\"change_times\":" + changeTimes
                + ",\"ad_origin\":\"gdt\",\"ad_percent\":\"100\"}";
    }

    /**
     * All three slots share one on/off switch; the banner gets times 3 and change_times 10, the
     * native slot zeros, and the interstitial the given times.
     */
    private static String settingPage(boolean on, int insertTimes) {
        return "{\"banner_screen\":" + slot(on, 3, 10) + ",\"native_screen\":" + slot(on, 0, 0)
                + ",\"insert_screen\":" + slot(on, insertTimes, 0) + "}";
    }

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * For example, "setting_page" gives the key "setting_pagead_insert_last_origin", the same
     * literal the other tests write directly.
     */
    private static long lastInterstitial(String page) {
        return SharedPreferencesUtil.getInstance().getLong(page + "ad_insert_last_origin");
    }

    @Test
    public void settingsPageShowsBannerNativeAndInterstitialThenClosesTheBanner() {
        store("setting_page", settingPage(true, 60));
        // Taken before the activity starts, so a recorded interstitial time at or after it proves
        // the interstitial was recorded during this launch.
        long before = System.currentTimeMillis();
        SettingActivity settings = settings();
        FrameLayout banner = settings.findViewById(R.id.ll_ad_banner);
        FrameLayout nativeAd = settings.findViewById(R.id.ll_ad_native);
        // The banner container must hold one wrapper holding one ad view, the native container one
        // view, and exactly one dialog must be showing, which is the interstitial.
        waitUntil(() -> banner.getChildCount() == 1 && ((ViewGroup) banner.getChildAt(0)).getChildCount() == 1
                && nativeAd.getChildCount() == 1 && ShadowDialog.getShownDialogs().size() == 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, nativeAd.getVisibility());
        assertTrue(lastInterstitial("setting_page") >= before);

        // With the banner slot's times of 3, the banner must be hidden and its container emptied
        // once 3000 ms of main-looper time have passed.
        idle(3000);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void interstitialWaitsForItsPeriod() {
        store("setting_page", "{\"insert_screen\":" + slot(true, 60, 0) + "}");
        // The last interstitial was 30 s ago, under the 60 s period, so no dialog may appear.
        SharedPreferencesUtil.getInstance().putLong("setting_pagead_insert_last_origin", System.currentTimeMillis() - 30_000);
        settings();
        idle(500);
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // Now 61 s have passed, more than 60, so a fresh SettingActivity must show the
        // interstitial.
        SharedPreferencesUtil.getInstance().putLong("setting_pagead_insert_last_origin", System.currentTimeMillis() - 61_000);
        settings();
        waitUntil(() -> ShadowDialog.getShownDialogs().size() == 1);
    }

    @Test
    public void switchedOffOrOfflineRequestsNothing() {
        store("setting_page", settingPage(false, 60));
        SettingActivity off = settings();
        idle(500);
        assertNothingShown(off);

        store("setting_page", settingPage(true, 60));
        ConnectivityManager cm = (ConnectivityManager) MainApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, only the missing connection can explain why nothing loads,
        // because the slots are switched on here; the banner container must also end up GONE.
        shadowOf(cm).setActiveNetworkInfo(null);
        SettingActivity offline = settings();
        idle(500);
        assertNothingShown(offline);
        assertEquals(View.GONE, offline.findViewById(R.id.ll_ad_banner).getVisibility());
    }

    @Test
    public void bannerWithoutChangeTimeRecordsNoTimer() {
        // Starting from true means the wait can pass only if loading a banner with change_times 0
        // actively writes false.
        SharedPreferencesUtil.getInstance().putBoolean("setting_pagead_banner_is_timer", true);
        store("setting_page", "{\"banner_screen\":" + slot(true, 0, 0) + "}");
        settings();
        // The default of true keeps an absent key from passing the check.
        waitUntil(() -> !SharedPreferencesUtil.getInstance().getBoolean("setting_pagead_banner_is_timer", true));
    }

    @Test
    public void pageWithoutConfigShowsNothing() {
        // Nothing is stored for "setting_page" in this test, so the page has no config.
        SettingActivity settings = settings();
        idle(500);
        assertNothingShown(settings);
    }

    private static void assertNothingShown(Activity page) {
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.ll_ad_banner)).getChildCount());
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.ll_ad_native)).getChildCount());
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void interstitialShowsWhenPageTurnsReachItsCount() {
        store("home_page", "{\"insert_screen\":" + slot(true, 3, 0) + "}");
        // Recording "now" as the last interstitial rules out the time period, so only page turns
        // can trigger the dialog.
        SharedPreferencesUtil.getInstance().putLong("home_pagead_insert_last_origin", System.currentTimeMillis());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built on a bare Activity with null containers and an empty tag, so only the interstitial
        // slot is exercised.
        AdManager manager = new AdManager(activity, "home_page", null, null, null, false, "", null);
        manager.show();
        // The slot's times of 3 must be stored in milliseconds, 3 × 1000 = 3000, before show() has
        // finished its setup.
        waitUntil(() -> SharedPreferencesUtil.getInstance().getLong("home_pagead_insert_change_period") == 3000);
        idle(500);
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // Two turns stay below the count of 3, so no dialog; the third turn reaches it and must
        // show one.
        manager.clickNextPage();
        manager.clickNextPage();
        idle(500);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        manager.clickNextPage();
        waitUntil(() -> ShadowDialog.getShownDialogs().size() == 1);
    }
}
