/*
 * Covers the splash and agreement flow on app launch through the AppTestSupport launch helpers.
 * The tests time the start of MainActivity by idling the main looper. Without a config it comes
 * after about 2 s. A placeholder splash ad counts down and then goes home exactly once. An ad that
 * is switched off, or that comes from an origin with no ad source, falls back to home. A no-ad
 * answer goes home at once, and tapping skip goes home once. Refusing the agreement closes the
 * app, and consent given once is not asked again.
 */
package com.elmemex.aisouliulanqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elmemex.aisouliulanqi.activity.MainActivity;
import com.elmemex.aisouliulanqi.base.MainApp;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {
    private static void assertHome(Intent started) {
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void withoutConfigHomeComesAfterTwoSeconds() {
        Activity splash = launchAgreed().get();
        // An agreed launch must leave MainApp.isHandle set.
        assertTrue(MainApp.isHandle);
        // Home must not have started at 1.5 s but must have by 2.5 s, which places the fallback
        // delay between the two.
        idle(1500);
        assertNull(nextStarted(splash));
        idle(1000);
        assertHome(nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void placeholderSplashCountsDownThenGoesHome() {
        store("start_page", SPLASH_ON);
        Activity splash = launchAgreed().get();
        TextView skip = awaitSplashAd(splash);
        // The splash container holds exactly one view, the placeholder ad.
        assertEquals(1, ((FrameLayout) splash.findViewById(R.id.splash_container)).getChildCount());
        idle(1000);
        // One second into the countdown, the text must show a single digit from 1 to 5.
        assertTrue(skip.getText().toString().matches("点击跳过 [1-5]"));
        assertNull(nextStarted(splash));
        // By 5.5 s after the ad appeared, home has started; the second null check proves it
        // started only once.
        idle(4500);
        assertHome(nextStarted(splash));
        assertNull(nextStarted(splash));
    }

    @Test
    public void splashSwitchedOffOrFromAnOriginWithoutAdSourceGoesHome() {
        // Replacing every "true" in SPLASH_ON switches the splash slot off.
        store("start_page", SPLASH_ON.replace("true", "false"));
        Activity splash = launchAgreed().get();
        idle(2500);
        assertHome(nextStarted(splash));
        assertEquals(View.GONE, splash.findViewById(R.id.skip_view).getVisibility());

        // An origin of "google" has no ad source, so the splash must fall back to home within the
        // same 2.5 s.
        store("start_page", SPLASH_ON.replace("gdt", "google"));
        Activity google = launch().get();
        idle(2500);
        assertHome(nextStarted(google));
    }

    @Test
    public void noAdGoesHomeAtOnce() {
        // The stub SDK now answers every load with an error, so the splash must finish without
        // waiting out any delay.
        GDTAdSdk.noAdForTests = true;
        store("start_page", SPLASH_ON);
        Activity splash = launchAgreed().get();
        waitUntil(() -> splash.isFinishing());
        assertHome(nextStarted(splash));
    }

    @Test
    public void skipGoesHome() {
        store("start_page", SPLASH_ON);
        Activity splash = launchAgreed().get();
        // Skipping starts home immediately; 6 s later the countdown must not have started a second
        // home.
        awaitSplashAd(splash).performClick();
        assertHome(nextStarted(splash));
        idle(6000);
        assertNull("home opens once", nextStarted(splash));
    }

    @Test
    public void refusingTheAgreementClosesTheApp() {
        Activity splash = launch().get();
        // The negative button refuses the agreement; even after 3 s no home activity may start.
        answerAgreement(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        idle(3000);
        assertNull(nextStarted(splash));
    }

    @Test
    public void consentIsRemembered() {
        launchAgreed();
        Activity second = launch().get();
        // The shown-dialog list covers both launches in this test, so a count of 1 means the
        // second launch asked nothing.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        idle(2500);
        assertHome(nextStarted(second));
    }
}
