/*
 * Shows a bundled asset page in a WebView. The companion's goto functions start the activity with
 * a file URL in the intent extra, and loadData reads it back once BaseTitleActivity has set the
 * layout.
 */
package com.elmemex.aisouliulanqi

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import com.elmemex.aisouliulanqi.base.BaseTitleActivity

class WebViewActivity : BaseTitleActivity() {
    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun initViews() {}

    override fun loadData() {
        // Throws when the extra is absent; start() always puts it.
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra(EXTRA_URL)!!)
    }

    override fun bindEvent() {}

    companion object {
        private const val EXTRA_URL = "url"

        fun gotoPrivacyPolicy(context: Context) = start(context, "file:///android_asset/privacy_policy.html")

        fun gotoUserAgreement(context: Context) = start(context, "file:///android_asset/user_agreement.html")

        private fun start(context: Context, url: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }
}
