/*
 * Application that stores itself and a main-thread Handler in statics on create. It counts started
 * activities through lifecycle callbacks, so isForeground can tell whether any app screen is
 * started. SharedPreferencesUtil and ToastUtil reach the app through getInstance, which is null
 * until onCreate runs.
 */
package com.elmemex.aisouliulanqi.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class MainApp extends Application {
    private static MainApp instance;
    private static Handler mMainThreadHandler;
    public static boolean isHandle;
    public static String leftVideoTimeStr;
    private int startedActivities;

    public static MainApp getInstance() {
        return instance;
    }

    public static Handler getmMainThreadHandler() {
        return mMainThreadHandler;
    }

    /**
     * True while one of the app's activities is started.
     */
    public boolean isForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mMainThreadHandler = new Handler(Looper.getMainLooper());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Paired with the decrement in onActivityStopped. Moving from splash to home
                // starts the new activity before stopping the old one, so the count goes 1, 2, 1
                // and never touches zero.
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
