// Stand-in for AgentWeb's log helper (not served by any registry): writes to android.util.Log.
package com.just.agentweb;

import android.util.Log;

public class LogUtils {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
