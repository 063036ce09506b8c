/*
 * Keeps one rated flag in the private "rate" preferences; it reads false until set, and setRated
 * applies its write asynchronously.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

object RatePrefs {
    private const val KEY_RATED = "rated"

    fun isRated(ctx: Context): Boolean = prefs(ctx).getBoolean(KEY_RATED, false)

    fun setRated(ctx: Context, rated: Boolean) {
        prefs(ctx).edit().putBoolean(KEY_RATED, rated).apply()
    }

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences("rate", Context.MODE_PRIVATE)
}
