/*
 * Singleton wrapper giving typed access to the ad-block flag in the app's SharedPreferences.
 */
package com.elmemex.aisouliulanqi.preference;

import com.elmemex.aisouliulanqi.utils.SharedPreferencesUtil;

public class PreferenceManager {
    private static final String AD_BLOCK_ENABLED = "ad_block_enabled";
    /**
     * Created eagerly at class load; it holds no state, and every call goes to
     * SharedPreferencesUtil.
     */
    private static final PreferenceManager instance = new PreferenceManager();

    public static PreferenceManager getInstance() {
        return instance;
    }

    public boolean getAdBlockEnabled() {
        // Off until setAdBlockEnabled stores true.
        return SharedPreferencesUtil.getInstance().getBoolean(AD_BLOCK_ENABLED, false);
    }

    public void setAdBlockEnabled(boolean enabled) {
        SharedPreferencesUtil.getInstance().putBoolean(AD_BLOCK_ENABLED, enabled);
    }
}
