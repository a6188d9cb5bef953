/*
 * Shows one line of app info, filled from resources and the package manager.
 */
package com.elmemex.aisouliulanqi.setting

import android.widget.TextView
import com.elmemex.aisouliulanqi.R
import com.elmemex.aisouliulanqi.base.BaseTitleActivity
import com.elmemex.aisouliulanqi.utils.PackageUtils

class AppInfoActivity : BaseTitleActivity() {
    override fun getLayoutId(): Int = R.layout.activity_app_info

    override fun initViews() {
        // The app_info string takes three format arguments in this order: app name, version name,
        // package name.
        findViewById<TextView>(R.id.app_info_tv).text = getString(
            R.string.app_info, PackageUtils.getAppName(this), PackageUtils.getVersionName(this), packageName
        )
    }

    override fun loadData() {}

    override fun bindEvent() {}
}
