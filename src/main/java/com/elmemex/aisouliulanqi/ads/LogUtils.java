/*
 * Thin wrappers over android.util.Log; showLog writes at info level under the fixed tag myLog.
 */
package com.elmemex.aisouliulanqi.ads;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "myLog";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void showLog(String msg) {
        Log.i(TAG, msg);
    }
}
