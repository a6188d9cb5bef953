/*
 * Shows the settings screen: the app name and version, a toggle that stores the ad-blocking
 * preference and refreshes AdBlock, privacy and user-agreement pages, a filing-record page opened
 * in an outside viewer, and feedback. Repeated taps on the icon row open a hidden app-info page.
 * initViews fetches the PreferenceManager that the toggle listener in bindEvent later
 * dereferences. An AdController is rebuilt on every resume and released on destroy.
 */
package com.elmemex.aisouliulanqi.setting

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elmemex.aisouliulanqi.R
import com.elmemex.aisouliulanqi.WebViewActivity
import com.elmemex.aisouliulanqi.ads.AdController
import com.elmemex.aisouliulanqi.base.BaseTitleActivity
import com.elmemex.aisouliulanqi.feedback.SendFeedbackActivity
import com.elmemex.aisouliulanqi.preference.PreferenceManager
import com.elmemex.aisouliulanqi.utils.AdBlock
import com.elmemex.aisouliulanqi.utils.PackageUtils
import com.elmemex.aisouliulanqi.utils.ToastUtil
import com.elmemex.aisouliulanqi.view.ToggleButton

class SettingActivity : BaseTitleActivity(), View.OnClickListener {
    /**
     * Counts taps on the icon row since the app-info page last opened. It lives only in this
     * instance, so it starts again at zero when the activity is recreated.
     */
    internal var count = 0
    var mPreferenceManager: PreferenceManager? = null
    var adController: AdController? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initViews() {
        findViewById<LinearLayout>(R.id.setting_ll3).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.left_rl).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.right_rl).visibility = View.GONE

        findViewById<LinearLayout>(R.id.setting_ll3).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.left_rl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.icon_ll).setOnClickListener(this)

        findViewById<TextView>(R.id.title_tv).text = "设置"

        // This must be set before any toggle change, because the listener in bindEvent
        // dereferences it with !!.
        mPreferenceManager = PreferenceManager.getInstance()
        val enabled = mPreferenceManager!!.getAdBlockEnabled()
        // Starts the toggle in the stored state, so the screen matches the saved preference.
        findViewById<ToggleButton>(R.id.toggle_but).setChecked(enabled)

        // Joins the app name, " V" and the version name. For example, name "App" with version
        // "1.2" shows "App V1.2".
        findViewById<TextView>(R.id.app_version_name_tv).text =
            PackageUtils.getAppName(this@SettingActivity) + " V" +
                    PackageUtils.getVersionName(mContext)

    }

    override fun loadData() {

    }

    override fun bindEvent() {
        findViewById<ToggleButton>(R.id.toggle_but).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                ToastUtil.showMessage("开启广告过滤")
                mPreferenceManager!!.setAdBlockEnabled(true)
            } else {
                ToastUtil.showMessage("关闭广告过滤")
                mPreferenceManager!!.setAdBlockEnabled(false)
            }
            // Runs after the preference is written in either branch, so AdBlock reads the new
            // value.
            AdBlock.getInstance(this@SettingActivity).updatePreference()
        }

        findViewById<LinearLayout>(R.id.yinsi).setOnClickListener {
            WebViewActivity.gotoPrivacyPolicy(this)
        }
        findViewById<LinearLayout>(R.id.yonghu).setOnClickListener {
            WebViewActivity.gotoUserAgreement(this)
        }
        findViewById<TextView>(R.id.appBeiAn).setOnClickListener {
            val uri = Uri.parse("https://beian.miit.gov.cn/#/Integrated/recordQuery")
            // ACTION_VIEW leaves the choice of app to the system. startActivity throws
            // ActivityNotFoundException if no app can handle the intent.
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Releases the controller from the previous resume before building a new one, so repeated
        // resumes never leave two ad controllers alive.
        adController?.destroy()
        adController = AdController.Builder(this)
            .setContainer(findViewById<FrameLayout>(R.id.ll_ad_banner))
            .setNativeAdLayout(findViewById<FrameLayout>(R.id.ll_ad_native))
            .setPage("setting_page")
            .create()
        adController?.show()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.left_rl -> finish()
            R.id.icon_ll -> {
                count++
                if (count > 5) {
                    startActivity(Intent(this, AppInfoActivity::class.java))
                    count = 0
                }
            }

            R.id.setting_ll3 -> {
                startActivity(Intent(this, SendFeedbackActivity::class.java))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the controller most recently built in onResume, if there is one.
        adController?.destroy()
    }
}
