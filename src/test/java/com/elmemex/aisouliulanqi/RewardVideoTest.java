/*
 * Checks the rewarded-video reward through AdManager with the "tag_video" tag on a "music_detail"
 * page configured with an incentive_video slot. A watched video increments "ad_video_count" and
 * adds 3,600,000 ms to "ad_video_times", and MainApp.leftVideoTimeStr shows the remaining time.
 * While that time lasts, the splash skips its ad and closes. Once "ad_video_last_origin" is more
 * than an hour old, the splash ad returns. A second video adds its hour to whatever is still left.
 */
package com.elmemex.aisouliulanqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.elmemex.aisouliulanqi.ads.AdManager;
import com.elmemex.aisouliulanqi.base.MainApp;
import com.elmemex.aisouliulanqi.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest extends AppTestSupport {
    private static SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance();
    }

    /**
     * The count read before show() lets the wait finish exactly when this video has been counted;
     * the origin swap covers both ad sources.
     */
    private static void watchVideo(String origin) {
        store("music_detail", "{\"incentive_video\":" + PageAdsTest.slot(true, 0, 0).replace("gdt", origin) + "}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long count = prefs().getLong("ad_video_count");
        new AdManager(activity, "music_detail", null, null, null, false, "tag_video", null).show();
        waitUntil(() -> prefs().getLong("ad_video_count") == count + 1);
    }

    @Test
    public void watchedVideoGrantsAnAdFreeHour() {
        watchVideo("gdt");
        // One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
        assertEquals(3_600_000, prefs().getLong("ad_video_times"));
        assertEquals("1小时0分", MainApp.leftVideoTimeStr);

        store("start_page", SPLASH_ON);
        Activity splash = launchAgreed().get();
        // While the ad-free hour lasts, the splash must finish within 2.5 s without ever showing
        // its skip/countdown view.
        idle(2500);
        assertTrue(splash.isFinishing());
        assertEquals(View.GONE, splash.findViewById(R.id.skip_view).getVisibility());

        // 3,600,001 ms is one millisecond past the hour, so the reward has run out and the splash
        // ad must appear again.
        prefs().putLong("ad_video_last_origin", System.currentTimeMillis() - 3_600_001);
        awaitSplashAd(launch().get());
    }

    @Test
    public void anotherVideoAddsAnHourToWhatIsLeft() {
        prefs().putLong("ad_video_count", 1);
        prefs().putLong("ad_video_times", 3_600_000);
        // Worked example: 3,600,000 − 1,799,500 = 1,800,500 ms left; a new hour makes 5,400,500,
        // which is the upper bound below. The lower bound allows for time spent during the test,
        // and 5,400,500 ms is 90 min, shown as 1 h 30 min.
        prefs().putLong("ad_video_last_origin", System.currentTimeMillis() - 1_799_500);
        watchVideo("toutiao");
        long left = prefs().getLong("ad_video_times");
        assertTrue(String.valueOf(left), left > 5_399_000 && left <= 5_400_500);
        assertEquals("1小时30分", MainApp.leftVideoTimeStr);
    }
}
