/*
 * A settings screen with a banner ad, links to ThemesActivity, sound and vibration checkboxes
 * saved through SoundVibrationPrefs, and buttons that open the system input method picker or the
 * input method settings. onCreate looks up the views and caches the package name and the list of
 * enabled input methods. The logging helpers read those cached values, so they run only after the
 * caching. onCreate also records whether SoftKeyboard is the default input method through
 * AppSettings. All setup sits in one try block, so an exception skips every step after the one
 * that failed.
 */
package com.teltator.japanesekeyboard.Activitys

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.teltator.japanesekeyboard.Keyboard.SoftKeyboard
import com.teltator.japanesekeyboard.R
import r4.AppSettings
import util.SoundVibrationPrefs

class KeyboardSetting : AppCompatActivity() {
    lateinit var enableKeyboardButton: Button
    lateinit var installKeyboardButton: Button
    /**
     * A snapshot taken once in onCreate; it is not refreshed when the user enables or disables
     * keyboards in the picker or the settings.
     */
    lateinit var inputMethods: List<InputMethodInfo>
    private var inputMethodManager: InputMethodManager? = null
    lateinit var packageLocal: String
    lateinit var enableButtonLayout: LinearLayout
    lateinit var installButtonLayout: LinearLayout
    lateinit var themeTextView: TextView
    lateinit var themeImageView: ImageView
    lateinit var soundCheckBox: android.widget.CheckBox
    lateinit var vibrateCheckBox: android.widget.CheckBox
    /**
     * Holds the current sound and vibrate pair; each save writes both, so toggling one keeps the
     * other's last known value.
     */
    private var soundEnabled = false
    private var vibrateEnabled = false

    @SuppressLint("WrongConstant")
    private fun isThisAppInputMethodEnabled(): Boolean {
        val imeManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        return imeManager.enabledInputMethodList.toString()
            .contains(applicationContext.packageName)
    }

    /**
     * Reads the default input method id, for example "package/.Service", turns it into a
     * ComponentName and compares it with SoftKeyboard's component; any exception while reading or
     * parsing leaves the result false.
     */
    private fun isDefaultInputMethod(): Boolean {
        var isEnable = false
        try {
            val defaultInputMethodID = Settings.Secure.getString(
                applicationContext.contentResolver,
                Settings.Secure.DEFAULT_INPUT_METHOD
            )
            isEnable =
                ComponentName(this, SoftKeyboard::class.java) == ComponentName.unflattenFromString(
                    defaultInputMethodID
                )
        } catch (ex: Exception) {
        }
        return isEnable
    }

    /**
     * Logs details only for the enabled input method whose id equals the current default; the
     * secure setting is read again on every iteration.
     */
    private fun logDefaultInputMethod() {
        for (imi in inputMethods) {
            if (imi.id == Settings.Secure.getString(
                    contentResolver,
                    Settings.Secure.DEFAULT_INPUT_METHOD
                )
            ) {
                Log.d("Hindi paka : ", imi.packageName + "")
                Log.d("Hindi service : ", imi.serviceName + "")
                Log.d(
                    "Hindi set : ", if (imi.serviceName == SoftKeyboard::class.java.name) {
                        "if true"
                    } else {
                        "elase false"
                    }
                )
            }
        }
    }

    /**
     * Writes one log line per enabled input method: with three enabled, three lines, and only
     * those from this package say enabled.
     */
    private fun logKeyboardEnabledState() {
        for (imi in inputMethods) {
            Log.d(
                "Hindi set : ", if (imi.packageName == packageLocal) {
                    "Your Keyboard Enable"
                } else {
                    "Your Keyboard Not Enable"
                }
            )
        }
    }

    /**
     * Always returns false; the value only ends up in the log line in onEnableClicked.
     */
    private fun showInputMethodPicker(): Boolean {
        val imeManager =
            applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imeManager.showInputMethodPicker()
        return false
    }

