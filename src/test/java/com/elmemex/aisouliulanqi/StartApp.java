/*
 * Runs the app the way a phone start would, printing what it reaches instead of asserting. The
 * ad-server address is set first, and the launcher Intent is resolved from the package manager.
 * Each of two runs then builds the launcher activity, accepts the agreement dialog if one is
 * showing, and polls the splash until it starts the next activity. The started Intent is used to
 * build MainActivity, and the run prints the fragment in main_container and the stored
 * "start_page" config. The second run shows what persists from the first, such as consent and the
 * fetched config.
 */
package com.elmemex.aisouliulanqi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elmemex.aisouliulanqi.activity.MainActivity;
import com.elmemex.aisouliulanqi.base.MainApp;
import com.elmemex.aisouliulanqi.utils.SharedPreferencesUtil;
import com.elmemex.base.retrofitnet.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The README's start command: starts the manifest's launcher twice under MainApp, as a phone would, against the
 * ad-config server given by -DadServer, and prints each screen it reaches. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {
    @Test
    public void start() {
        // Without -DadServer the default in the code is used; the override lands in Robolectric's
        // system properties under HttpUtils.AD_SERVER_PROPERTY, where app code reading that
        // property will find it.
        ShadowSystemProperties.override(HttpUtils.AD_SERVER_PROPERTY, System.getProperty("adServer", "http://127.0.0.1:8090"));
        Intent launcher = MainApp.getInstance().getPackageManager().getLaunchIntentForPackage(MainApp.getInstance().getPackageName());
        for (int run = 1; run <= 2; run++) {
            System.out.println("== start " + run + " (" + MainApp.getInstance().getClass().getSimpleName() + ")");
            Activity splash = Robolectric.buildActivity(launcherClass(launcher), launcher).setup().get();
            System.out.println("splash: " + splash.getClass().getSimpleName());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // A dialog shows only while consent has not been given, so normally only the first run
            // answers it, with the positive button.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("agreement: " + org.robolectric.Shadows.shadowOf(dialog).getTitle());
                answerAgreement(DialogInterface.BUTTON_POSITIVE);
            }
            TextView skip = splash.findViewById(R.id.skip_view);
            Intent home = null;
            String shown = "";
            // At most 100 steps of 100 ms, about 10 s of looper time; the loop stops as soon as
            // the splash has started another activity.
            for (int t = 0; t < 100 && home == null; t++) {
                idle(100);
                // Printing only when the skip text changes logs each countdown step once instead
                // of every 100 ms.
                if (skip.getVisibility() == View.VISIBLE && !shown.equals(skip.getText().toString())) {
                    shown = skip.getText().toString();
                    System.out.println("splash ad: " + shown);
                }
                home = nextStarted(splash);
            }
            Activity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
            System.out.println("home: " + main.getClass().getSimpleName() + ", showing "
                    + main.getFragmentManager().findFragmentById(R.id.main_container).getClass().getSimpleName());
            System.out.println("stored start_page config: " + SharedPreferencesUtil.getInstance().getString("start_page"));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent launcher) {
        try {
            return (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
