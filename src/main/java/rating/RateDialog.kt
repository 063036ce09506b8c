/*
 * Keeps a launch counter in the private "rate_dialog" preferences, and keeps the dialog's texts,
 * its callback and the dialog now showing in the singleton. onStart adds one launch. init and
 * setCallback should come before showIfNeeded, because the dialog reads them when it is built, and
 * the default Config holds 0 for both text ids.
 */
package rating

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** Counts launches and, from the third on, asks the user to rate the app. */
object RateDialog {
    private const val PREFS = "rate_dialog"
    private const val KEY_LAUNCHES = "launches"
    private const val MIN_LAUNCHES = 3

    interface Callback {
        fun onYesClicked()
        fun onNoClicked()
        fun onCancelClicked()
    }

    class Config {
        @StringRes internal var titleId = 0
        @StringRes internal var messageId = 0

        fun setTitle(@StringRes id: Int) {
            titleId = id
        }

        fun setMessage(@StringRes id: Int) {
            messageId = id
        }
    }

    private var config = Config()
    private var callback: Callback? = null
    private var dialog: AlertDialog? = null

    fun onStart(ctx: Context) {
        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Reads the count, adds one and writes it back, so the first call stores 1.
        prefs.edit().putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1).apply()
    }

    fun init(config: Config) {
        this.config = config
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun showIfNeeded(activity: Activity, themeRes: Int) {
        val launches = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_LAUNCHES, 0)
        // With fewer than three launches this returns early; at three or more the dialog shows,
        // and one still showing is never stacked.
        if (launches < MIN_LAUNCHES || dialog?.isShowing == true) return
        dialog = AlertDialog.Builder(activity, themeRes)
            .setTitle(config.titleId)
            .setMessage(config.messageId)
            .setPositiveButton("Yes") { _, _ -> callback?.onYesClicked() }
            .setNegativeButton("No") { _, _ -> callback?.onNoClicked() }
            .setNeutralButton("Cancel") { _, _ -> callback?.onCancelClicked() }
            .setOnDismissListener { dialog = null }
            .show()
    }
}
