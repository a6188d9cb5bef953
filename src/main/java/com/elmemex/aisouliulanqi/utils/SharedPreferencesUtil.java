/*
 * Every accessor works on one private preferences file named after the package. getInstance builds
 * a new wrapper on each call, so all wrappers share that file and keep nothing but their reference
 * to it.
 */
package com.elmemex.aisouliulanqi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elmemex.aisouliulanqi.base.MainApp;

/**
 * The app's SharedPreferences, read through the running MainApp on every call.
 */
public class SharedPreferencesUtil {
    private final SharedPreferences preferences;

    private SharedPreferencesUtil(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance() {
        // MainApp.getInstance is null until MainApp.onCreate runs, so this must not be called
        // earlier.
        return new SharedPreferencesUtil(MainApp.getInstance());
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk later, so a read right after sees the
        // new value.
        preferences.edit().putString(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
