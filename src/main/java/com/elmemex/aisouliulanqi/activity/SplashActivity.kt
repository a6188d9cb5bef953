/*
 * Launcher screen. onCreate starts the ad-config download on an io thread and puts LoadingFragment
 * over the content view. goHome later opens MainActivity and finishes the splash.
 */
package com.elmemex.aisouliulanqi.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.elmemex.aisouliulanqi.ads.AdConfigService
import com.elmemex.aisouliulanqi.ads.LogUtils
import com.elmemex.aisouliulanqi.fragment.LoadingFragment
import com.elmemex.aisouliulanqi.utils.SharedPreferencesUtil
import com.elmemex.base.retrofitnet.HttpUtils
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers

class SplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started before the fragment so the download runs alongside the loading screen; its
        // result is only written to preferences, never read here.
        downloadAdConfig()
        fragmentManager.beginTransaction().replace(android.R.id.content, LoadingFragment()).commit()
    }

    /**
     * Stores each page slot of the served config under its page name, where AdManager reads it.
     * A failed download keeps what was stored before.
     */
    private fun downloadAdConfig() {
        HttpUtils.setServiceForSettingAD(AdConfigService::class.java).getAdConfig()
            .subscribeOn(Schedulers.io())
            .subscribe({ adPage ->
                val preferences = SharedPreferencesUtil.getInstance()
                // Re-serialising the parsed AdPage turns each present top-level field into a key.
                // For example, {"start_page":{...},"setting_page":{}} stores "{}" under
                // setting_page. Pages missing from the reply are not serialised, so they keep
                // their old value.
                for ((page, slot) in Gson().toJsonTree(adPage).asJsonObject.entrySet()) {
                    preferences.putString(page, slot.toString())
                }
            }, { e -> LogUtils.e("SplashActivity", "ad config download failed: " + e.message) })
    }

    fun goHome() {
        // The ad and the skip view may both ask; home opens once.
        if (isFinishing) {
            return
        }
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