    private fun openThemesFromTheme(view: View){
        startActivity(Intent(applicationContext, ThemesActivity::class.java))
    }
    private fun openThemesFromImage(view: View){
        startActivity(Intent(applicationContext, ThemesActivity::class.java))
    }

    /**
     * The new value inverts the stored preference instead of using isChecked. Because the stored
     * value matches the checkbox at start and each toggle saves it, it still follows the box:
     * stored true, user unchecks, !true gives false, and false is saved.
     */
    private fun onSoundToggled(compoundButton: CompoundButton, isChecked: Boolean) {
        Log.d("alex", "sound=> $isChecked")
        soundEnabled = !SoundVibrationPrefs.isSoundOn(application)
        SoundVibrationPrefs.save(applicationContext, soundEnabled, vibrateEnabled)
    }

    /**
     * Works the same way as sound: it inverts the stored vibrate flag and saves it with the
     * current sound value.
     */
    private fun onVibrateToggled(compoundButton: CompoundButton, isChecked: Boolean) {
        vibrateEnabled = !SoundVibrationPrefs.isVibrateOn(application)
        SoundVibrationPrefs.save(applicationContext, soundEnabled, vibrateEnabled)
    }

    private fun onEnableClicked(view: View) {
        Log.d("Hindi set : ", "" + showInputMethodPicker())
    }

    /**
     * Opens the system screen where input methods are switched on; there the user enables this
     * keyboard before it can be picked.
     */
    private fun openInputSettings(view: View) {
        startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_keyboarsetting)
        try {
            title = "Settings"

            val adView: AdView = findViewById(R.id.adViewsetting)
            val adRequest: AdRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)

            enableKeyboardButton = findViewById(R.id.btnEnableKeyboard)
            installKeyboardButton = findViewById(R.id.install_keyboard)
            // Must be set before logKeyboardEnabledState, which compares against it.
            packageLocal = packageName
            inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // The !! cannot fail, since the manager was assigned on the line above.
            inputMethods = inputMethodManager!!.enabledInputMethodList
            enableButtonLayout = findViewById(R.id.enable_btn_lay)
            installButtonLayout = findViewById(R.id.install_btn_lay)
            themeTextView = findViewById(R.id.textViewTheme)
            themeImageView = findViewById(R.id.imageViewTheme)
            themeTextView.setOnClickListener { view-> openThemesFromTheme(view) }
            themeImageView.setOnClickListener { view-> openThemesFromImage(view) }

            soundCheckBox = findViewById(R.id.checkBoxSound)
            vibrateCheckBox = findViewById(R.id.checkBoxVibrate)
            // Seeds the cached pair from preferences, so the first save from either toggle writes
            // the other's stored value, not false.
            soundEnabled = SoundVibrationPrefs.isSoundOn(this)
            vibrateEnabled = SoundVibrationPrefs.isVibrateOn(this)
            soundCheckBox.isChecked = SoundVibrationPrefs.isSoundOn(this)
            vibrateCheckBox.isChecked = SoundVibrationPrefs.isVibrateOn(this)
            // Listeners are attached after isChecked is set, so restoring the saved state does not
            // trigger a save.
            soundCheckBox.setOnCheckedChangeListener { compoundButton, isChecked ->
                onSoundToggled(
                    compoundButton,
                    isChecked
                )
            }
            vibrateCheckBox.setOnCheckedChangeListener { compoundButton, isChecked ->
                onVibrateToggled(compoundButton, isChecked)
            }

            isThisAppInputMethodEnabled()

            logKeyboardEnabledState()
            logDefaultInputMethod()


            // Evaluated once per onCreate; changes made later in the picker are not recorded until
            // the activity is created again.
            AppSettings.setDefaultKeyboard(isDefaultInputMethod())
            enableKeyboardButton.setOnClickListener { view-> onEnableClicked(view) }
            installKeyboardButton.setOnClickListener { view-> openInputSettings(view) }

        } catch (ex: Exception) {
            // An exception here leaves any listeners not yet attached unset, so those controls do
            // nothing.
            ex.printStackTrace()
        }
    }

}
