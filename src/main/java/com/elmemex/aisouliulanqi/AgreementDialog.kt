/*
 * Gates startup on consent: showDialog runs the callback at once when the stored flag is already
 * set. Otherwise it shows a dialog that cannot be dismissed by back or outside taps. Agreeing
 * stores the flag and then runs the callback; disagreeing finishes the calling activity.
 */
package com.elmemex.aisouliulanqi

import android.app.Activity
import android.app.AlertDialog
import com.elmemex.aisouliulanqi.utils.SharedPreferencesUtil

/**
 * Asks once for consent to the user agreement and privacy policy.
 */
class AgreementDialog {
    companion object {
        private const val AGREED = "agreement_agreed"

        fun showDialog(activity: Activity, callback: () -> Unit) {
            // The default is false, so a fresh install always sees the dialog.
            if (SharedPreferencesUtil.getInstance().getBoolean(AGREED, false)) {
                callback()
                return
            }
            AlertDialog.Builder(activity)
                .setTitle(R.string.agreement_title)
                .setMessage(R.string.agreement_message)
                .setCancelable(false)
                .setPositiveButton(R.string.agree) { _, _ ->
                    SharedPreferencesUtil.getInstance().putBoolean(AGREED, true)
                    callback()
                }
                .setNegativeButton(R.string.disagree) { _, _ -> activity.finish() }
                .show()
        }
    }
}
