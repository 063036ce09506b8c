/*
 * Stores the chosen theme name in the private "session" preferences; with nothing stored,
 * currentTheme returns "white", and setTheme writes asynchronously.
 */
package r4

import android.content.Context

class SessionManager(context: Context) {
    private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    fun currentTheme(): String = prefs.getString(KEY_THEME, DEFAULT_THEME) ?: DEFAULT_THEME

    fun setTheme(name: String) {
        prefs.edit().putString(KEY_THEME, name).apply()
    }

    private companion object {
        const val KEY_THEME = "theme"
        const val DEFAULT_THEME = "white"
    }
}
