package com.teltator.japanesekeyboard.Activitys

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.teltator.japanesekeyboard.R
import d2.AppPreferences
import r4.AppSettings
import u4.InputHandlers
import v4.KeyItem
import yuku.ambilwarna.AmbilWarnaDialog

// MainActivity: key fields, the candidate commit listener and the theme routine that
// recolours keys, layouts and icons for the current theme. Members used here that are
// declared elsewhere in the class:
//   val buttonEmoji: ImageView
//   val buttonEmojiLayout: LinearLayout
//   val button21Layout: LinearLayout
//   val button33Layout: LinearLayout
//   val button36Layout: LinearLayout
//   val deleteLayout: LinearLayout
//   val candidateView: LinearLayout
//   val gujaratiLayout: LinearLayout
//   val inputConnection: InputConnection
//   val button21: ImageView
//   val button36: ImageView
//   val buttonDelete: ImageView
//   val sessionManager: SessionManager
//   val settingAppIcon: ImageView
class MainActivity : AppCompatActivity(), View.OnClickListener,
    AmbilWarnaDialog.OnAmbilWarnaListener {
    /**
     * Bound views for the symbol and action keys. As lateinit fields, they must be assigned before
     * applyKeyTheme or any click handling reads them.
     */
    private lateinit var closeBraceButton: Button
    private lateinit var exclamationButton: Button
    private lateinit var doubleQuoteButton: Button
    private lateinit var key23Button: Button
    private lateinit var colonButton: Button
    private lateinit var key25Button: Button
    private lateinit var degreeButton: Button
    private lateinit var key27Button: Button
    private lateinit var greaterThanButton: Button
    private lateinit var japaneseShiftButton: Button
    private lateinit var deleteButton: Button
    private lateinit var asteriskButton: Button
    private lateinit var key33Button: Button
    private lateinit var endButton: Button
    private lateinit var divideButton: Button
    private lateinit var key36Button: Button
    private lateinit var equalsButton: Button
    private lateinit var key38Button: Button
    private lateinit var aboutButton: Button
    private lateinit var addKeyboardButton: Button
    private lateinit var aboutUsButton: Button
    private lateinit var spaceButton: Button
    private lateinit var keyButton24: Button
    private lateinit var periodButton: Button

    /**
     * Receives candidates picked from the suggestion strip and writes them into the field being
     * edited. A null item is ignored. Any exception thrown while committing is printed and
     * dropped, so a failed commit leaves the text unchanged and never reaches the caller.
     */
    inner class CandidateClickListener : InputHandlers.CommitCallback {

        override fun onCandidateCommit(item: KeyItem?) {
            try {
                if (item != null) {
                    // A newCursorPosition of 1 puts the cursor just after the inserted text, so
                    // the next candidate is appended after this one rather than before it.
                    inputConnection!!.commitText(item.text(), 1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    /**
     * Resources.getDrawable(int) takes no theme, so theme attribute references inside these
     * drawables are not resolved against the activity theme.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun applyKeyTheme(background: Int, keyBg: Int, backgroundSpecial: Int, candidateBg: Int) {
        // Each view gets its own getDrawable call because each call returns a separate Drawable
        // instance. A single shared instance would share bounds and pressed state between keys.
        // Any new key must also be added to the text colour lists of both branches below, or it
        // keeps its old colour after a theme switch.
        key01Button.background = resources.getDrawable(keyBg)
        key02Button.background = resources.getDrawable(keyBg)
        key03Button.background = resources.getDrawable(keyBg)
        key04Button.background = resources.getDrawable(keyBg)
        key05Button.background = resources.getDrawable(keyBg)
        key06Button.background = resources.getDrawable(keyBg)
        key07Button.background = resources.getDrawable(keyBg)
        key08Button.background = resources.getDrawable(keyBg)
        key09Button.background = resources.getDrawable(keyBg)
        key00Button!!.background = resources.getDrawable(keyBg)
        key1Button.background = resources.getDrawable(keyBg)
        key2Button.background = resources.getDrawable(keyBg)
        key3Button.background = resources.getDrawable(keyBg)
        fourButton!!.background = resources.getDrawable(keyBg)
        fiveButton!!.background = resources.getDrawable(keyBg)
        key6Button.background = resources.getDrawable(keyBg)
        key7Button.background = resources.getDrawable(keyBg)
        eightButton!!.background = resources.getDrawable(keyBg)
        key9Button.background = resources.getDrawable(keyBg)
        key0Button!!.background = resources.getDrawable(keyBg)
        atButton!!.background = resources.getDrawable(keyBg)
        hashButton!!.background = resources.getDrawable(keyBg)
        dollarButton!!.background = resources.getDrawable(keyBg)
        key14Button!!.background = resources.getDrawable(keyBg)
        key15Button!!.background = resources.getDrawable(keyBg)
        ampersandButton!!.background = resources.getDrawable(keyBg)
        key17Button!!.background = resources.getDrawable(keyBg)
        closeParenButton.background = resources.getDrawable(keyBg)
        key19Button.background = resources.getDrawable(keyBg)
        closeBraceButton!!.background = resources.getDrawable(keyBg)
        exclamationButton!!.background = resources.getDrawable(keyBg)
        doubleQuoteButton!!.background = resources.getDrawable(keyBg)
        key23Button!!.background = resources.getDrawable(keyBg)
        colonButton!!.background = resources.getDrawable(keyBg)
        key25Button!!.background = resources.getDrawable(keyBg)
        degreeButton.background = resources.getDrawable(keyBg)
        key27Button.background = resources.getDrawable(keyBg)
        greaterThanButton!!.background = resources.getDrawable(keyBg)
        japaneseShiftButton.background = resources.getDrawable(keyBg)
        deleteButton.background = resources.getDrawable(keyBg)
        asteriskButton!!.background = resources.getDrawable(keyBg)
        key33Button!!.background = resources.getDrawable(keyBg)
        endButton.background = resources.getDrawable(keyBg)
        divideButton!!.background = resources.getDrawable(keyBg)
        key36Button.background = resources.getDrawable(keyBg)
        equalsButton!!.background = resources.getDrawable(keyBg)
        key38Button!!.background = resources.getDrawable(keyBg)
        aboutButton!!.background = resources.getDrawable(keyBg)

        // Action and modifier keys use backgroundSpecial so they stand apart from the character
        // keys.
        addKeyboardButton.background = resources.getDrawable(backgroundSpecial)
        aboutUsButton!!.background = resources.getDrawable(backgroundSpecial)
        keyButton24.background = resources.getDrawable(backgroundSpecial)
        periodButton.background = resources.getDrawable(backgroundSpecial)
        button21Layout!!.background = resources.getDrawable(backgroundSpecial)
        deleteLayout!!.background = resources.getDrawable(backgroundSpecial)
        buttonEmojiLayout!!.background = resources.getDrawable(backgroundSpecial)
        // Unlike the other layouts in this group, button33Layout takes the ordinary key drawable.
        button33Layout!!.background = resources.getDrawable(keyBg)
        button36Layout!!.background = resources.getDrawable(backgroundSpecial)

        // Theme membership is tested per list. A theme in colorThemes also needs to be in
        // lightThemes or darkThemes to get text and icon colours. A theme outside colorThemes
        // leaves the keyboard and candidate backgrounds as they were, and background and
        // candidateBg go unused.
        if (sessionManager!!.selectedTheme() in AppSettings.colorThemes()) {
            // gujaratiLayout takes the raw colour value, while candidateView takes a colour looked
            // up from a resource id.
            gujaratiLayout!!.setBackgroundColor(background)
            candidateView!!.setBackgroundColor(resources.getColor(candidateBg))
        }

        // This is an else-if chain, so a theme listed as both light and dark gets only the light
        // styling. A theme in neither list keeps the previous icons, text colours and space key
        // background.
        if (sessionManager!!.selectedTheme() in AppSettings.lightThemes()) {
            // View.foreground on a plain view exists only from API 23. Below that, the settings
            // icon keeps whatever foreground it had.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                settingAppIcon.foreground = resources.getDrawable(R.drawable.ic_setting_black)
            }
            // spaceButton is not in the key background lists above, so its background changes only
            // here and in the dark branch.
            spaceButton.background = resources.getDrawable(R.drawable.ic_keyboard_space)
            button36!!.setImageResource(R.drawable.ic_keyboard_return)
            button21!!.setImageResource(R.drawable.ic_arrow_up_bold_outline)
            buttonEmoji!!.setImageResource(R.drawable.ic_emoticon_outline)
            buttonDelete!!.setImageResource(R.drawable.ic_backspace)
            // This list covers every text key, including the special keys and spaceButton, so all
            // labels contrast with the light backgrounds.
            key1Button.setTextColor(Color.BLACK)
            key2Button.setTextColor(Color.BLACK)
            key3Button.setTextColor(Color.BLACK)
            fourButton!!.setTextColor(Color.BLACK)
            fiveButton!!.setTextColor(Color.BLACK)
            key6Button.setTextColor(Color.BLACK)
            key7Button.setTextColor(Color.BLACK)
            eightButton!!.setTextColor(Color.BLACK)
            key9Button.setTextColor(Color.BLACK)
            key0Button!!.setTextColor(Color.BLACK)
            atButton!!.setTextColor(Color.BLACK)
            hashButton!!.setTextColor(Color.BLACK)
            dollarButton!!.setTextColor(Color.BLACK)
            key14Button!!.setTextColor(Color.BLACK)
            key15Button!!.setTextColor(Color.BLACK)
            ampersandButton!!.setTextColor(Color.BLACK)
            key17Button!!.setTextColor(Color.BLACK)
            closeParenButton.setTextColor(Color.BLACK)
            key19Button.setTextColor(Color.BLACK)
            closeBraceButton!!.setTextColor(Color.BLACK)
            exclamationButton!!.setTextColor(Color.BLACK)
            doubleQuoteButton!!.setTextColor(Color.BLACK)
            key23Button!!.setTextColor(Color.BLACK)
            colonButton!!.setTextColor(Color.BLACK)
            key25Button!!.setTextColor(Color.BLACK)
            degreeButton.setTextColor(Color.BLACK)
            key27Button.setTextColor(Color.BLACK)
            greaterThanButton!!.setTextColor(Color.BLACK)
            japaneseShiftButton.setTextColor(Color.BLACK)
            deleteButton.setTextColor(Color.BLACK)
            asteriskButton!!.setTextColor(Color.BLACK)
            key33Button!!.setTextColor(Color.BLACK)
            endButton.setTextColor(Color.BLACK)
            divideButton!!.setTextColor(Color.BLACK)
            key36Button.setTextColor(Color.BLACK)
            equalsButton!!.setTextColor(Color.BLACK)
            key38Button!!.setTextColor(Color.BLACK)
            aboutButton!!.setTextColor(Color.BLACK)
            addKeyboardButton.setTextColor(Color.BLACK)
            aboutUsButton!!.setTextColor(Color.BLACK)
            spaceButton.setTextColor(Color.BLACK)
            keyButton24.setTextColor(Color.BLACK)
            periodButton.setTextColor(Color.BLACK)
            key01Button.setTextColor(Color.BLACK)
            key02Button.setTextColor(Color.BLACK)
            key03Button.setTextColor(Color.BLACK)
            key04Button.setTextColor(Color.BLACK)
            key05Button.setTextColor(Color.BLACK)
            key06Button.setTextColor(Color.BLACK)
            key07Button.setTextColor(Color.BLACK)
            key08Button.setTextColor(Color.BLACK)
            key09Button.setTextColor(Color.BLACK)
            key00Button!!.setTextColor(Color.BLACK)

        } else if (sessionManager!!.selectedTheme() in AppSettings.darkThemes()) {

            // Dark themes swap in the white variants of the same icons and set all labels to
            // white, mirroring the light branch one for one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                settingAppIcon.foreground = resources.getDrawable(R.drawable.ic_setting_white)

            }
            spaceButton.background = resources.getDrawable(R.drawable.ic_keyboard_space_white)
            button36!!.setImageResource(R.drawable.ic_keyboard_return_white)
            button21!!.setImageResource(R.drawable.ic_arrow_up_bold_outline_white)
            buttonEmoji!!.setImageResource(R.drawable.ic_emoticon_outline_white)
            buttonDelete!!.setImageResource(R.drawable.ic_backspace_white)
            key1Button.setTextColor(Color.WHITE)
            key2Button.setTextColor(Color.WHITE)
            key3Button.setTextColor(Color.WHITE)
            fourButton!!.setTextColor(Color.WHITE)
            fiveButton!!.setTextColor(Color.WHITE)
            key6Button.setTextColor(Color.WHITE)
            key7Button.setTextColor(Color.WHITE)
            eightButton!!.setTextColor(Color.WHITE)
            key9Button.setTextColor(Color.WHITE)
            key0Button!!.setTextColor(Color.WHITE)
            atButton!!.setTextColor(Color.WHITE)
            hashButton!!.setTextColor(Color.WHITE)
            dollarButton!!.setTextColor(Color.WHITE)
            key14Button!!.setTextColor(Color.WHITE)
            key15Button!!.setTextColor(Color.WHITE)
            ampersandButton!!.setTextColor(Color.WHITE)
            key17Button!!.setTextColor(Color.WHITE)
            closeParenButton.setTextColor(Color.WHITE)
            key19Button.setTextColor(Color.WHITE)
            closeBraceButton!!.setTextColor(Color.WHITE)
            exclamationButton!!.setTextColor(Color.WHITE)
            doubleQuoteButton!!.setTextColor(Color.WHITE)
            key23Button!!.setTextColor(Color.WHITE)
            colonButton!!.setTextColor(Color.WHITE)
            key25Button!!.setTextColor(Color.WHITE)
            degreeButton.setTextColor(Color.WHITE)
            key27Button.setTextColor(Color.WHITE)
            greaterThanButton!!.setTextColor(Color.WHITE)
            japaneseShiftButton.setTextColor(Color.WHITE)
            deleteButton.setTextColor(Color.WHITE)
            asteriskButton!!.setTextColor(Color.WHITE)
            key33Button!!.setTextColor(Color.WHITE)
            endButton.setTextColor(Color.WHITE)
            divideButton!!.setTextColor(Color.WHITE)
            key36Button.setTextColor(Color.WHITE)
            equalsButton!!.setTextColor(Color.WHITE)
            key38Button!!.setTextColor(Color.WHITE)
            aboutButton!!.setTextColor(Color.WHITE)
            addKeyboardButton.setTextColor(Color.WHITE)
            aboutUsButton!!.setTextColor(Color.WHITE)
            spaceButton.setTextColor(Color.WHITE)
            keyButton24.setTextColor(Color.WHITE)
            periodButton.setTextColor(Color.WHITE)
            key01Button.setTextColor(Color.WHITE)
            key02Button.setTextColor(Color.WHITE)
            key03Button.setTextColor(Color.WHITE)
            key04Button.setTextColor(Color.WHITE)
            key05Button.setTextColor(Color.WHITE)
            key06Button.setTextColor(Color.WHITE)
            key07Button.setTextColor(Color.WHITE)
            key08Button.setTextColor(Color.WHITE)
            key09Button.setTextColor(Color.WHITE)
            key00Button!!.setTextColor(Color.WHITE)

            // This must stay inside the dark branch and after the white pass. It overwrites the
            // white labels just set, so moving it earlier would leave them white.
            if (sessionManager!!.selectedTheme() == "malachite_font") {
                // Malachite font color
                key01Button.setTextColor(resources.getColor(R.color.Malachite))
                key02Button.setTextColor(resources.getColor(R.color.Malachite))
                key03Button.setTextColor(resources.getColor(R.color.Malachite))
                key04Button.setTextColor(resources.getColor(R.color.Malachite))
                key05Button.setTextColor(resources.getColor(R.color.Malachite))
                key06Button.setTextColor(resources.getColor(R.color.Malachite))
                key07Button.setTextColor(resources.getColor(R.color.Malachite))
                key08Button.setTextColor(resources.getColor(R.color.Malachite))
                key09Button.setTextColor(resources.getColor(R.color.Malachite))
                key00Button.setTextColor(resources.getColor(R.color.Malachite))
                key1Button.setTextColor(resources.getColor(R.color.Malachite))
                key2Button.setTextColor(resources.getColor(R.color.Malachite))
                key3Button.setTextColor(resources.getColor(R.color.Malachite))
                fourButton.setTextColor(resources.getColor(R.color.Malachite))
                fiveButton.setTextColor(resources.getColor(R.color.Malachite))
                key6Button.setTextColor(resources.getColor(R.color.Malachite))
                key7Button.setTextColor(resources.getColor(R.color.Malachite))
                eightButton.setTextColor(resources.getColor(R.color.Malachite))
                key9Button.setTextColor(resources.getColor(R.color.Malachite))
                key0Button.setTextColor(resources.getColor(R.color.Malachite))
                atButton.setTextColor(resources.getColor(R.color.Malachite))
                hashButton.setTextColor(resources.getColor(R.color.Malachite))
                dollarButton.setTextColor(resources.getColor(R.color.Malachite))
                key14Button.setTextColor(resources.getColor(R.color.Malachite))
                key15Button.setTextColor(resources.getColor(R.color.Malachite))
                ampersandButton.setTextColor(resources.getColor(R.color.Malachite))
                key17Button.setTextColor(resources.getColor(R.color.Malachite))
                closeParenButton.setTextColor(resources.getColor(R.color.Malachite))
                key19Button.setTextColor(resources.getColor(R.color.Malachite))
                closeBraceButton.setTextColor(resources.getColor(R.color.Malachite))
                exclamationButton.setTextColor(resources.getColor(R.color.Malachite))
                doubleQuoteButton.setTextColor(resources.getColor(R.color.Malachite))
                key23Button.setTextColor(resources.getColor(R.color.Malachite))
                colonButton.setTextColor(resources.getColor(R.color.Malachite))
                key25Button.setTextColor(resources.getColor(R.color.Malachite))
                degreeButton.setTextColor(resources.getColor(R.color.Malachite))
                key27Button.setTextColor(resources.getColor(R.color.Malachite))
                greaterThanButton.setTextColor(resources.getColor(R.color.Malachite))
                japaneseShiftButton.setTextColor(resources.getColor(R.color.Malachite))
                deleteButton.setTextColor(resources.getColor(R.color.Malachite))
                asteriskButton.setTextColor(resources.getColor(R.color.Malachite))
                key33Button.setTextColor(resources.getColor(R.color.Malachite))
                endButton.setTextColor(resources.getColor(R.color.Malachite))
                divideButton.setTextColor(resources.getColor(R.color.Malachite))
                key36Button.setTextColor(resources.getColor(R.color.Malachite))
                equalsButton.setTextColor(resources.getColor(R.color.Malachite))
                aboutButton.setTextColor(resources.getColor(R.color.Malachite))
                addKeyboardButton.setTextColor(resources.getColor(R.color.Malachite))
                aboutUsButton.setTextColor(resources.getColor(R.color.Malachite))
                spaceButton.setTextColor(resources.getColor(R.color.Malachite))
                keyButton24.setTextColor(resources.getColor(R.color.Malachite))
                periodButton.setTextColor(resources.getColor(R.color.Malachite))

            }
        }
    }

    private var interstitialAd: AppPreferences? = null
    /**
     * Bound views for the number and character keys that applyKeyTheme restyles. They are subject
     * to the same assignment rule as the fields above.
     */
    private lateinit var key06Button: Button
    private lateinit var key07Button: Button
    private lateinit var key08Button: Button
    private lateinit var key09Button: Button
    private lateinit var key00Button: Button
    private lateinit var key1Button: Button
    private lateinit var key2Button: Button
    private lateinit var key3Button: Button
    private lateinit var fourButton: Button
    private lateinit var fiveButton: Button
    private lateinit var key6Button: Button
    private lateinit var key7Button: Button
    private lateinit var eightButton: Button
    private lateinit var key9Button: Button
    private lateinit var key0Button: Button
    private lateinit var atButton: Button
    private lateinit var hashButton: Button
    private lateinit var dollarButton: Button
    private lateinit var key14Button: Button
    private lateinit var key15Button: Button
    private lateinit var ampersandButton: Button
    private lateinit var key17Button: Button
    private lateinit var closeParenButton: Button
    private lateinit var key19Button: Button
    private lateinit var key01Button: Button
    private lateinit var key02Button: Button
    private lateinit var key03Button: Button
    private lateinit var key04Button: Button
    private lateinit var key05Button: Button

    companion object {

        /**
         * Kept in the companion object, so it is shared by every MainActivity instance and
         * outlives a single activity being recreated.
         */
        private var anchorRect: Rect? = null
    }

    /**
     * Starts empty on every new activity instance.
     */
    var currentText = ""

    /**
     * Views for the popup and extra key rows. They are lateinit, so reading any of them before
     * assignment throws.
     */
    lateinit var popupLayout: LinearLayout
    lateinit var headerLayout: LinearLayout
    lateinit var bottomRowLayout: LinearLayout
    lateinit var arrowUpLayout: LinearLayout
    lateinit var extraKeysLayout: LinearLayout
    lateinit var arrowImageI: ImageView

}
