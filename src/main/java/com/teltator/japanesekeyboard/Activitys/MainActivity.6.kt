package com.teltator.japanesekeyboard.Activitys

import android.graphics.Rect
import android.text.Spannable
import android.view.View
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.teltator.japanesekeyboard.R
import d2.AppPreferences
import o4.KeyboardAdapter
import r4.AppSettings
import r4.SessionManager
import u4.InputHandlers
import u4.KeyboardListeners
import v4.KeyItem
import yuku.ambilwarna.AmbilWarnaDialog

/**
 * This covers the deprecated getColor, getDrawable, setBackgroundDrawable and onBackPressed calls
 * in this class.
 */
@Suppress("DEPRECATION")

class MainActivity : AppCompatActivity(), View.OnClickListener, AmbilWarnaDialog.OnAmbilWarnaListener {

    var currentInput: String = ""


    companion object {

        /**
         * Being in the companion object, this value is shared by every MainActivity instance.
         */
        private var anchorRect: Rect? = null

    }
    var inputConnection: InputConnection? = null

    var composingConnection: InputConnection? = null

    lateinit var themeLayout: LinearLayout

    lateinit var specialLayout: LinearLayout

    lateinit var drawer: DrawerLayout

    lateinit var buttonEmoji: ImageView


    lateinit var arrowImageA: ImageView

    private var aboutUsButton: Button? = null

    private var spaceButton: Button? = null

    lateinit var arrowImageB: ImageView

    private var keyButton24: Button? = null

    private lateinit var periodButton: Button

    lateinit var button24Images: ImageView


    var interstitialAdObj: AppPreferences? = null

    lateinit var sessionManager: SessionManager

    lateinit var arrowImageUpB: ImageView

    lateinit var downloadLayout: LinearLayout

    lateinit var candidateAdapter: KeyboardAdapter
    lateinit var HorizontalLayout: LinearLayoutManager

    lateinit var headerLayout: LinearLayout

    lateinit var aboutUs: LinearLayout

    lateinit var popupLayout: LinearLayout
    lateinit var defaultKeyboard: LinearLayout

    lateinit var bottomRowLayout: LinearLayout

    lateinit var edit_layout: LinearLayout

    lateinit var home: LinearLayout

    lateinit var guj: LinearLayout

    lateinit var button_21_layout: LinearLayout

    lateinit var button_delete_layout: LinearLayout

    lateinit var buttonEmoji_layout: LinearLayout

    lateinit var button_33_layout: LinearLayout

    lateinit var button_36_layout: LinearLayout

    lateinit var clear_img: ImageView

    lateinit var mButton21: ImageView

    lateinit var mButton36: ImageView

    lateinit var popupWindow: PopupWindow

    lateinit var styledText: Spannable


    lateinit var candidate_view: LinearLayout

    lateinit var currentText: String

    lateinit var dialog : KeyboardListeners


