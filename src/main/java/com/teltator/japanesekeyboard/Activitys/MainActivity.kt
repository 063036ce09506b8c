package com.teltator.japanesekeyboard.Activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.text.Spannable
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teltator.japanesekeyboard.R
import com.teltator.japanesekeyboard.Keyboard.ImePreferences
import com.teltator.japanesekeyboard.Utils.MyEditText
import d2.AppPreferences
import o4.KeyboardAdapter
import r4.Constant
import r4.SessionManager
import r4.SettingsFlags
import s4.DatabaseHelper
import u4.InputHandlers
import u4.KeyboardListeners
import v4.KeyItem
import x4.ArrayComparator
import yuku.ambilwarna.AmbilWarnaDialog
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class MainActivity : AppCompatActivity(), View.OnClickListener,
    AmbilWarnaDialog.OnAmbilWarnaListener {
    lateinit var editLayout: LinearLayout
    private var key01Button: Button? = null
    private var key02Button: Button? = null
    private var key03Button: Button? = null
    private var key04Button: Button? = null
    private var key05Button: Button? = null
    private var key06Button: Button? = null
    private var key07Button: Button? = null
    private var key08Button: Button? = null
    private var key09Button: Button? = null
    private var key00Button: Button? = null
    private var key1Button: Button? = null

    private var key2Button: Button? = null
    private var key3Button: Button? = null
    private var fourButton: Button? = null
    private var fiveButton: Button? = null
    private var key6Button: Button? = null
    private var key7Button: Button? = null
    private var eightButton: Button? = null
    private var key9Button: Button? = null
    private var key0Button: Button? = null
    private var atButton: Button? = null
    private var hashButton: Button? = null
    private var dollarButton: Button? = null
    private var key14Button: Button? = null
    private var key15Button: Button? = null
    private var ampersandButton: Button? = null

    private var key17Button: Button? = null
    private var closeParenButton: Button? = null
    private var key19Button: Button? = null
    private var closeBraceButton: Button? = null
    private var exclamationButton: Button? = null
    private var doubleQuoteButton: Button? = null
    private var key23Button: Button? = null
    private var colonButton: Button? = null
    private var key25Button: Button? = null
    private var degreeButton: Button? = null
    private var key27Button: Button? = null
    private var keyButton24: Button? = null
    private lateinit var backspaceImage: ImageView

    private lateinit var clearImage: ImageView
    private lateinit var backspaceImage11: ImageView

    private var greaterThanButton: Button? = null
    private var japaneseShiftButton: Button? = null
    private var deleteButton: Button? = null
    lateinit var button36Layout: LinearLayout
    private var asteriskButton: Button? = null
    private var key33Button: Button? = null
    private var endButton: Button? = null
    private var divideButton: Button? = null
    private var key36Button: Button? = null
    private var equalsButton: Button? = null
    private var key38Button: Button? = null
    private var aboutButton: Button? = null
    private var addKeyboardButton: Button? = null
    private var aboutUsButton: Button? = null
    private var spaceButton: Button? = null
    private var periodButton: Button? = null

    lateinit var button21Layout: LinearLayout
    lateinit var arrowImageA: ImageView
    lateinit var arrowImageB: ImageView
    lateinit var arrowImageC: ImageView
    lateinit var arrowImageD: ImageView
    lateinit var arrowImageE: ImageView
    lateinit var arrowImageF: ImageView
    lateinit var arrowImageG: ImageView
    lateinit var arrowImageH: ImageView
    lateinit var arrowImageI: ImageView

    lateinit var bottomLayout: LinearLayout
    lateinit var aboutUsLayout: LinearLayout
    lateinit var arrowUpLayout: LinearLayout
    lateinit var popupWindow: PopupWindow

    lateinit var  buttonEmojiLayout: LinearLayout
    lateinit var  extraLayout: LinearLayout
    lateinit var  defaultKeyboardLayout: LinearLayout
    lateinit var  candidateLayout: LinearLayout
    lateinit var headerLayout: LinearLayout
    lateinit var keyRowLayout: LinearLayout

    lateinit var keyboardState: SessionManager
    /**
     * Starts on the "Japanese" layout until something switches it.
     */
    private var currentLayout = "Japanese"
    lateinit var popupLayout: LinearLayout

    lateinit var spannableText: Spannable
    lateinit var topLayout: LinearLayout
    lateinit var drawerLayout: DrawerLayout
    private lateinit var inputConnection: InputConnection
    private lateinit var composingConnection: InputConnection
    private lateinit var interstitialAd: AppPreferences
    private var selectionEnd = 0
    private var currentText = ""
    lateinit var currentKey: String
    private var logTag = "Japanese: "
    lateinit var dialog: KeyboardListeners
    private var isFirstState = true
    private var isSuggestionShown = true
    private var composingText = ""
    private var selectionStart = 0
    private var isDefaultState = true
    lateinit var candidateLayout2: LinearLayout

    private lateinit var dictionary: DatabaseHelper
    lateinit var candidateAdapter: KeyboardAdapter
    lateinit var candidateView: LinearLayout
    lateinit var gujaratiLayout: LinearLayout
    lateinit var layoutManager: LinearLayoutManager
    private lateinit var recyclerView: RecyclerView
    private lateinit var colorPicker: AmbilWarnaDialog

    /**
     * opnedFromMain is set before startActivity, so the flag is already in place when
     * KeyboardSetting starts.
     */
    private fun openKeyboardSettings(view: View) {
        val intent = Intent(this, KeyboardSetting::class.java)
        SettingsFlags.opnedFromMain = true
        // FLAG_ACTIVITY_NEW_TASK launches the settings screen as the root of a task rather than on
        // top of this activity's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun resetKeyboard(view: View) {
        showAdThenAboutUs()
        showAdOrAboutUs()
        // Clearing FLAG_FULLSCREEN comes after the two calls above, which brings the status bar
        // back.
        this.window
            .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun openImePreferences(view: View) {
        val intent = Intent(this, ImePreferences::class.java)
        startActivity(intent)
    }
    /**
     * Commits a tapped candidate's text with newCursorPosition 1, which puts the cursor just after
     * the inserted text. A null item commits nothing. Any exception, including the one from !! on
     * a null connection, is printed and swallowed.
     */
    inner class CandidateClickListener : InputHandlers.CommitCallback {
        override fun onCandidateCommit(item: KeyItem?) {
            try {
                item?.let {
                    val inputConnection = getInputConnection()!!
                    inputConnection.commitText(it.text, 1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    inner class BackspaceClickListener : KeyboardListeners.BackspaceListener {
        override fun onBackspace(v: View) {
            // Device, scancode, meta state and repeat count are all 0. FLAG_KEEP_TOUCH_MODE keeps
            // the focused view from leaving touch mode when this key event arrives.
            val inputConnection = getInputConnection()!!
            // Sends a delete key press as coming from the soft keyboard
            inputConnection.sendKeyEvent(
                KeyEvent(
                    0L,
                    0L,
                    KeyEvent.ACTION_DOWN,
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


    private fun sendText(view: View) {
        // The predicate strips every leading and trailing char at or below U+0020, control chars
        // included, so "\t hi \n" becomes "hi". The trimmed value is written back so the field
        // shows what will be sent.
        Constant.text = sharedEditText.text.toString().trim { it <= ' ' }
        sharedEditText.setText(Constant.text)
        // Text that was empty or all whitespace gets a toast and is not sent.
        if (Constant.text.length > 0) {
            try {
                // Spaces become '+' and non-ASCII text is percent-encoded as UTF-8 bytes, so "a b"
                // gives "a+b" and "é" gives "%C3%A9". Every JVM must support UTF-8, so the catch
                // is not expected to run.
                val strUrl = URLEncoder.encode(Constant.text, "utf-8")
                setThemeName(strUrl)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            // The field is cleared only after its trimmed value has been copied into
            // Constant.text.
            sharedEditText.setText("")

            if (Constant.isNetworkConnected(this)) {
                val mAsync = SendTextTask()
                mAsync.execute(sharedEditText.text.toString())
            }
            Constant.setTextSent(true)
        } else {
            Toast.makeText(applicationContext, "Please Enter the text", Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * Click handling and touch handling both end in switchToPanel.
     */
    private fun handleViewClick(view: View) {
        switchToPanel(view)
    }



    /**
     * Puts the shifted label on every key from the shiftkey_* strings. Every button field must be
     * bound before this runs, or the first unbound one throws NullPointerException.
     */
    private fun updateKeyLabels() {
        // The white arrow is used only when Constant.currentTheme and the session's current theme
        // compare equal; otherwise the plain arrow is used.
        if (ArrayComparator.areEqual(Constant.currentTheme, getSessionManager().currentTheme)) {
            getButton21().setImageResource(R.drawable.ic_arrow_up_bold_white)
        } else {
            getButton21().setImageResource(R.drawable.ic_arrow_up_bold)
        }
        getRow1Layout().visibility = View.VISIBLE
        // aboutButton is hidden here but still gets its label further down.
        aboutButton!!.visibility = View.GONE
        key01Button!!.text = resources.getString(R.string.shiftkey_01)
        key02Button!!.text = resources.getString(R.string.shiftkey_02)
        key03Button!!.text = resources.getString(R.string.shiftkey_03)
        key04Button!!.text = resources.getString(R.string.shiftkey_04)
        key05Button!!.text = resources.getString(R.string.shiftkey_05)
        key06Button!!.text = resources.getString(R.string.shiftkey_06)
        key07Button!!.text = resources.getString(R.string.shiftkey_07)
        key08Button!!.text = resources.getString(R.string.shiftkey_08)
        key09Button!!.text = resources.getString(R.string.shiftkey_09)
        key00Button!!.text = resources.getString(R.string.shiftkey_00)
        key1Button!!.text = resources.getString(R.string.shiftkey_1)
        key2Button!!.text = resources.getString(R.string.shiftkey_2)
        key3Button!!.text = resources.getString(R.string.shiftkey_3)
        fourButton!!.text = resources.getString(R.string.shiftkey_4)
        fiveButton!!.text = resources.getString(R.string.shiftkey_5)
        key6Button!!.text = resources.getString(R.string.shiftkey_6)
        key7Button!!.text = resources.getString(R.string.shiftkey_7)
        eightButton!!.text = resources.getString(R.string.shiftkey_8)
        key9Button!!.text = resources.getString(R.string.shiftkey_9)
        key0Button!!.text = resources.getString(R.string.shiftkey_0)
        atButton!!.text = resources.getString(R.string.shiftkey_11)
        hashButton!!.text = resources.getString(R.string.shiftkey_12)
        dollarButton!!.text = resources.getString(R.string.shiftkey_13)
        key14Button!!.text = resources.getString(R.string.shiftkey_14)
        key15Button!!.text = resources.getString(R.string.shiftkey_15)
        ampersandButton!!.text = resources.getString(R.string.shiftkey_16)
        key17Button!!.text = resources.getString(R.string.shiftkey_17)
        closeParenButton!!.text = resources.getString(R.string.shiftkey_18)
        key19Button!!.text = resources.getString(R.string.shiftkey_19)
        closeBraceButton!!.text = resources.getString(R.string.shiftkey_20)
        exclamationButton!!.text = resources.getString(R.string.shiftkey_21)
        doubleQuoteButton!!.text = resources.getString(R.string.shiftkey_22)
        key23Button!!.text = resources.getString(R.string.shiftkey_23)
        colonButton!!.text = resources.getString(R.string.shiftkey_24)
        key25Button!!.text = resources.getString(R.string.shiftkey_25)
        degreeButton!!.text = resources.getString(R.string.shiftkey_26)
        key27Button!!.text = resources.getString(R.string.shiftkey_27)
        greaterThanButton!!.text = resources.getString(R.string.shiftkey_28)
        japaneseShiftButton!!.text = resources.getString(R.string.shiftkey_29)
        deleteButton!!.text = resources.getString(R.string.shiftkey_30)
        asteriskButton!!.text = resources.getString(R.string.shiftkey_32)
        key33Button!!.text = resources.getString(R.string.shiftkey_33)
        endButton!!.text = resources.getString(R.string.shiftkey_34)
        divideButton!!.text = resources.getString(R.string.shiftkey_35)
        key36Button!!.text = resources.getString(R.string.shiftkey_36)
        equalsButton!!.text = resources.getString(R.string.shiftkey_37)
        key38Button!!.text = resources.getString(R.string.shiftkey_38)
        aboutButton!!.text = resources.getString(R.string.shiftkey_39)
        addKeyboardButton!!.text = resources.getString(R.string.number)
        aboutUsButton!!.text = resources.getString(R.string.coma)
        // Space and period are literals rather than string resources, so they stay the same in
        // every locale.
        spaceButton!!.text = " "
        periodButton!!.text = "."
    }
    /**
     * The event goes to the button's own onTouchEvent first so its pressed state and click
     * handling still happen. Returning true consumes it. switchToPanel runs for every motion
     * event, so down, move and up each call it.
     */
    private fun onKeyTouch(btn: View, event: MotionEvent): Boolean {
        btn.onTouchEvent(event)
        switchToPanel(btn)
        return true
    }

    inner class PopupListener :
        KeyboardListeners.PageListener {
        override fun onPageSelected(position: Int) {

        }
        override fun checkPopupShowing() {
            val showing = getPopup().isShowing
        }
    }


    /**
     * sharedEditText is static, so it outlives any one MainActivity instance. The annotation
     * silences lint's StaticFieldLeak check for it. Reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        private lateinit var anchorRect: Rect
        @SuppressLint("StaticFieldLeak")
        lateinit var sharedEditText: MyEditText
    }
}
