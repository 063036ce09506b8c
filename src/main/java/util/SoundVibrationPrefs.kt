/*
 * Stores the key sound and vibration switches in the private "sound_vibration" preferences. Both
 * read as off until saved, and save writes the pair in one asynchronous edit.
 */
package util

import android.content.Context
import android.content.SharedPreferences

object SoundVibrationPrefs {
    private const val KEY_SOUND = "sound"
    private const val KEY_VIBRATE = "vibrate"

    fun isSoundOn(ctx: Context): Boolean = prefs(ctx).getBoolean(KEY_SOUND, false)

    fun isVibrateOn(ctx: Context): Boolean = prefs(ctx).getBoolean(KEY_VIBRATE, false)

    fun save(ctx: Context, sound: Boolean, vibrate: Boolean) {
        prefs(ctx).edit().putBoolean(KEY_SOUND, sound).putBoolean(KEY_VIBRATE, vibrate).apply()
    }

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences("sound_vibration", Context.MODE_PRIVATE)
}