    /**
     * This is an inner class, so every commit goes through the enclosing activity's current
     * composingConnection.
     */
    inner class CandidateClickListener : InputHandlers.CommitCallback {

        override fun onCandidateCommit(item: KeyItem?) {
            item?.let {
                try {
                    // The cursor position 1 puts the cursor after the inserted text. A null item
                    // commits nothing. A null composingConnection throws inside the try, and the
                    // exception is only printed.
                    composingConnection!!.commitText(it.text(), 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Theme names are matched by exact, case-sensitive comparison, and currentTheme() is read
     * again for each branch. In each call the first argument is an already resolved color, while
     * the last is passed as a color resource id.
     */
    fun applyTheme() {
        when {
            sessionManager.currentTheme() == "white" -> {
                applyKeyTheme(
                    resources.getColor(R.color.bg),
                    R.drawable.theme_white, R.drawable.key_background_special_key,
                    R.color.specialkeybg
                )
            }

            sessionManager.currentTheme() == "black" -> {
                applyKeyTheme(
                    resources.getColor(R.color.blackkeyboardbg),
                    R.drawable.theme_black,
                    R.drawable.key_normal_black_color_special,
                    R.color.black_keyboard_bg_candidate
                )
            }

            sessionManager.currentTheme() == "wild_watermelon" -> {
                applyKeyTheme(
                    resources.getColor(R.color.WildWatermelon_keyboard_bg),
                    R.drawable.key_theme_watermelon,
                    R.drawable.key_theme_watermelon_special,
                    R.color.WildWatermelon
                )
            }

            sessionManager.currentTheme() == "west_side" -> {
                applyKeyTheme(
                    resources.getColor(R.color.West_Side),
                    R.drawable.key_theme_westside,
                    R.drawable.key_theme_westside_special,
                    R.color.West_Side_key_special_bg
                )
            }

            sessionManager.currentTheme() == "purple_heart" -> {
                applyKeyTheme(
                    resources.getColor(R.color.Purple_Heart),
                    R.drawable.key_theme_purpleheart,
                    R.drawable.key_theme_purpleheart_special,
                    R.color.Purple_Heart_key_special_bg
                )
            }

            sessionManager.currentTheme() == "malachite" -> {
                applyKeyTheme(
                    resources.getColor(R.color.Malachite_keyboard_bg),
                    R.drawable.key_theme_malachite,
                    R.drawable.key_theme_malachite_special,
                    R.color.Malachite
                )
            }

            // This shares the keyboard background color of "malachite" and differs only in key
            // drawables and special background.
            sessionManager.currentTheme() == "malachite_font" -> {
                applyKeyTheme(
                    resources.getColor(R.color.Malachite_keyboard_bg),
                    R.drawable.key_theme_malachite_font,
                    R.drawable.key_theme_malachite_font_special,
                    R.color.malachite_key_special_bg
                )
            }

            sessionManager.currentTheme() == "lipstick" -> {
                applyKeyTheme(
                    resources.getColor(R.color.Lipstick),
                    R.drawable.key_theme_lipstick,
                    R.drawable.key_theme_lipstick_special,
                    R.color.Lipstick_key_special_bg
                )
            }

            sessionManager.currentTheme() == "coral_red" -> {
                applyKeyTheme(
                    resources.getColor(R.color.Coral_Red),
                    R.drawable.key_theme_coralred,
                    R.drawable.key_theme_coralred_special,
                    R.color.coral_red_key_special_bg
                )
            }

            sessionManager.currentTheme() == "back_westside" -> {
                applyKeyTheme(
                    resources.getColor(R.color.BLACK),
                    R.drawable.key_theme_back_westside,
                    R.drawable.key_theme_back_westside_special,
                    R.color.West_Side_key_special_bg_black
                )
            }

            sessionManager.currentTheme() == "caribbean_green" -> {
                applyKeyTheme(
                    resources.getColor(R.color.white),
                    R.drawable.key_theme_caribbean_green,
                    R.drawable.key_theme_caribbean_green_special,
                    R.color.Caribbean_Green_special_bg
                )
            }

            else -> {
                // Image themes and any unrecognised name land here. The transparent color lets the
                // image set just below show through.
                applyKeyTheme(
                    resources.getColor(R.color.transparent),
                    R.drawable.key_background_new,
                    R.drawable.key_background_new,
                    R.color.imagekeybg
                )
            }
        }
        // Image themes use the drawable named after the theme as keyboard background
        if (AppSettings.imageThemes().contains(sessionManager.currentTheme())){
            // If no drawable carries the theme's name, getIdentifier returns 0 and
            // setBackgroundResource(0) clears the background.
            guj.setBackgroundResource(resources.getIdentifier(sessionManager.currentTheme(),"drawable" ,packageName))
            // The candidate bar gets the plain key background rather than the theme image.
            candidate_view.setBackgroundDrawable(this.resources.getDrawable(R.drawable.key_background_new))
        }

    }

    fun commitSpace() {
        // Suggestions are cleared and redrawn before the space is committed, so the candidate row
        // is empty once the word ends.
        AppSettings.suggestions().clear()
        showSuggestions(AppSettings.suggestions())
        // Unlike the candidate commit, a null inputConnection here throws out of the method.
        inputConnection!!.commitText(" ", 1)
    }

    override fun onBackPressed() {
        // An open start drawer takes the back press, and only a closed drawer lets the activity
        // handle it.
        val drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }
}
