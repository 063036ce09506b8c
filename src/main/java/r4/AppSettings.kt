/*
 * Process-wide state for the keyboard and for translation: key maps, dictionary suggestions, theme
 * name lists and key feedback. In the translation flow, showProgressDialog starts a request,
 * setTranslatedText stores the result and dismissProgressDialog ends it. A resumed Translator
 * screen, registered through setTranslatorScreen, receives the text and hosts the progress dialog.
 * As a singleton, all of these values outlive activities.
 */
package r4

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.SparseArray
import android.view.WindowManager
import android.widget.ProgressBar
import com.teltator.japanesekeyboard.Activitys.Translator

object AppSettings {
    val keyMap = SparseArray<String>()
    val shiftKeyMap = SparseArray<String>()
    val numberKeyMap = SparseArray<String>()
    /**
     * Filled by DatabaseHelper.searchWord, which clears it first, so it holds only the last
     * search's matches.
     */
    val suggestions = ArrayList<String>()
    var savedText = ""

    private var defaultKeyboard = false
    private var translateCount = 0
    private var appContext: Context? = null
    private var translation = ""
    private var translating = false
    private var progress: Dialog? = null
    private var translator: Translator? = null // the Translator screen while it is in front

    fun colorThemes(): List<String> = listOf(
        "white", "black", "wild_watermelon", "west_side", "purple_heart", "malachite",
        "malachite_font", "lipstick", "coral_red", "back_westside", "caribbean_green"
    )

    /**
     * A colour theme counts as dark unless it is listed here, e.g. "black" is dark and "white" is
     * light.
     */
    fun lightThemes(): List<String> = listOf("white", "caribbean_green")

    // Image themes share one key background and take white labels like the dark colours.
    fun darkThemes(): List<String> = colorThemes() - lightThemes() + imageThemes()

    fun imageThemes(): List<String> = listOf("theme_image_sakura", "theme_image_fuji", "theme_image_night")

    fun playKeySound(ctx: Context) {
        (ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD)
    }

    @Suppress("DEPRECATION")
    fun vibrateKey(ctx: Context) {
        val vibrator = ctx.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // API 26 and up take a VibrationEffect; older devices use the plain 40 ms call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(40)
        }
    }

    fun setDefaultKeyboard(isDefault: Boolean) {
        defaultKeyboard = isDefault
    }

    fun getTranslateCount(): Int = translateCount

    fun setTranslateCount(count: Int) {
        translateCount = count
    }

    fun setContext(ctx: Context) {
        appContext = ctx
    }

    fun getSourceLanguage(): String = "ja"

    /** A translation request starts: the old result is dropped and a progress dialog shows. */
    fun showProgressDialog() {
        translating = true
        translation = ""
        // An active Translator is preferred because an activity has a window to host the dialog;
        // otherwise the stored context is tried.
        showProgressOn(translator ?: appContext)
    }

    fun dismissProgressDialog() {
        translating = false
        closeProgress()
    }

    fun setTranslatedText(text: String) {
        translation = text
        val show = Runnable { translator?.showTranslation(translation) }
        // Results may arrive on a worker thread, but the view may only change on the main thread,
        // so calls from other threads are posted. The text is stored first, so a Translator that
        // resumes later still shows it.
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else Handler(Looper.getMainLooper()).post(show)
    }

    /** Translator passes itself when it comes to the front and null when it leaves. */
    fun setTranslatorScreen(screen: Translator?) {
        translator = screen
        if (screen == null) {
            closeProgress()
        } else {
            screen.showTranslation(translation)
            // A request that is still running reopens its dialog here, on a context that has a
            // window.
            if (translating) showProgressOn(screen)
        }
    }

    private fun showProgressOn(ctx: Context?) {
        // Closing first keeps at most one dialog open.
        closeProgress()
        if (ctx == null) return
        progress = try {
            AlertDialog.Builder(ctx).setMessage("Translating\u2026").setView(ProgressBar(ctx))
                .setCancelable(false).show()
        } catch (e: WindowManager.BadTokenException) {
            null // an application context has no window on a device: Translator shows it when it opens
        }
    }

    private fun closeProgress() {
        progress?.dismiss()
        progress = null
    }
}
