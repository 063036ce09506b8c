package com.teltator.japanesekeyboard.Activitys

import android.annotation.SuppressLint
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.teltator.japanesekeyboard.R
import com.teltator.japanesekeyboard.Utils.MyEditText
import r4.AppSettings
import r4.SessionManager
import o4.KeyboardAdapter
import u4.InputHandlers
import u4.KeyboardListeners
import v4.KeyItem
import yuku.ambilwarna.AmbilWarnaDialog

/**
 * Host screen for the in-app keyboard. Most typing keys use this activity as their shared click
 * listener. AmbilWarnaDialog.OnAmbilWarnaListener receives the colour picker's result.
 */
class MainActivity : AppCompatActivity(), View.OnClickListener,
    AmbilWarnaDialog.OnAmbilWarnaListener {

    companion object {
        /**
         * editText lives in the companion, so all instances share one field. It is lateinit and is
         * not looked up in initViews. It must therefore be assigned before initViews runs, or the
         * first editText access throws UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var editText: MyEditText

    }

    lateinit var currentText: String
    lateinit var imageView: ImageView
    private var aboutUsButton: Button? = null
    private var key06Button: Button? = null
    private var key38Button: Button? = null
    private var key9Button: Button? = null
    private var key0Button: Button? = null
    private var key4Button: Button? = null
    private var key5Button: Button? = null
    private var key6Button: Button? = null
    private var key36Button: Button? = null
    private var periodButton: Button? = null
    lateinit var defaultKeyboardLayout: LinearLayout
    private var keyButton24: Button? = null
    private var key17Button: Button? = null
    lateinit var keyboardState: SessionManager
    private var greaterThanButton: Button? = null
    lateinit var button33Layout: LinearLayout
    private var aboutButton: Button? = null
    lateinit var editLayout: LinearLayout
    lateinit var button36Layout: LinearLayout
    private var key1Button: Button? = null
    lateinit var openKeyboard: ImageView
    private var key3Button: Button? = null
    private var key25Button: Button? = null
    private var hashButton: Button? = null
    lateinit var homeLayout: LinearLayout
    private var key01Button: Button? = null
    private var addKeyboardButton: Button? = null
    private var atButton: Button? = null
    private var key33Button: Button? = null
    private var key23Button: Button? = null
    private var ampersandButton: Button? = null
    private var japaneseShiftButton: Button? = null
    private var dollarButton: Button? = null
    private var key2Button: Button? = null
    private var divideButton: Button? = null
    private var closeParenButton: Button? = null
    private var equalsButton: Button? = null
    private var endButton: Button? = null
    private var key07Button: Button? = null
    private var key08Button: Button? = null
    private var key09Button: Button? = null
    private var asteriskButton: Button? = null
    private var key14Button: Button? = null
    private lateinit var recyclerView: RecyclerView
    lateinit var candidateAdapter: KeyboardAdapter
    private var key15Button: Button? = null
    private var key04Button: Button? = null
    private var key05Button: Button? = null
    private var backspaceButton: Button? = null
    private var key8Button: Button? = null
    lateinit var viewsById: MutableMap<Int, View>
    private var closeBraceButton: Button? = null
    private var key19Button: Button? = null
    private var key03Button: Button? = null
    private var key00Button: Button? = null
    private var key7Button: Button? = null
    private var key02Button: Button? = null
    private var exclamationButton: Button? = null
    private var doubleQuoteButton: Button? = null
    private var colonButton: Button? = null
    private var degreeButton: Button? = null
    private var key27Button: Button? = null
    private var spaceButton: Button? = null


    /**
     * Commits a selected candidate into the current input connection.
     */
    inner class CandidateClickListener : InputHandlers.CommitCallback {
        override fun onCandidateCommit(item: KeyItem?) {
            // A null candidate is ignored.
            if (item != null)
                try {
                    // A newCursorPosition of 1 places the cursor just after the committed text.
                    // Any exception is printed and swallowed, including a null inputConnection, so
                    // a failed commit leaves the text unchanged without crashing.
                    inputConnection!!.commitText(item.text, 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }
    }

    /**
     * Deletes one character before the cursor by sending a DEL key event.
     */
    inner class BackspaceClickListener :  KeyboardListeners.KeyClickCallback {
        override fun onDeleteClick(v: View) {
            // The KeyEvent arguments are downTime 0, eventTime 0, action 0 (ACTION_DOWN),
            // KEYCODE_DEL, repeat 0, meta 0, device 0 and scancode 0. Only the down action is
            // sent. This call has no try/catch, so a null inputConnection throws here.
            inputConnection!!.sendKeyEvent(
                KeyEvent(
                    0,
                    0,
                    0,
                    KeyEvent.KEYCODE_DEL,
                    0,
                    0,
                    0,
                    0,
                    KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
                )
            )
        }

    }



    inner class PopupListener : KeyboardListeners.PopupCallback {
        override fun onPageSelected(position: Int) {
        }

        override fun checkPopupShowing() {
            popup.isShowing

        }
    }

    /**
     * Requires the content view to be set first. Each findViewById result is cast to a non-null
     * type, so a missing id or a different view class throws. Listeners are attached right after
     * each lookup, so the lookup must stay before its listener.
     */
    fun initViews() {
        homeLayout =
            findViewById<View>(R.id.home) as LinearLayout
        defaultKeyboardLayout =
            findViewById<View>(R.id.defaultgujarati) as LinearLayout
        homeLayout.setOnClickListener {
            onMenuClick(this, it)
        }
        defaultKeyboardLayout.setOnClickListener {
            onAddKeyboardClick(this, it)
        }

        translator =
            findViewById<View>(R.id.translator) as LinearLayout
        translator.setOnClickListener {
            onTranslatorClick(this, it)
        }
        rateUs =
            findViewById<View>(R.id.rate_us) as LinearLayout
        rateUs.setOnClickListener {
            onRateClick(this, it)
        }
        moreApp =
            findViewById<View>(R.id.moreapp) as LinearLayout
        moreApp.setOnClickListener {
            onDeveloperClick(this, it)
        }
        aboutUsLayout =
            findViewById<View>(R.id.aboutus) as LinearLayout
        aboutUsLayout.setOnClickListener {
            resetKeyboard(this, it)
        }
        settingLayout =
            findViewById<View>(R.id.setting) as LinearLayout
        settingLayout.setOnClickListener {
            openImePreferences(this, it)
        }
        translateImage =
            findViewById<View>(R.id.transalate_img) as ImageView
        clearImage =
            findViewById<View>(R.id.clear_img) as ImageView
        settingButton =
            findViewById<View>(R.id.button_21) as ImageView
        translateImage.setOnClickListener {
            sendText(this, it)
        }

        // A plain tap on the edit field runs handleViewClick, unless onKeyTouch consumed the
        // touch.
        editText.setOnClickListener {
            handleViewClick(this, it)
        }
        // The lambda returns onKeyTouch's result. If it returns true, the EditText's own touch
        // handling is skipped, and so are the click and long-click listeners set around it.
        editText.setOnTouchListener { view, event ->
            onKeyTouch(this@MainActivity, view, event)

        }

        // The lambda's value is hideLayoutOnTouch's result, so it decides whether the long press
        // is consumed.
        editText.setOnLongClickListener {
            hideLayoutOnTouch(this, it)
        }
        // editLayout is not looked up in initViews. It must already be assigned before this call,
        // or this throws UninitializedPropertyAccessException.
        editLayout.setOnClickListener {
            showKeyboardPanel(this, it)
        }
        editLayout.setOnLongClickListener {
            hideSoftInputOnTouch(this, it)
        }

        clearImage!!.setOnClickListener {
            confirmDeleteText(this, it)
        }
        buttonEmoji =
            findViewById<View>(R.id.buttonEmoji) as ImageView

        buttonEmoji.setOnClickListener {
            onResetClick(this, it)
        }


        key01Button =
            findViewById<View>(R.id.button_01) as Button
        key02Button =
            findViewById<View>(R.id.button_02) as Button
        key03Button =
            findViewById<View>(R.id.button_03) as Button
        key04Button =
            findViewById<View>(R.id.button_04) as Button
        key05Button =
            findViewById<View>(R.id.button_05) as Button
        key06Button =
            findViewById<View>(R.id.button_06) as Button
        key07Button =
            findViewById<View>(R.id.button_07) as Button
        key08Button =
            findViewById<View>(R.id.button_08) as Button
        key09Button =
            findViewById<View>(R.id.button_09) as Button
        key00Button =
            findViewById<View>(R.id.button_00) as Button
        key1Button =
            findViewById<View>(R.id.button_1) as Button
        key2Button =
            findViewById<View>(R.id.button_2) as Button
        key3Button =
            findViewById<View>(R.id.button_3) as Button
        key4Button =
            findViewById<View>(R.id.button_4) as Button
        key5Button =
            findViewById<View>(R.id.button_5) as Button
        key6Button =
            findViewById<View>(R.id.button_6) as Button
        key7Button =
            findViewById<View>(R.id.button_7) as Button
        key8Button =
            findViewById<View>(R.id.button_8) as Button
        key9Button =
            findViewById<View>(R.id.button_9) as Button
        key0Button =
            findViewById<View>(R.id.button_0) as Button

        atButton =
            findViewById<View>(R.id.button_11) as Button
        hashButton =
            findViewById<View>(R.id.button_12) as Button
        dollarButton =
            findViewById<View>(R.id.button_13) as Button
        key14Button =
            findViewById<View>(R.id.button_14) as Button
        key15Button =
            findViewById<View>(R.id.button_15) as Button
        ampersandButton =
            findViewById<View>(R.id.button_16) as Button
        key17Button =
            findViewById<View>(R.id.button_17) as Button
        closeParenButton =
            findViewById<View>(R.id.button_18) as Button
        key19Button =
            findViewById<View>(R.id.button_19) as Button
        closeBraceButton =
            findViewById<View>(R.id.button_20) as Button

        exclamationButton =
            findViewById<View>(R.id.mbutton_11) as Button
        doubleQuoteButton =
            findViewById<View>(R.id.mbutton_12) as Button
        key23Button =
            findViewById<View>(R.id.mbutton_13) as Button
        colonButton =
            findViewById<View>(R.id.mbutton_14) as Button
        key25Button =
            findViewById<View>(R.id.mbutton_15) as Button
        degreeButton =
            findViewById<View>(R.id.mbutton_16) as Button
        key27Button =
            findViewById<View>(R.id.mbutton_17) as Button
        greaterThanButton =
            findViewById<View>(R.id.mbutton_18) as Button
        japaneseShiftButton =
            findViewById<View>(R.id.mbutton_19) as Button
        backspaceButton =
            findViewById<View>(R.id.mbutton_20) as Button
        // This is the same view as settingButton above, since both use R.id.button_21. Only this
        // reference gets a click listener, so a tap on button_21 goes to onShiftClick.
        button21Image =
            findViewById<View>(R.id.button_21) as ImageView
        asteriskButton =
            findViewById<View>(R.id.button_22) as Button
        key33Button =
            findViewById<View>(R.id.button_23) as Button
        endButton =
            findViewById<View>(R.id.button_24) as Button
        divideButton =
            findViewById<View>(R.id.button_25) as Button
        key36Button =
            findViewById<View>(R.id.button_26) as Button
        equalsButton =
            findViewById<View>(R.id.button_27) as Button
        key38Button =
            findViewById<View>(R.id.button_28) as Button
        aboutButton =
            findViewById<View>(R.id.button_29) as Button
        addKeyboardButton =
            findViewById<View>(R.id.button_31) as Button
        aboutUsButton =
            findViewById<View>(R.id.button_32) as Button
        spaceButton =
            findViewById<View>(R.id.button_33) as Button
        keyButton24 =
            findViewById<View>(R.id.button_34) as Button
        periodButton =
            findViewById<View>(R.id.button_35) as Button
        button36Image =
            findViewById<View>(R.id.button_36) as ImageView

        buttonDeleteImage =
            findViewById<View>(R.id.button_delete) as ImageView
        button21Layout =
            findViewById<View>(R.id.button_21_layout) as LinearLayout
        buttonDeleteLayout =
            findViewById<View>(R.id.button_delete_layout) as LinearLayout
        bottomLayout =
            findViewById<View>(R.id.buttonEmoji_layout) as LinearLayout
        button33Layout =
            findViewById<View>(R.id.button_33_layout) as LinearLayout
        // The space key's row layout has its own handler, onFontsClick. The button inside it,
        // button_33, types " " through the shared onClick.
        button33Layout.setOnClickListener() {
            onFontsClick(this, it)
        }
        button36Layout =
            findViewById<View>(R.id.button_36_layout) as LinearLayout

        openKeyboard =
            findViewById<View>(R.id.open_keyboard) as ImageView

        openKeyboard.setOnClickListener {
            onKeyboardToggleClick(this, it)
        }

        // Keys registered with `this` go to the activity's onClick. The key maps filled below are
        // keyed by these same view ids.
        key01Button!!.setOnClickListener(this)
        key02Button!!.setOnClickListener(this)
        key03Button!!.setOnClickListener(this)
        key04Button!!.setOnClickListener(this)
        key05Button!!.setOnClickListener(this)
        key06Button!!.setOnClickListener(this)
        key07Button!!.setOnClickListener(this)
        key08Button!!.setOnClickListener(this)
        key09Button!!.setOnClickListener(this)
        key00Button!!.setOnClickListener(this)
        key1Button!!.setOnClickListener(this)
        key2Button!!.setOnClickListener(this)
        key3Button!!.setOnClickListener(this)
        key4Button!!.setOnClickListener(this)
        key5Button!!.setOnClickListener(this)
        key6Button!!.setOnClickListener(this)
        key7Button!!.setOnClickListener(this)
        key8Button!!.setOnClickListener(this)
        key9Button!!.setOnClickListener(this)
        key0Button!!.setOnClickListener(this)
        atButton!!.setOnClickListener(this)
        hashButton!!.setOnClickListener(this)
        dollarButton!!.setOnClickListener(this)
        key14Button!!.setOnClickListener(this)
        key15Button!!.setOnClickListener(this)
        ampersandButton!!.setOnClickListener(this)
        key17Button!!.setOnClickListener(this)
        closeParenButton!!.setOnClickListener(this)
        key19Button!!.setOnClickListener(this)
        closeBraceButton!!.setOnClickListener(this)

        exclamationButton!!.setOnClickListener(this)
        doubleQuoteButton!!.setOnClickListener(this)
        key23Button!!.setOnClickListener(this)
        colonButton!!.setOnClickListener(this)
        key25Button!!.setOnClickListener(this)
        degreeButton!!.setOnClickListener(this)
        key27Button!!.setOnClickListener(this)
        greaterThanButton!!.setOnClickListener(this)
        japaneseShiftButton!!.setOnClickListener(this)
        // mbutton_20 is a typing key in all three maps, with key_30, shiftkey_30 and "/"
        // respectively.
        backspaceButton!!.setOnClickListener(this)
        button21Image.setOnClickListener {
            onShiftClick(this, it)
        }
        asteriskButton!!.setOnClickListener(this)
        key33Button!!.setOnClickListener(this)
        endButton!!.setOnClickListener(this)
        divideButton!!.setOnClickListener(this)
        key36Button!!.setOnClickListener(this)
        equalsButton!!.setOnClickListener(this)
        key38Button!!.setOnClickListener(this)
        aboutButton!!.setOnClickListener(this)
        // button_31 gets its own handler instead of the shared onClick and has no entry in any key
        // map. Its taps therefore never commit map text.
        addKeyboardButton!!.setOnClickListener {
            onNumberClick(this, it)
        }
        aboutUsButton!!.setOnClickListener(this)
        spaceButton!!.setOnClickListener(this)
        // button_34 likewise bypasses the shared onClick and has no key-map entry.
        keyButton24!!.setOnClickListener {
            onHideKeyboardClick(this, it)
        }
        periodButton!!.setOnClickListener(this)
        // button_36 is an ImageView, yet it still goes through the shared onClick. Its map entry
        // in all three maps is "\n".
        button36Image.setOnClickListener(this)

        // The lambda's value is onDeleteLongClick's result. Returning true consumes the long
        // press, so no click follows it.
        buttonDeleteImage.setOnLongClickListener {
            onDeleteLongClick(this, it)

        }
        // A plain tap on button_delete goes to the shared onClick. button_delete has no key-map
        // entry.
        buttonDeleteImage.setOnClickListener(this)

        // Text typed by each key, by button id: normal layout
        AppSettings.keyMap.put(R.id.button_01, resources.getString(R.string.key_01))
        AppSettings.keyMap.put(R.id.button_02, resources.getString(R.string.key_02))
        AppSettings.keyMap.put(R.id.button_03, resources.getString(R.string.key_03))
        AppSettings.keyMap.put(R.id.button_04, resources.getString(R.string.key_04))
        AppSettings.keyMap.put(R.id.button_05, resources.getString(R.string.key_05))
        AppSettings.keyMap.put(R.id.button_06, resources.getString(R.string.key_06))
        AppSettings.keyMap.put(R.id.button_07, resources.getString(R.string.key_07))
        AppSettings.keyMap.put(R.id.button_08, resources.getString(R.string.key_08))
        AppSettings.keyMap.put(R.id.button_09, resources.getString(R.string.key_09))
        AppSettings.keyMap.put(R.id.button_00, resources.getString(R.string.key_00))

        AppSettings.keyMap.put(R.id.button_1, resources.getString(R.string.key_1))
        AppSettings.keyMap.put(R.id.button_2, resources.getString(R.string.key_2))
        AppSettings.keyMap.put(R.id.button_3, resources.getString(R.string.key_3))
        AppSettings.keyMap.put(R.id.button_4, resources.getString(R.string.key_4))
        AppSettings.keyMap.put(R.id.button_5, resources.getString(R.string.key_5))
        AppSettings.keyMap.put(R.id.button_6, resources.getString(R.string.key_6))
        AppSettings.keyMap.put(R.id.button_7, resources.getString(R.string.key_7))
        AppSettings.keyMap.put(R.id.button_8, resources.getString(R.string.key_8))
        AppSettings.keyMap.put(R.id.button_9, resources.getString(R.string.key_9))
        AppSettings.keyMap.put(R.id.button_0, resources.getString(R.string.key_0))


        // button_11…button_20 use key_11…key_20 directly, with no offset, unlike the two blocks
        // below.
        AppSettings.keyMap.put(R.id.button_11, resources.getString(R.string.key_11))
        AppSettings.keyMap.put(R.id.button_12, resources.getString(R.string.key_12))
        AppSettings.keyMap.put(R.id.button_13, resources.getString(R.string.key_13))
        AppSettings.keyMap.put(R.id.button_14, resources.getString(R.string.key_14))
        AppSettings.keyMap.put(R.id.button_15, resources.getString(R.string.key_15))
        AppSettings.keyMap.put(R.id.button_16, resources.getString(R.string.key_16))
        AppSettings.keyMap.put(R.id.button_17, resources.getString(R.string.key_17))
        AppSettings.keyMap.put(R.id.button_18, resources.getString(R.string.key_18))
        AppSettings.keyMap.put(R.id.button_19, resources.getString(R.string.key_19))
        AppSettings.keyMap.put(R.id.button_20, resources.getString(R.string.key_20))

        // mbutton_11…mbutton_20 take strings key_21…key_30, which is their number plus 10. For
        // example, mbutton_14 gets key_24.
        AppSettings.keyMap.put(R.id.mbutton_11, resources.getString(R.string.key_21))
        AppSettings.keyMap.put(R.id.mbutton_12, resources.getString(R.string.key_22))
        AppSettings.keyMap.put(R.id.mbutton_13, resources.getString(R.string.key_23))
        AppSettings.keyMap.put(R.id.mbutton_14, resources.getString(R.string.key_24))
        AppSettings.keyMap.put(R.id.mbutton_15, resources.getString(R.string.key_25))
        AppSettings.keyMap.put(R.id.mbutton_16, resources.getString(R.string.key_26))
        AppSettings.keyMap.put(R.id.mbutton_17, resources.getString(R.string.key_27))
        AppSettings.keyMap.put(R.id.mbutton_18, resources.getString(R.string.key_28))
        AppSettings.keyMap.put(R.id.mbutton_19, resources.getString(R.string.key_29))
        AppSettings.keyMap.put(R.id.mbutton_20, resources.getString(R.string.key_30))

        // button_22…button_29 take key_32…key_39, also their number plus 10. For example,
        // button_25 gets key_35. No key uses key_31, and button_21 has no map entry because it is
        // the shift image.
        AppSettings.keyMap.put(R.id.button_22, resources.getString(R.string.key_32))
        AppSettings.keyMap.put(R.id.button_23, resources.getString(R.string.key_33))
        AppSettings.keyMap.put(R.id.button_24, resources.getString(R.string.key_34))
        AppSettings.keyMap.put(R.id.button_25, resources.getString(R.string.key_35))
        AppSettings.keyMap.put(R.id.button_26, resources.getString(R.string.key_36))
        AppSettings.keyMap.put(R.id.button_27, resources.getString(R.string.key_37))
        AppSettings.keyMap.put(R.id.button_28, resources.getString(R.string.key_38))
        AppSettings.keyMap.put(R.id.button_29, resources.getString(R.string.key_39))

        // These four keys type the same text in all three maps, so switching between normal,
        // shifted and number mode never changes them.
        AppSettings.keyMap.put(R.id.button_32, resources.getString(R.string.coma))
        AppSettings.keyMap.put(R.id.button_33, " ")
        AppSettings.keyMap.put(R.id.button_35, "\u3002")
        AppSettings.keyMap.put(R.id.button_36, "\n")

        // Shifted layout
        AppSettings.shiftKeyMap.put(R.id.button_01, resources.getString(R.string.shiftkey_01))
        // The shifted map covers the same ids as the normal map. Shift mode changes only which
        // table is read, not which keys exist.
        AppSettings.shiftKeyMap.put(R.id.button_02, resources.getString(R.string.shiftkey_02))
        AppSettings.shiftKeyMap.put(R.id.button_03, resources.getString(R.string.shiftkey_03))
        AppSettings.shiftKeyMap.put(R.id.button_04, resources.getString(R.string.shiftkey_04))
        AppSettings.shiftKeyMap.put(R.id.button_05, resources.getString(R.string.shiftkey_05))
        AppSettings.shiftKeyMap.put(R.id.button_06, resources.getString(R.string.shiftkey_06))
        AppSettings.shiftKeyMap.put(R.id.button_07, resources.getString(R.string.shiftkey_07))
        AppSettings.shiftKeyMap.put(R.id.button_08, resources.getString(R.string.shiftkey_08))
        AppSettings.shiftKeyMap.put(R.id.button_09, resources.getString(R.string.shiftkey_09))
        AppSettings.shiftKeyMap.put(R.id.button_00, resources.getString(R.string.shiftkey_00))

        AppSettings.shiftKeyMap.put(R.id.button_1, resources.getString(R.string.shiftkey_1))
        AppSettings.shiftKeyMap.put(R.id.button_2, resources.getString(R.string.shiftkey_2))
        AppSettings.shiftKeyMap.put(R.id.button_3, resources.getString(R.string.shiftkey_3))
        AppSettings.shiftKeyMap.put(R.id.button_4, resources.getString(R.string.shiftkey_4))
        AppSettings.shiftKeyMap.put(R.id.button_5, resources.getString(R.string.shiftkey_5))
        AppSettings.shiftKeyMap.put(R.id.button_6, resources.getString(R.string.shiftkey_6))
        AppSettings.shiftKeyMap.put(R.id.button_7, resources.getString(R.string.shiftkey_7))
        AppSettings.shiftKeyMap.put(R.id.button_8, resources.getString(R.string.shiftkey_8))
        AppSettings.shiftKeyMap.put(R.id.button_9, resources.getString(R.string.shiftkey_9))
        AppSettings.shiftKeyMap.put(R.id.button_0, resources.getString(R.string.shiftkey_0))


        // The shifted map follows the same offsets: mbutton_n gets shiftkey_(n+10), and
        // button_22…29 get shiftkey_32…39.
        AppSettings.shiftKeyMap.put(R.id.button_11, resources.getString(R.string.shiftkey_11))
        AppSettings.shiftKeyMap.put(R.id.button_12, resources.getString(R.string.shiftkey_12))
        AppSettings.shiftKeyMap.put(R.id.button_13, resources.getString(R.string.shiftkey_13))
        AppSettings.shiftKeyMap.put(R.id.button_14, resources.getString(R.string.shiftkey_14))
        AppSettings.shiftKeyMap.put(R.id.button_15, resources.getString(R.string.shiftkey_15))
        AppSettings.shiftKeyMap.put(R.id.button_16, resources.getString(R.string.shiftkey_16))
        AppSettings.shiftKeyMap.put(R.id.button_17, resources.getString(R.string.shiftkey_17))
        AppSettings.shiftKeyMap.put(R.id.button_18, resources.getString(R.string.shiftkey_18))
        AppSettings.shiftKeyMap.put(R.id.button_19, resources.getString(R.string.shiftkey_19))
        AppSettings.shiftKeyMap.put(R.id.button_20, resources.getString(R.string.shiftkey_20))

        AppSettings.shiftKeyMap.put(R.id.mbutton_11, resources.getString(R.string.shiftkey_21))
        AppSettings.shiftKeyMap.put(R.id.mbutton_12, resources.getString(R.string.shiftkey_22))
        AppSettings.shiftKeyMap.put(R.id.mbutton_13, resources.getString(R.string.shiftkey_23))
        AppSettings.shiftKeyMap.put(R.id.mbutton_14, resources.getString(R.string.shiftkey_24))
        AppSettings.shiftKeyMap.put(R.id.mbutton_15, resources.getString(R.string.shiftkey_25))
        AppSettings.shiftKeyMap.put(R.id.mbutton_16, resources.getString(R.string.shiftkey_26))
        AppSettings.shiftKeyMap.put(R.id.mbutton_17, resources.getString(R.string.shiftkey_27))
        AppSettings.shiftKeyMap.put(R.id.mbutton_18, resources.getString(R.string.shiftkey_28))
        AppSettings.shiftKeyMap.put(R.id.mbutton_19, resources.getString(R.string.shiftkey_29))
        AppSettings.shiftKeyMap.put(R.id.mbutton_20, resources.getString(R.string.shiftkey_30))

        AppSettings.shiftKeyMap.put(R.id.button_22, resources.getString(R.string.shiftkey_32))
        AppSettings.shiftKeyMap.put(R.id.button_23, resources.getString(R.string.shiftkey_33))
        AppSettings.shiftKeyMap.put(R.id.button_24, resources.getString(R.string.shiftkey_34))
        AppSettings.shiftKeyMap.put(R.id.button_25, resources.getString(R.string.shiftkey_35))
        AppSettings.shiftKeyMap.put(R.id.button_26, resources.getString(R.string.shiftkey_36))
        AppSettings.shiftKeyMap.put(R.id.button_27, resources.getString(R.string.shiftkey_37))
        AppSettings.shiftKeyMap.put(R.id.button_28, resources.getString(R.string.shiftkey_38))
        AppSettings.shiftKeyMap.put(R.id.button_29, resources.getString(R.string.shiftkey_39))

        AppSettings.shiftKeyMap.put(R.id.button_32, resources.getString(R.string.coma))
        AppSettings.shiftKeyMap.put(R.id.button_33, " ")
        AppSettings.shiftKeyMap.put(R.id.button_35, "\u3002")
        AppSettings.shiftKeyMap.put(R.id.button_36, "\n")

        // Numbers and symbols layout
        AppSettings.numberKeyMap.put(R.id.button_1, resources.getString(R.string.one))
        // The digit row button_1…button_0 types the strings one…zero in number mode.
        AppSettings.numberKeyMap.put(R.id.button_2, resources.getString(R.string.two))
        AppSettings.numberKeyMap.put(R.id.button_3, resources.getString(R.string.there))
        AppSettings.numberKeyMap.put(R.id.button_4, resources.getString(R.string.four))
        AppSettings.numberKeyMap.put(R.id.button_5, resources.getString(R.string.five))
        AppSettings.numberKeyMap.put(R.id.button_6, resources.getString(R.string.six))
        AppSettings.numberKeyMap.put(R.id.button_7, resources.getString(R.string.seven))
        AppSettings.numberKeyMap.put(R.id.button_8, resources.getString(R.string.eight))
        AppSettings.numberKeyMap.put(R.id.button_9, resources.getString(R.string.nine))
        AppSettings.numberKeyMap.put(R.id.button_0, resources.getString(R.string.zero))


        // numberKeyMap has no entries for button_01…button_00, unlike the normal and shifted maps.
        // In number mode those keys have nothing to look up here.
        AppSettings.numberKeyMap.put(R.id.button_11, "@")
        AppSettings.numberKeyMap.put(R.id.button_12, "#")
        AppSettings.numberKeyMap.put(R.id.button_13, "$")
        AppSettings.numberKeyMap.put(R.id.button_14, "\u20B9")
        AppSettings.numberKeyMap.put(R.id.button_15, "?")
        AppSettings.numberKeyMap.put(R.id.button_16, "&")
        AppSettings.numberKeyMap.put(R.id.button_17, "(")
        AppSettings.numberKeyMap.put(R.id.button_18, ")")
        AppSettings.numberKeyMap.put(R.id.button_19, "{")
        AppSettings.numberKeyMap.put(R.id.button_20, "}")

        // The mbutton row switches to punctuation in number mode, ending with "/" on mbutton_20.
        AppSettings.numberKeyMap.put(R.id.mbutton_11, "!")
        AppSettings.numberKeyMap.put(R.id.mbutton_12, "\"")
        AppSettings.numberKeyMap.put(R.id.mbutton_13, "'")
        AppSettings.numberKeyMap.put(R.id.mbutton_14, ":")
        AppSettings.numberKeyMap.put(R.id.mbutton_15, ";")
        AppSettings.numberKeyMap.put(R.id.mbutton_16, "\u00B0")
        AppSettings.numberKeyMap.put(R.id.mbutton_17, "<")
        AppSettings.numberKeyMap.put(R.id.mbutton_18, ">")
        AppSettings.numberKeyMap.put(R.id.mbutton_19, "_")
        AppSettings.numberKeyMap.put(R.id.mbutton_20, "/")

        AppSettings.numberKeyMap.put(R.id.button_22, "*")
        AppSettings.numberKeyMap.put(R.id.button_23, "-")
        AppSettings.numberKeyMap.put(R.id.button_24, "+")
        AppSettings.numberKeyMap.put(R.id.button_25, "\u00F7")
        AppSettings.numberKeyMap.put(R.id.button_26, "%")
        AppSettings.numberKeyMap.put(R.id.button_27, "=")
        AppSettings.numberKeyMap.put(R.id.button_28, "|")
        // This entry is two U+0964 danda characters, committed together as one two-character
        // string.
        AppSettings.numberKeyMap.put(R.id.button_29, "\u0964\u0964")

        AppSettings.numberKeyMap.put(R.id.button_32, resources.getString(R.string.coma))
        AppSettings.numberKeyMap.put(R.id.button_33, " ")
        AppSettings.numberKeyMap.put(R.id.button_35, "\u3002")
        AppSettings.numberKeyMap.put(R.id.button_36, "\n")

    }

}
