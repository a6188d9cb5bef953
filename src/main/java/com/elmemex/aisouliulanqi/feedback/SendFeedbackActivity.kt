/*
 * Collects feedback text and hands it to a mail app. The send button trims the input and refuses
 * empty text with a toast. Otherwise it starts a SENDTO intent addressed from a string resource.
 */
package com.elmemex.aisouliulanqi.feedback

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.elmemex.aisouliulanqi.R
import com.elmemex.aisouliulanqi.base.BaseTitleActivity
import com.elmemex.aisouliulanqi.utils.PackageUtils
import com.elmemex.aisouliulanqi.utils.ToastUtil

class SendFeedbackActivity : BaseTitleActivity() {
    override fun getLayoutId(): Int = R.layout.activity_send_feedback

    override fun initViews() {}

    override fun loadData() {}

    override fun bindEvent() {
        findViewById<View>(R.id.send_btn).setOnClickListener {
            val text = findViewById<EditText>(R.id.feedback_et).text.toString().trim()
            if (text.isEmpty()) {
                ToastUtil.showMessage("请输入反馈内容")
                return@setOnClickListener
            }
            // The mailto URI carries the address. The subject is the app label joined to the
            // feedback string with no separator, and the body is the trimmed text.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)))
                .putExtra(Intent.EXTRA_SUBJECT, PackageUtils.getAppName(this) + getString(R.string.feedback))
                .putExtra(Intent.EXTRA_TEXT, text)
            startActivity(intent)
        }
    }
}
