/*
 * Singleton whose constructor copies the stored ad-block flag. The copy is not refreshed on its
 * own, so updatePreference must be called again after the flag changes.
 */
package com.elmemex.aisouliulanqi.utils;

import android.content.Context;

import com.elmemex.aisouliulanqi.preference.PreferenceManager;

/**
 * Ad filtering state; follows the flag kept by PreferenceManager.
 */
public class AdBlock {
    private static AdBlock instance;
    private boolean enabled;

    private AdBlock() {
        updatePreference();
    }

    public static synchronized AdBlock getInstance(Context context) {
        if (instance == null) {
            instance = new AdBlock();
        }
        return instance;
    }

    public void updatePreference() {
        enabled = PreferenceManager.getInstance().getAdBlockEnabled();
    }
}
