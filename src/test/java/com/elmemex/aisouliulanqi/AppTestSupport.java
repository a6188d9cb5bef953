/*
 * Shared base for the Robolectric tests. Each test starts with the ad server pointed at a dead
 * port and ends by letting the ad SDK answer again. The helpers launch SplashActivity, answer the
 * agreement dialog, seed page configs and wait on conditions. Worker threads run for real, so idle
 * and waitUntil alternate short real sleeps with runs of the paused main looper.
 */
package com.elmemex.aisouliulanqi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elmemex.aisouliulanqi.activity.SplashActivity;
import com.elmemex.aisouliulanqi.utils.SharedPreferencesUtil;
import com.elmemex.base.retrofitnet.HttpUtils;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a phone would and drives its main looper together with the app's worker threads.
 */
public abstract class AppTestSupport {
    /**
     * A one-slot page config that turns the splash slot on for 5 seconds, with gdt as the only
     * origin at 100 percent; tests edit it with string replace.
     */
    protected static final String SPLASH_ON =
            "{\"spread_screen\":{\"status\":true,\"times\":5,\"change_times\":0,\"ad_origin\":\"gdt\",\"ad_percent\":\"100\"}}";

    @Before
    public void pointAdServerAtThisMachine() {
        // Nothing listens there: the download fails at once and keeps what was stored.
        ShadowSystemProperties.override(HttpUtils.AD_SERVER_PROPERTY, "http://127.0.0.1:1");
    }

    @After
    public void answerAds() {
        // Resets the SDK test switch so a test that withheld ads does not affect the next one.
        GDTAdSdk.noAdForTests = false;
    }

    /** Runs the main looper for ms of its clock, letting worker threads post in between. */
    protected static void idle(long ms) {
        // Steps in 100 ms slices. For example, idle(250) runs three slices, 300 ms of looper time;
        // idle(0) runs none and only drains what is already due.
        for (long t = 0; t < ms; t += 100) {
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitUntil(BooleanSupplier condition) {
        // Up to 300 rounds, each with at least a 10 ms sleep, before giving up.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the last round, so a condition met in the final idle still
        // passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the splash ad shows its skip label, and returns that label. */
    protected static TextView awaitSplashAd(Activity splash) {
        TextView skip = splash.findViewById(R.id.skip_view);
        waitUntil(() -> skip.getVisibility() == View.VISIBLE);
        return skip;
    }

    protected static void store(String page, String json) {
        SharedPreferencesUtil.getInstance().putString(page, json);
    }

    /** The manifest's launcher activity, started and resumed. */
    protected static ActivityController<SplashActivity> launch() {
        return Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    }

    protected static void answerAgreement(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        // Idles after the click so the work the button posts, such as the agreement callback or
        // finish, has run before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static ActivityController<SplashActivity> launchAgreed() {
        ActivityController<SplashActivity> splash = launch();
        answerAgreement(DialogInterface.BUTTON_POSITIVE);
        return splash;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
