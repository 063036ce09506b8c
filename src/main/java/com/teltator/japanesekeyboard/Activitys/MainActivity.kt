/*
 * Runs a Japanese keyboard built from ordinary buttons inside the activity, typing into a shared
 * rich-text field through an InputConnection made from that field. Key taps go to onClick, which
 * takes the typed text from one of three id-to-text maps chosen by currentLayout, looks the word
 * before the cursor up in the dictionary and refreshes the suggestion list; the shift and number
 * keys only swap labels and flags. Formatting buttons store the selection in selectionStart and
 * selectionEnd and later apply size, font or colour spans to that range, placing their popups
 * against the shared anchorRect. The send button posts the text to a translation endpoint in
 * SendTextTask and opens Translator, and interstitial ads come before Translator and About Us
 * through callbacks attached just before they are shown. onCreate must set up the edit field,
 * panels, database and connection before initViews wires the keys and applyTheme colours them.
 */
package com.teltator.japanesekeyboard.Activitys

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.SQLException
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.teltator.japanesekeyboard.Keyboard.ImePreferences
import com.teltator.japanesekeyboard.R
import com.teltator.japanesekeyboard.Utils.MyEditText
import database.DatabaseHelper
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import o4.KeyboardAdapter
import org.apache.http.client.methods.HttpPost
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.params.HttpProtocolParams
import org.json.JSONException
import org.json.JSONObject
import prefs.RatePrefs
import r4.AppSettings
import r4.Constant
import r4.CustomTypefaceSpan
import r4.SessionManager
import r4.SettingsFlags
import rating.RateDialog
import util.SoundVibrationPrefs
import u4.InputHandlers
import u4.KeyboardListeners
import v4.KeyItem
import yuku.ambilwarna.AmbilWarnaDialog

//Contains Japanese Key buttons


@Suppress("DEPRECATION", "NAME_SHADOWING", "UNUSED_EXPRESSION")

class MainActivity : AppCompatActivity(), View.OnClickListener, AmbilWarnaDialog.OnAmbilWarnaListener {
    /**
     * Wraps the edit field. initViews makes a tap here hide the system keyboard and show
     * keyboardPanel, while a long press only hides the system keyboard. It is looked up in
     * onCreate, before initViews reads it.
     */
    lateinit var editLayout: LinearLayout

    /**
     * Backspace icon. A tap goes through onClick's delete branch and a long press goes to
     * onDeleteLongClick. applyKeyTheme swaps its icon between the black and white versions for
     * light and dark themes.
     */
    private lateinit var buttonDelete: ImageView

    /**
     * Clear icon. confirmDeleteText asks before emptying the edit field, and shows a toast instead
     * when the field is already empty.
     */
    private lateinit var clearImage: ImageView
    private lateinit var backspaceImage11: ImageView

    /**
     * Container of the enter key. applyKeyTheme gives it the special-key background, while the
     * enter image itself is button36.
     */
    lateinit var button36Layout: LinearLayout

    /**
     * Container of the shift arrow. It takes the special-key background, and the arrow inside it,
     * button21, is the view that carries the shift listener.
     */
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

    /**
     * Container of the emoji icon, given the special-key background in applyKeyTheme.
     */
    lateinit var buttonEmojiLayout: LinearLayout
    lateinit var aboutUsLayout: LinearLayout
    lateinit var arrowUpLayout: LinearLayout
    /**
     * The font-size or font-list popup opened most recently. Each opening creates a new
     * PopupWindow and replaces this reference, and nothing in this class dismisses it.
     */
    lateinit var popupWindow: PopupWindow

    lateinit var  extraLayout: LinearLayout
    lateinit var  defaultKeyboardLayout: LinearLayout
    lateinit var  candidateLayout: LinearLayout
    lateinit var headerLayout: LinearLayout
    lateinit var keyRowLayout: LinearLayout

    /**
     * Created in onCreate before setupViews and initViews. Its currentTheme() name decides the
     * drawables and colours in applyTheme and applyKeyTheme, and the shift-arrow icon in both
     * label methods.
     */
    lateinit var sessionManager: SessionManager
    /**
     * One of "Japanese", "Japanese_Shift" or "Japanese_No", and onClick reads keyMap, shiftKeyMap
     * or numberKeyMap to match. Only onShiftClick and onNumberClick change it, and each change
     * comes with a label refresh so that labels and typed text agree.
     */
    private var currentLayout = "Japanese"

    /**
     * Holds the edit field's current Editable while an apply*Font method adds a span. Each of
     * those methods reassigns it first, so a pick works on the field's text as it is at that
     * moment.
     */
    lateinit var spannableText: Spannable
    lateinit var topLayout: LinearLayout
    lateinit var drawerLayout: DrawerLayout
    /**
     * End of the range that the size, font and colour tools format. It is captured together with
     * selectionStart when the popup or picker opens, and later edits to the text do not move it.
     */
    private var selectionEnd = 0
    private var logTag = "Japanese: "
    /**
     * True while the shifted labels are showing. onShiftClick flips it, and onNumberClick clears
     * it when leaving the number layout.
     */
    private var isShifted = false
    /**
     * False only while the number layout is showing. onNumberClick flips it and onShiftClick sets
     * it back to true.
     */
    private var isKanaLayout = true
    private var selectionStart = 0
    private var isDefaultState = true
    lateinit var candidateLayout2: LinearLayout

    private lateinit var dictionary: DatabaseHelper
    lateinit var candidateAdapter: KeyboardAdapter
    lateinit var candidateView: LinearLayout
    /**
     * The in-app key panel (R.id.guj), found in onCreate. Its visibility is the on-screen state of
     * the keys: the hide helpers show it, while the hide key, the toggle, onRestart and a back
     * press in onKeyDown hide it.
     */
    lateinit var keyboardPanel: LinearLayout
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Horizontal suggestion list set up in setupViews. showSuggestions gives it a new adapter each
     * time it runs.
     */
    private lateinit var suggestionRecyclerView: RecyclerView

    /**
     * Sets the shared SettingsFlags.opnedFromMain flag to true before launching KeyboardSetting
     * with FLAG_ACTIVITY_NEW_TASK. The settings item in onOptionsItemSelected launches the same
     * screen without touching the flag.
     */
    private fun openKeyboardSettings(view: View) {
        val intent = Intent(this, KeyboardSetting::class.java)
        SettingsFlags.opnedFromMain = true
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * showAdThenAboutUs first attaches the AboutUS callback to any ad already loaded and starts
     * loading another. showAdOrAboutUs then shows that ad, whose callback opens AboutUS, or opens
     * AboutUS at once when no ad is loaded. The callback has to be in place before show is called,
     * which is why the two calls come in this order.
     */
    private fun openAboutUs(view: View) {
        showAdThenAboutUs()
        showAdOrAboutUs()
        // FLAG_FULLSCREEN is cleared on this window after the navigation has been started.
        this.window
            .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun openImePreferences(view: View) {
        val intent = Intent(this, ImePreferences::class.java)
        startActivity(intent)
    }

    /**
     * Runs when the translate icon is tapped. If the field is empty after trimming, only a toast
     * is shown. Otherwise the text is stored in Constant.text, the field is cleared, and
     * SendTextTask is started only when Constant reports a network connection.
     */
    private fun sendText(view: View) {
        // Trimming with it <= ' ' strips leading and trailing spaces and control characters, so '
        // hello' followed by a newline becomes 'hello'. The trimmed text is also written back into
        // the field before any further check.
        Constant.text = sharedEditText.text.toString().trim { it <= ' ' }
        sharedEditText.setText(Constant.text)
        if (Constant.text.length > 0) {
            try {
                // currentText gets the URL-encoded form, so "a b" becomes "a+b". If encoding
                // throws, currentText keeps its previous value.
                currentText = URLEncoder.encode(Constant.text, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            sharedEditText.setText("")

            if (Constant.isNetworkConnected(this)) {
                // Constructing SendTextTask runs its init block right here on the main thread. The
                // ad or Translator navigation therefore starts before onPreExecute and before the
                // network request.
                SendTextTask().execute(Constant.text)
            }
            // The text is marked as sent even when there is no connection and no task was started.
            Constant.setTextSent(true)
        } else {
            Toast.makeText(applicationContext, "Please Enter the text", Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * Click handling and touch handling both end in hideSoftInputAndShowLayout.
     */
    private fun handleViewClick(view: View) {
        hideSoftInputAndShowLayout(this, view)
    }

    /**
     * Puts the shifted labels (the shiftkey_* strings) on the keys and shows row 1 again, which
     * the number layout hides. Only labels change here. The text a key types comes from
     * shiftKeyMap in onClick, which initViews builds from the same strings.
     */
    private fun showShiftKeyLabels() {
        // The white arrow is used only on a dark theme; otherwise the plain arrow is used.
        if (AppSettings.darkThemes().contains(sessionManager.currentTheme())) {
            button21.setImageResource(R.drawable.ic_arrow_up_bold_white)
        } else {
            button21.setImageResource(R.drawable.ic_arrow_up_bold)
        }
        symbolPanel.visibility = View.VISIBLE
        // key39Button is hidden here but still gets its label further down.
        key39Button!!.visibility = View.GONE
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
        key29Button!!.text = resources.getString(R.string.shiftkey_29)
        key30Button!!.text = resources.getString(R.string.shiftkey_30)
        // The string suffix skips 31: asteriskButton gets shiftkey_32 right after key30Button's
        // shiftkey_30. shiftKeyMap uses the same numbering.
        asteriskButton!!.text = resources.getString(R.string.shiftkey_32)
        key33Button!!.text = resources.getString(R.string.shiftkey_33)
        key34Button!!.text = resources.getString(R.string.shiftkey_34)
        divideButton!!.text = resources.getString(R.string.shiftkey_35)
        key36Button!!.text = resources.getString(R.string.shiftkey_36)
        equalsButton!!.text = resources.getString(R.string.shiftkey_37)
        key38Button!!.text = resources.getString(R.string.shiftkey_38)
        key39Button!!.text = resources.getString(R.string.shiftkey_39)
        // The number, comma, space and period labels are the same in the kana and shifted layouts.
        numberButton!!.text = resources.getString(R.string.number)
        commaButton!!.text = resources.getString(R.string.coma)
        spaceButton!!.text = " "
        periodButton!!.text = "."
    }
    /**
     * The event goes to the button's own onTouchEvent first so its pressed state and click
     * handling still happen. Returning true consumes it. hideSoftInputAndShowLayout runs for every motion
     * event, so down, move and up each call it.
     */
    private fun onKeyTouch(btn: View, event: MotionEvent): Boolean {
        btn.onTouchEvent(event)
        hideSoftInputAndShowLayout(this, btn)
        return true
    }

    /**
     * Static state shared by every instance: the edit field, the popup anchor rectangle, and
     * helpers that take the activity as a parameter instead of using this.
     */
    companion object {
        /**
         * Set in onCreate, and a newer MainActivity overwrites it. Inner classes, the font and
         * colour helpers, and onClick all read and write the field through this one reference.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var sharedEditText: MyEditText

        /**
         * Screen rectangle that the popups are placed against. getViewRect and setAnchorRect write
         * it, and both popup methods read it with !!.
         */
        private var anchorRect: Rect? = null

        @SuppressLint("StaticFieldLeak")
        fun getViewRect(view: View?): Rect? {
            val location = IntArray(2)
            if (view == null) return null
            try {
                view.getLocationOnScreen(location)
            } catch (e: NullPointerException) {
                return null
            }
            anchorRect = Rect()
            anchorRect!!.left = location[0]
            anchorRect!!.top = location[1]
            anchorRect!!.right = anchorRect!!.left + view.width
            anchorRect!!.bottom = anchorRect!!.top + view.height
            return anchorRect

        }

        /**
         * Long press on the edit field: hides keyboardPanel and returns false. The long click is
         * left unconsumed, so the field's own long-press handling still runs.
         */
        private fun hideKeyboardPanel(activity: MainActivity, view: View): Boolean {
            activity.keyboardPanel.visibility = View.GONE
            return false
        }

        /**
         * Hides the system keyboard using the given view's window token, records that in
         * keyboardVisible and shows keyboardPanel, so the in-app keys take the system keyboard's
         * place. The view must not be null.
         */
        private fun hideSoftInputAndShowLayout(activity: MainActivity, view: View?) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view!!.windowToken, 0)
            activity.keyboardVisible = false
            activity.keyboardPanel.visibility = View.VISIBLE
        }

        private fun hideSoftInputOnTouch(activity: MainActivity, v: View): Boolean {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
            activity.keyboardVisible = false
            // Returns false after hiding the soft input. Unlike the helper above, it does not show
            // keyboardPanel.
            return false
        }

        /**
         * For a non-empty field, asks with a dialog that back presses and outside taps cannot
         * cancel. Yes clears the field through clearTextOnConfirm and No only dismisses the
         * dialog. AppSettings.suggestions is cleared straight away in every case, before the user
         * answers.
         */
        private fun confirmDeleteText(activity: MainActivity, view: View){
            if (sharedEditText!!.text.length > 0) {
                val builder = AlertDialog.Builder(activity)
                builder.setMessage("Are you sure you want to Delete?")
                    .setCancelable(false)
                    .setPositiveButton(
                        "Yes"){
                        di, i -> clearTextOnConfirm(di, i)
                    }
                    .setNegativeButton(
                        "No"
                    ) { dialog, id -> dismissDialog(dialog, id) }
                val alert = builder.create()
                alert.show()
            } else {
                Toast.makeText(
                    activity.applicationContext, "Please write something!",
                    Toast.LENGTH_LONG
                ).show()
            }
            AppSettings.suggestions.clear()
        }

        /**
         * Yes handler: empties the field. The dialog interface and the button id are not used.
         */
        private fun clearTextOnConfirm(di: DialogInterface,  id: Int){
            sharedEditText!!.setText("")
        }

        private fun dismissDialog(dialog: DialogInterface, id: Int) {
            dialog.dismiss()
        }

        var windowRect: Rect? = null
            private set
    }

    /**
     * Whether the system keyboard is meant to be up; it starts as true. The hide helpers set it to
     * false and onKeyboardToggleClick flips it.
     */
    private var keyboardVisible = true

    lateinit var mainLayout: LinearLayout

    // Restores the default label of every key
    private fun showKanaKeyLabels() {
        // button21 gets the white arrow on a dark theme, and the plain arrow otherwise.
        if (AppSettings.darkThemes().contains(sessionManager.currentTheme()))
            button21.setImageResource(R.drawable.ic_arrow_up_bold_outline_white)
        else
            button21.setImageResource(R.drawable.ic_arrow_up_bold_outline)
        symbolPanel.visibility = View.VISIBLE
        // key39Button is hidden but still gets its label below.
        key39Button!!.visibility = View.GONE
        // Labels come from the key_* strings, the same strings initViews builds keyMap from, so
        // each letter key's label matches what it types in the "Japanese" layout.
        key01Button!!.text = resources.getString(R.string.key_01)
        key02Button!!.text = resources.getString(R.string.key_02)
        key03Button!!.text = resources.getString(R.string.key_03)
        key04Button!!.text = resources.getString(R.string.key_04)
        key05Button!!.text = resources.getString(R.string.key_05)
        key06Button!!.text = resources.getString(R.string.key_06)
        key07Button!!.text = resources.getString(R.string.key_07)
        key08Button!!.text = resources.getString(R.string.key_08)
        key09Button!!.text = resources.getString(R.string.key_09)
        key00Button!!.text = resources.getString(R.string.key_00)
        key1Button!!.text = resources.getString(R.string.key_1)
        key2Button!!.text = resources.getString(R.string.key_2)
        key3Button!!.text = resources.getString(R.string.key_3)
        fourButton!!.text = resources.getString(R.string.key_4)
        fiveButton!!.text = resources.getString(R.string.key_5)
        key6Button!!.text = resources.getString(R.string.key_6)
        key7Button!!.text = resources.getString(R.string.key_7)
        eightButton!!.text = resources.getString(R.string.key_8)
        key9Button!!.text = resources.getString(R.string.key_9)
        key0Button!!.text = resources.getString(R.string.key_0)
        atButton!!.text = resources.getString(R.string.key_11)
        hashButton!!.text = resources.getString(R.string.key_12)
        dollarButton!!.text = resources.getString(R.string.key_13)
        key14Button!!.text = resources.getString(R.string.key_14)
        key15Button!!.text = resources.getString(R.string.key_15)
        ampersandButton!!.text = resources.getString(R.string.key_16)
        key17Button!!.text = resources.getString(R.string.key_17)
        closeParenButton!!.text = resources.getString(R.string.key_18)
        key19Button!!.text = resources.getString(R.string.key_19)
        closeBraceButton!!.text = resources.getString(R.string.key_20)
        exclamationButton!!.text = resources.getString(R.string.key_21)
        doubleQuoteButton!!.text = resources.getString(R.string.key_22)
        key23Button!!.text = resources.getString(R.string.key_23)
        colonButton!!.text = resources.getString(R.string.key_24)
        key25Button!!.text = resources.getString(R.string.key_25)
        degreeButton!!.text = resources.getString(R.string.key_26)
        key27Button!!.text = resources.getString(R.string.key_27)
        greaterThanButton!!.text = resources.getString(R.string.key_28)
        key29Button!!.text = resources.getString(R.string.key_29)
        key30Button!!.text = resources.getString(R.string.key_30)
        // As in the shifted labels, key_31 is skipped and asteriskButton takes key_32.
        asteriskButton!!.text = resources.getString(R.string.key_32)
        key33Button!!.text = resources.getString(R.string.key_33)
        key34Button!!.text = resources.getString(R.string.key_34)
        divideButton!!.text = resources.getString(R.string.key_35)
        key36Button!!.text = resources.getString(R.string.key_36)
        equalsButton!!.text = resources.getString(R.string.key_37)
        key38Button!!.text = resources.getString(R.string.key_38)
        key39Button!!.text = resources.getString(R.string.key_39)
        commaButton!!.text = resources.getString(R.string.coma)
        spaceButton!!.text = " "
        periodButton!!.text = "."
        numberButton!!.text = resources.getString(R.string.number)
    }

    /**
     * Builds a new KeyboardListeners over keyboardPanel on every tap and replaces popup with it.
     * It then runs initialize and prepare and attaches the commit, delete and popup callbacks. The
     * commit and delete callbacks write through inputConnection.
     */
    private fun showEmojiPopup() {
            popup = KeyboardListeners(keyboardPanel, this)
            popup.initialize()
            popup.prepare()
            popup.setCommitCallback(CandidateClickListener())
            popup.setDeleteListener(BackspaceClickListener())
            popup.setPopupCallback(PopupListener())
        }

    // Shows the number layout: row 1 is hidden and each key takes its label from the number map
    private fun showNumberKeyLabels() {
        symbolPanel.visibility = View.GONE
        val numbers = AppSettings.numberKeyMap
        // Walks numberKeyMap by index, so for example button_11 gets "@". Ids whose view is not a
        // Button, such as the enter image button_36, are skipped by the safe cast, and keys
        // missing from the map keep their current labels. initViews must already have filled the
        // map.
        for (i in 0 until numbers.size()) {
            (findViewById<View>(numbers.keyAt(i)) as? Button)?.text = numbers.valueAt(i)
        }
    }

    /**
     * Key buttons, each bound to one fixed layout id in initViews. A field's name does not set its
     * label, which comes from string resources or the key maps; for example atButton is button_11
     * and shows key_11.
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
    private lateinit var key29Button: Button
    private lateinit var key30Button: Button
    private lateinit var asteriskButton: Button
    private lateinit var key33Button: Button
    private lateinit var key34Button: Button
    private lateinit var divideButton: Button
    private lateinit var key36Button: Button
    private lateinit var equalsButton: Button
    private lateinit var key38Button: Button
    private lateinit var key39Button: Button
    private lateinit var numberButton: Button
    private lateinit var commaButton: Button
    private lateinit var spaceButton: Button
    /**
     * button_34. It has no key-map entry, and a tap on it goes to onHideKeyboardClick instead of
     * onClick.
     */
    private lateinit var hideKeyboardButton: Button
    private lateinit var periodButton: Button

    /**
     * Themes every key. Normal keys get keyBg, special keys and containers get backgroundSpecial,
     * and the space container gets keyBg. background is a colour value that has already been
     * resolved, while candidateBg is a colour resource id. Light and dark themes then pick an icon
     * set and a text colour, and malachite_font overrides the dark text colour. A theme in neither
     * list keeps its current icons and text colours.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun applyKeyTheme(background: Int, keyBg: Int, backgroundSpecial: Int, candidateBg: Int) {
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
        key29Button.background = resources.getDrawable(keyBg)
        key30Button.background = resources.getDrawable(keyBg)
        asteriskButton!!.background = resources.getDrawable(keyBg)
        key33Button!!.background = resources.getDrawable(keyBg)
        key34Button.background = resources.getDrawable(keyBg)
        divideButton!!.background = resources.getDrawable(keyBg)
        key36Button.background = resources.getDrawable(keyBg)
        equalsButton!!.background = resources.getDrawable(keyBg)
        key38Button!!.background = resources.getDrawable(keyBg)
        key39Button!!.background = resources.getDrawable(keyBg)

        // Non-letter keys share the special background. The space container is the exception and
        // takes keyBg.
        numberButton.background = resources.getDrawable(backgroundSpecial)
        commaButton!!.background = resources.getDrawable(backgroundSpecial)
        hideKeyboardButton.background = resources.getDrawable(backgroundSpecial)
        periodButton.background = resources.getDrawable(backgroundSpecial)
        button21Layout!!.background = resources.getDrawable(backgroundSpecial)
        deleteLayout!!.background = resources.getDrawable(backgroundSpecial)
        buttonEmojiLayout!!.background = resources.getDrawable(backgroundSpecial)
        button33Layout!!.background = resources.getDrawable(keyBg)
        button36Layout!!.background = resources.getDrawable(backgroundSpecial)

        if (sessionManager!!.currentTheme() in AppSettings.colorThemes()) {
            // keyboardPanel takes the raw colour value, while candidateView takes a colour looked
            // up from a resource id.
            keyboardPanel!!.setBackgroundColor(background)
            candidateView!!.setBackgroundColor(resources.getColor(candidateBg))
        }

        if (sessionManager!!.currentTheme() in AppSettings.lightThemes()) {
            // View.setForeground exists only from API 23, so on older devices the settings icon
            // keeps the foreground it already has.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                settingAppIcon.foreground = resources.getDrawable(R.drawable.ic_setting_black)
            }
            // The space key's label is a single blank, so its look comes from this background
            // drawable.
            spaceButton.background = resources.getDrawable(R.drawable.ic_keyboard_space)
            button36!!.setImageResource(R.drawable.ic_keyboard_return)
            button21!!.setImageResource(R.drawable.ic_arrow_up_bold_outline)
            buttonEmoji!!.setImageResource(R.drawable.ic_emoticon_outline)
            buttonDelete!!.setImageResource(R.drawable.ic_backspace)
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
            key29Button.setTextColor(Color.BLACK)
            key30Button.setTextColor(Color.BLACK)
            asteriskButton!!.setTextColor(Color.BLACK)
            key33Button!!.setTextColor(Color.BLACK)
            key34Button.setTextColor(Color.BLACK)
            divideButton!!.setTextColor(Color.BLACK)
            key36Button.setTextColor(Color.BLACK)
            equalsButton!!.setTextColor(Color.BLACK)
            key38Button!!.setTextColor(Color.BLACK)
            key39Button!!.setTextColor(Color.BLACK)
            numberButton.setTextColor(Color.BLACK)
            commaButton!!.setTextColor(Color.BLACK)
            spaceButton.setTextColor(Color.BLACK)
            hideKeyboardButton.setTextColor(Color.BLACK)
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

        } else if (sessionManager!!.currentTheme() in AppSettings.darkThemes()) {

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
            key29Button.setTextColor(Color.WHITE)
            key30Button.setTextColor(Color.WHITE)
            asteriskButton!!.setTextColor(Color.WHITE)
            key33Button!!.setTextColor(Color.WHITE)
            key34Button.setTextColor(Color.WHITE)
            divideButton!!.setTextColor(Color.WHITE)
            key36Button.setTextColor(Color.WHITE)
            equalsButton!!.setTextColor(Color.WHITE)
            key38Button!!.setTextColor(Color.WHITE)
            key39Button!!.setTextColor(Color.WHITE)
            numberButton.setTextColor(Color.WHITE)
            commaButton!!.setTextColor(Color.WHITE)
            spaceButton.setTextColor(Color.WHITE)
            hideKeyboardButton.setTextColor(Color.WHITE)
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

            // Only reached when malachite_font is in darkThemes. These keys first get the white
            // text set above, and then Malachite here.
            if (sessionManager!!.currentTheme() == "malachite_font") {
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
                key29Button.setTextColor(resources.getColor(R.color.Malachite))
                key30Button.setTextColor(resources.getColor(R.color.Malachite))
                asteriskButton.setTextColor(resources.getColor(R.color.Malachite))
                key33Button.setTextColor(resources.getColor(R.color.Malachite))
                key34Button.setTextColor(resources.getColor(R.color.Malachite))
                divideButton.setTextColor(resources.getColor(R.color.Malachite))
                key36Button.setTextColor(resources.getColor(R.color.Malachite))
                equalsButton.setTextColor(resources.getColor(R.color.Malachite))
                key38Button.setTextColor(resources.getColor(R.color.Malachite))
                key39Button.setTextColor(resources.getColor(R.color.Malachite))
                numberButton.setTextColor(resources.getColor(R.color.Malachite))
                commaButton.setTextColor(resources.getColor(R.color.Malachite))
                spaceButton.setTextColor(resources.getColor(R.color.Malachite))
                hideKeyboardButton.setTextColor(resources.getColor(R.color.Malachite))
                periodButton.setTextColor(resources.getColor(R.color.Malachite))

            }
        }
    }

    /**
     * More key buttons found in initViews. As with the other block, their labels come from
     * resources, not from their names.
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

    /**
     * URL-encoded copy of the last text sent from sendText.
     */
    var currentText = ""

    /**
     * Views for the extra key rows. They are lateinit, so reading any of them before
     * assignment throws.
     */
    lateinit var bottomRowLayout: LinearLayout
    lateinit var extraKeysLayout: LinearLayout

    /**
     * Connection created from sharedEditText in onCreate; it is the same object as
     * composingConnection. Every key commit, deletion and suggestion replacement goes through it,
     * and onClick returns early while it is null.
     */
    var inputConnection: InputConnection? = null

    // Commits the text of a clicked popup item to the input connection
    inner class ItemCommitListener : InputHandlers.CommitCallback {
        /**
         * A null item is ignored, and an exception from commitText is printed and dropped.
         * newCursorPosition 1 leaves the cursor after the inserted text.
         */
        override fun onCandidateCommit(item: KeyItem?) {
            if (item != null) {
                try {
                    inputConnection!!.commitText(item.text, 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    inner class PopupStateListener : KeyboardListeners.PopupCallback {
        override fun onPageSelected(position: Int) {
        }

        override fun checkPopupShowing() {
            popup.isShowing
        }
    }

    // Stores the rectangle that popups are positioned against
    fun setAnchorRect(rect: Rect?) {
        anchorRect = rect
    }

    /**
     * Opens the emoji panel. v is not read.
     */
    private fun onEmojiClick(main: MainActivity, v: View?) {
        main.showEmojiPopup()
    }

    /**
     * The loaded interstitial. It is null before the first load finishes and after an ad has been
     * shown, and only loadInterstitialAd's onAdLoaded sets it to a new ad.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Shows nothing by itself. When an ad is loaded, it attaches a callback that opens AboutUS
     * when the ad is closed or fails to show, and that clears interstitialAd once the ad is on
     * screen. Both showAdThen methods set the callback on the same ad object, so whichever of them
     * ran last decides where the user goes.
     */
    private fun showAdThenAboutUs() {
        interstitialAd?.apply {
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d(logTag, "Ad was dismissed.")
                    // Start the AboutUS activity
                    val intent = Intent(this@MainActivity, AboutUS::class.java)
                    startActivity(intent)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show.
                    Log.d(logTag, "Ad failed to show.")

                    // Even if the ad fails to show, proceed to the AboutUS activity
                    val intent = Intent(this@MainActivity, AboutUS::class.java)
                    startActivity(intent)
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    Log.d(logTag, "Ad showed fullscreen content.")
                    // Set to null so that the ad won't be reused.
                    interstitialAd = null
                }
            }

        }
        // A new load starts whether or not an ad was already there. The ad it brings arrives later
        // in onAdLoaded with no callback attached, so one of the showAdThen methods has to run
        // again before that ad is shown.
        loadInterstitialAd()
    }

    /**
     * Tap on the space key's container. commitSpace clears the suggestions before typing the
     * space.
     */
    private fun onSpaceClick(main: MainActivity, v: View?) {
        main.commitSpace()
    }

    /**
     * Same pattern as showAdThenAboutUs, but for Translator. Closing the ad also finishes
     * MainActivity, while a failure to show leaves MainActivity running.
     */
    private fun showAdThenTranslator() {
        interstitialAd?.apply {
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d(logTag, "Ad was dismissed.")
                    // Start the Translator activity
                    val intent = Intent(this@MainActivity, Translator::class.java)
                    startActivity(intent)
                    finish()  // Finish MainActivity
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show.
                    Log.d(logTag, "Ad failed to show.")

                    // Even if the ad fails to show, proceed to the Translator activity
                    val intent = Intent(this@MainActivity, Translator::class.java)
                    startActivity(intent)
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    Log.d(logTag, "Ad showed fullscreen content.")
                    // Set to null so that the ad won't be reused.
                    interstitialAd = null
                }
            }

        }
        loadInterstitialAd()
    }
    /**
     * First hides keyboardPanel, then switches between the two keyboards. When keyboardVisible is
     * true, the panel is shown, the flag becomes false, and the system keyboard is toggled and
     * then hidden because the panel is visible. When it is false, the panel stays hidden, the flag
     * becomes true, and the toggle brings up the system keyboard.
     */
    private fun onKeyboardToggleClick(main: MainActivity, v: View) {
        main.keyboardPanel.visibility = View.GONE

        if (!main.keyboardVisible) {
            // Hide the popup layout
            main.keyboardPanel.visibility = View.GONE

            // The logs read this activity's own flag; initViews passes this as main, so it is the
            // same object.
            Log.d("Mika","if"+keyboardVisible)
            main.keyboardVisible = true
        } else if (main.keyboardVisible) {
            // Show the popup layout
            main.keyboardPanel.visibility = View.VISIBLE
            Log.d("Mika","else"+keyboardVisible)
            main.keyboardVisible = false
        }
        // Toggle the soft keyboard
        val mgr = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the system keyboard's current state rather than setting a fixed
        // one, which is why the panel case hides it again just below.
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        // Hide the soft keyboard while the popup layout is shown
        if(keyboardPanel.visibility == View.VISIBLE){
            mgr.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Shows the loaded ad and relies on the callback that showAdThenAboutUs attached to open
     * AboutUS afterwards. With no ad loaded, it opens AboutUS directly.
     */
    private fun showAdOrAboutUs() {
        // Show the ad if it's ready.
        if (interstitialAd != null) {
            interstitialAd?.show(this)
        } else {
            // If ad is not ready, move to the next activity.
            startActivity(Intent(this, AboutUS::class.java))
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }

    }

    /**
     * isShifted true switches to "Japanese" via showKanaKeyLabels. False switches to
     * "Japanese_Shift" via showShiftKeyLabels. The flag is inverted each time.
     */
    private fun onShiftClick(main: MainActivity, v: View?) {
        if (main.isShifted) {
            main.currentLayout = "Japanese"

            main.isShifted = false
            main.showKanaKeyLabels()

        }
        else if (!main.isShifted) {
            main.currentLayout = "Japanese_Shift"

            main.isShifted = true

            main.showShiftKeyLabels()

        }
        // Set in both branches, so a shift tap also leaves the number layout. From numbers, with
        // isShifted false, it goes to "Japanese_Shift" and shows the shifted labels.
        main.isKanaLayout = true
    }

    /**
     * Translator counterpart of showAdOrAboutUs. SendTextTask's init calls it right after
     * showAdThenTranslator, so the callback is attached first.
     */
    private fun showAdOrTranslator() {
        // Show the ad if it's ready.
        if (interstitialAd != null) {
            interstitialAd?.show(this)
        } else {
            // If ad is not ready, move to the next activity.
            startActivity(Intent(this, Translator::class.java))
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }

    }

    /**
     * From the kana or shifted labels, a tap goes to "Japanese_No" and shows the number labels,
     * keeping isShifted. From numbers, it returns to the unshifted "Japanese" labels whatever
     * isShifted was before.
     */
    private fun onNumberClick(main: MainActivity, v: View?) {
        if (!main.isKanaLayout) {
            // Leaving the number layout also sets isShifted false, so the next shift click goes
            // to "Japanese_Shift".
            main.currentLayout = "Japanese"

            main.isShifted = false
            main.isKanaLayout = true

            main.showKanaKeyLabels()

        } else if (main.isKanaLayout) {
            main.currentLayout = "Japanese_No"
            main.showNumberKeyLabels()

            main.isKanaLayout = false
        }
    }
    /**
     * Hides keyboardPanel and toggles the system keyboard. keyboardVisible is not changed here.
     */
    private fun onHideKeyboardClick(main: MainActivity, v: View?) {
        main.keyboardPanel.visibility = View.GONE
        val mgr = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
 }
    /**
     * Deletes one character before the cursor and returns true. That consumes the long press, so
     * the click listener's delete does not also run when the finger lifts.
     */
    private fun onDeleteLongClick(main: MainActivity, v: View): Boolean {
        inputConnection!!.deleteSurroundingText(1, 0)

        Log.d("Translator : long press", "true")

        return true
    }

    /**
     * The Home drawer row only closes the drawer.
     */
    private fun onHomeClick(main: MainActivity, v: View?) {
        main.drawerLayout.closeDrawer(GravityCompat.START)
    }

    private fun onAddKeyboardClick(main: MainActivity, v: View?) {
        main.startActivity(Intent(main, AddKeyboard::class.java))
    }

    private fun onTranslatorClick(main: MainActivity, v: View?) {
        main.startActivity(Intent(main, Translator::class.java))
    }

    /**
     * Opens the store app's page for this package. If no activity handles the market scheme, the
     * ActivityNotFoundException leads to the store's web page instead. The flags open the page as
     * a separate document that is not kept in history.
     */
    private fun onRateClick(main: MainActivity, v: View?) {

        val uri = Uri.parse("market://details?id=" + main.applicationContext.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)

        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            main.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            main.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + main.applicationContext.packageName)
                )
            )
        }
    }

    /**
     * Opens the developer page on the store. Unlike onRateClick there is no fallback, so an
     * ActivityNotFoundException is not caught here.
     */
    private fun onDeveloperClick(main: MainActivity, view: View?) {
        val intent = Intent(
            "android.intent.action.VIEW",
            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        main.startActivity(intent)
    }

    @SuppressLint("WrongViewCast")
    private fun showFontSizePopup(anchorView: View) {
        // onFontSizeClick supplies the rectangle; if anchorRect is null, the exception is thrown
        // inside this try and only printed. The popup is focusable (its last argument is true), so
        // while open it takes touches and back presses.
        try {
            // Inflate the dialog layout
            val layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialogLayout = layoutInflater.inflate(R.layout.tack_fontsize_dialog, null)

            // Create a PopupWindow
            popupWindow = PopupWindow(
                dialogLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )
            // Show the PopupWindow above the anchor rectangle

            val popupY = anchorRect!!.top - 200

            // The popup is placed at the anchor's left edge and 200 pixels above its top, so an
            // anchor with top 1500 puts the popup's top at 1300.
            popupWindow.showAtLocation(anchorView, Gravity.TOP or Gravity.LEFT, anchorRect!!.left, popupY)

            // Remember the current selection
            selectionStart = sharedEditText.selectionStart
            selectionEnd = sharedEditText.selectionEnd
            val fontSizeSeekBar = dialogLayout.findViewById<SeekBar>(R.id.seekBar)
            // Starts at 18, the same number that onCreate passes to setTextSize. The span below
            // reads progress as dip because its second argument is true.
            fontSizeSeekBar.progress = 18
            fontSizeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Each change adds a new span over the captured range, and earlier size spans
                    // are not removed. Dragging to 24 with the range 3 to 7 captured gives a 24dip
                    // span on characters 3 to 6.
                    val spannableString = sharedEditText.text
                    // Apply AbsoluteSizeSpan to the selected range
                    spannableString.setSpan(AbsoluteSizeSpan(progress, true), selectionStart, selectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Update the EditText with the new span
                    sharedEditText.setText(spannableString)

                    // Retain the selection after applying span
                    sharedEditText.setSelection(selectionStart, selectionEnd)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }
                override fun onStopTrackingTouch(seekBar: SeekBar) {

                }

            })

        } catch(e: Exception){
            e.printStackTrace()
        }

    }

    private fun showFontListPopup(anchorView: View) {

        // Same popup set-up as the font-size popup, but 550 pixels above the anchor, so an anchor
        // with top 1500 places it at 950. Each font name is drawn in its own typeface. A tap on a
        // name applies that font to the range captured here, and the popup stays open after a
        // pick.
        try {
            // Inflate the dialog layout
            val layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialogLayout = layoutInflater.inflate(R.layout.fontlist, null)

            // Create a PopupWindow
            popupWindow = PopupWindow(
                dialogLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )

            val popupY = anchorRect!!.top - 550
            // Show the PopupWindow above the anchor rectangle
            popupWindow.showAtLocation(anchorView, Gravity.TOP or Gravity.LEFT, anchorRect!!.left, popupY)

            // Remember the current selection
            selectionStart = sharedEditText.selectionStart
            selectionEnd = sharedEditText.selectionEnd

            // Keep the current selection
            sharedEditText.setSelection(selectionStart, selectionEnd)

            val brushidoFont = dialogLayout.findViewById<TextView>(R.id.amatictxt)
            // createFromAsset reads from the app's assets. This preview and applyBrushidoFont load
            // the same path, so the two have to stay in step.
            val brushidoFontType: Typeface = Typeface.createFromAsset(assets, "fonts/Brushido.ttf")
            brushidoFont.typeface = brushidoFontType

            val catcafeFont = dialogLayout.findViewById<TextView>(R.id.CatCafetxt)
            val catcafeFontType: Typeface = Typeface.createFromAsset(assets, "fonts/CatCafe.ttf")
            catcafeFont.typeface = catcafeFontType

            val kaorigelFont = dialogLayout.findViewById<TextView>(R.id.KaoriGeltxt)
            val kaorigelFontType: Typeface = Typeface.createFromAsset(assets, "fonts/KaoriGel.ttf")
            kaorigelFont.typeface = kaorigelFontType

            val onickFont = dialogLayout.findViewById<TextView>(R.id.Onicktxt)
            val onickFontType: Typeface = Typeface.createFromAsset(assets, "fonts/Onick.otf")
            onickFont.typeface = onickFontType

            val otakurantFont = dialogLayout.findViewById<TextView>(R.id.OtakuRanttxt)
            val otakurantFontType: Typeface =
                Typeface.createFromAsset(assets, "fonts/Otaku Rant.ttf")
            otakurantFont.typeface = otakurantFontType

            val prayforjapanFont = dialogLayout.findViewById<TextView>(R.id.pray_for_japantxt)
            val prayforjapanFontType: Typeface =
                Typeface.createFromAsset(assets, "fonts/pray_for_japan.otf")
            prayforjapanFont.typeface = prayforjapanFontType

            val uchiyamaFont = dialogLayout.findViewById<TextView>(R.id.uchiyamatxt)
            val uchiyamaFontType: Typeface =
                Typeface.createFromAsset(assets, "fonts/uchiyama.ttf")
            uchiyamaFont.typeface = uchiyamaFontType

            val yokosmileFont = dialogLayout.findViewById<TextView>(R.id.YokoSmiletxt)
            val yokosmileFontType: Typeface =
                Typeface.createFromAsset(assets, "fonts/Yoko Smile Regular.otf")
            yokosmileFont.typeface = yokosmileFontType
            // This preview and applyCustomFont load the same asset path, so a rename has to change
            // both.
            val customFont = dialogLayout.findViewById<TextView>(R.id.txt)
            val customFontType: Typeface =
                Typeface.createFromAsset(assets, "fonts/\u0152\u00b6\u0192m\u201a\u00c9\u201a\u00b6\u201a\u00dd\u2013\u00be\u2019\u00a9.otf")
            customFont.typeface = customFontType

            // Font taps pass the activity explicitly. The helpers read main.selectionStart and
            // main.selectionEnd, which were captured when this popup opened.
            customFont.setOnClickListener {
                applyCustomFont(this@MainActivity, it)

            }
            yokosmileFont.setOnClickListener {
                applyYokoSmileFont(this@MainActivity, it)

            }

            uchiyamaFont.setOnClickListener {
                applyUchiyamaFont(this@MainActivity, it)

            }
            prayforjapanFont.setOnClickListener {
                applyPrayForJapanFont(this@MainActivity, it)

            }

            otakurantFont.setOnClickListener {
                applyOtakuRantFont(this@MainActivity, it)

            }
            onickFont.setOnClickListener {
                applyOnickFont(this@MainActivity, it)

            }

            kaorigelFont.setOnClickListener {
                applyKaoriGelFont(this@MainActivity, it)

            }

            catcafeFont.setOnClickListener {
                applyCatCafeFont(this@MainActivity, it)

            }

            brushidoFont.setOnClickListener {
                applyBrushidoFont(this@MainActivity, it)

            }
            // Restore the selection

            sharedEditText.setSelection(selectionStart, selectionEnd)

        } catch(e: Exception){
            e.printStackTrace()
        }

    }

    /**
     * Adds a CustomTypefaceSpan with an empty family name over the captured range, writes the text
     * back and restores the selection. SPAN_INCLUSIVE_INCLUSIVE makes text typed at either edge of
     * the range take the font as well.
     */
    private fun applyCustomFont(main: MainActivity, v: View) {
        // Store the current text
        main.spannableText = sharedEditText.text

        // Retrieve the selected font
        val customFontTypeFace = "fonts/\u0152\u00b6\u0192m\u201a\u00c9\u201a\u00b6\u201a\u00dd\u2013\u00be\u2019\u00a9.otf"

        val customTypeface = Typeface.createFromAsset(assets, customFontTypeFace)

        // Apply font to the selected text
        val spannable = CustomTypefaceSpan("", customTypeface)
        main.spannableText.setSpan(
            spannable,
            main.selectionStart,
            main.selectionEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        sharedEditText.setText(main.spannableText)
        sharedEditText.setSelection(main.selectionStart, main.selectionEnd)

    }

    /**
     * Same steps as applyCustomFont, with the Yoko Smile asset. The span is added to the field's
     * live Editable before setText writes it back.
     */
    private fun applyYokoSmileFont(main: MainActivity, v: View) {
        // Store the current text
        main.spannableText = sharedEditText.text

        // Retrieve the selected font
        val yokoSmileFontTypeFace = "fonts/Yoko Smile Regular.otf"

        val customFontTypeface = Typeface.createFromAsset(assets, yokoSmileFontTypeFace)

        // Apply font to the selected text
        val spannable = CustomTypefaceSpan("", customFontTypeface)
        main.spannableText.setSpan(
            spannable,
            main.selectionStart,
            main.selectionEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        sharedEditText.setText(main.spannableText)
        sharedEditText.setSelection(main.selectionStart, main.selectionEnd)

    }

    // Remembers the selection that the colour picker's OK colours
    private fun onColorClick(main: MainActivity, v: View) {
        main.selectionStart = sharedEditText.selectionStart
        main.selectionEnd = sharedEditText.selectionEnd
        // The picker was built in onCreate. onOk applies the chosen colour to the range stored
        // just above.
        main.colorPicker!!.show()
    }

    /**
     * The anchor rectangle has to be stored before the popup reads it, hence this order.
     * getViewRect already writes it, so setAnchorRect stores the same rectangle again.
     */
    private fun onFontSizeClick(main: MainActivity, v: View) {
        main.setAnchorRect(getViewRect(v))
        main.showFontSizePopup(v)
    }

    /**
     * Same order as onFontSizeClick, for the font list.
     */
    private fun onFontStyleClick(main: MainActivity, v: View) {
        main.setAnchorRect(getViewRect(v))
        main.showFontListPopup(v)
    }

    /**
     * Brushido asset over the captured range, with the same span, write-back and selection steps
     * as applyCustomFont.
     */
    private fun applyBrushidoFont(main: MainActivity, v: View) {
        main.spannableText = sharedEditText.text
        val typeface = Typeface.createFromAsset(assets, "fonts/Brushido.ttf")
        main.spannableText.setSpan(CustomTypefaceSpan("", typeface), main.selectionStart, main.selectionEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        sharedEditText.setText(main.spannableText)
        sharedEditText.setSelection(main.selectionStart, main.selectionEnd)
    }

    /**
     * CatCafe version of the same steps.
     */
    private fun applyCatCafeFont(main: MainActivity, v: View) {
        main.spannableText = sharedEditText.text
        val typeface = Typeface.createFromAsset(assets, "fonts/CatCafe.ttf")
        main.spannableText.setSpan(CustomTypefaceSpan("", typeface), main.selectionStart, main.selectionEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        sharedEditText.setText(main.spannableText)
        sharedEditText.setSelection(main.selectionStart, main.selectionEnd)
    }

    /**
     * KaoriGel version. Spans from earlier picks stay in place, so overlapping picks leave several
     * typeface spans on the same characters.
     */
    private fun applyKaoriGelFont(main: MainActivity, v: View) {
        main.spannableText = sharedEditText.text
        val typeface = Typeface.createFromAsset(assets, "fonts/KaoriGel.ttf")
        main.spannableText.setSpan(CustomTypefaceSpan("", typeface), main.selectionStart, main.selectionEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        sharedEditText.setText(main.spannableText)
        sharedEditText.setSelection(main.selectionStart, main.selectionEnd)
    }

    /**
     * Onick version, loading the .otf asset.
     */
    private fun applyOnickFont(main: MainActivity, v: View) {
        main.spannableText = sharedEditText.text
        val typeface = Typeface.createFromAsset(assets, "fonts/Onick.otf")
        main.spannableText.setSpan(CustomTypefaceSpan("", typeface), main.selectionStart, main.selectionEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        sharedEditText.setText(main.spannableText)
        sharedEditText.setSelection(main.selectionStart, main.selectionEnd)
    }

    /**
     * Otaku Rant version. The asset name contains a space and is passed as written.
     */
    private fun applyOtakuRantFont(main: MainActivity, v: View) {
        main.spannableText = sharedEditText.text
        val typeface = Typeface.createFromAsset(assets, "fonts/Otaku Rant.ttf")
        main.spannableText.setSpan(CustomTypefaceSpan("", typeface), main.selectionStart, main.selectionEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        sharedEditText.setText(main.spannableText)
        sharedEditText.setSelection(main.selectionStart, main.selectionEnd)
    }

    /**
     * pray_for_japan version of the same span steps.
     */
    private fun applyPrayForJapanFont(main: MainActivity, v: View) {
        main.spannableText = sharedEditText.text
        val typeface = Typeface.createFromAsset(assets, "fonts/pray_for_japan.otf")
        main.spannableText.setSpan(CustomTypefaceSpan("", typeface), main.selectionStart, main.selectionEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        sharedEditText.setText(main.spannableText)
        sharedEditText.setSelection(main.selectionStart, main.selectionEnd)
    }

    /**
     * uchiyama version of the same span steps.
     */
    private fun applyUchiyamaFont(main: MainActivity, v: View) {
        main.spannableText = sharedEditText.text
        val typeface = Typeface.createFromAsset(assets, "fonts/uchiyama.ttf")
        main.spannableText.setSpan(CustomTypefaceSpan("", typeface), main.selectionStart, main.selectionEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        sharedEditText.setText(main.spannableText)
        sharedEditText.setSelection(main.selectionStart, main.selectionEnd)
    }

    lateinit var imageView: ImageView
    lateinit var button33Layout: LinearLayout
    lateinit var openKeyboard: ImageView
    lateinit var homeLayout: LinearLayout
    lateinit var translator: LinearLayout
    lateinit var translateImage: ImageView
    lateinit var settingAppIcon: ImageView
    lateinit var viewsById: MutableMap<Int, View>

    /**
     * Commit callback handed to the emoji popup in showEmojiPopup. A null item is ignored and
     * commit errors are printed, the same as in ItemCommitListener.
     */
    inner class CandidateClickListener :
        InputHandlers.CommitCallback {
        override fun onCandidateCommit(data: KeyItem?) {
            data?.let {
                try {
                    inputConnection!!.commitText(data.text, 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Delete callback for the emoji popup. It sends inputConnection a single ACTION_DOWN
     * KEYCODE_DEL event with zero times, repeat count and meta state, flagged as coming from a
     * soft keyboard. No ACTION_UP event follows it.
     */
    inner class BackspaceClickListener : KeyboardListeners.DeleteListener {
        override fun onDeleteClick(v: View) {
            val ke = KeyEvent(
                0L, 0L, KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
            )
            inputConnection!!.sendKeyEvent(ke)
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
     * Must run after onCreate has set sharedEditText, editLayout and keyboardPanel. Finds the
     * drawer rows and all key views, wires their listeners, then fills keyMap, shiftKeyMap and
     * numberKeyMap by button id for onClick and showNumberKeyLabels to read. Character keys share
     * this activity's onClick, while shift, number, hide, the space container and the delete long
     * press have handlers of their own.
     */
    fun initViews() {
        homeLayout =
            findViewById<View>(R.id.home) as LinearLayout
        // Drawer row that opens AddKeyboard.
        defaultKeyboardLayout =
            findViewById<View>(R.id.defaultgujarati) as LinearLayout
        homeLayout.setOnClickListener {
            onHomeClick(this, it)
        }
        defaultKeyboardLayout.setOnClickListener {
            onAddKeyboardClick(this, it)
        }

        // The Translator drawer row opens Translator directly, without the ad path that sendText
        // uses.
        translator =
            findViewById<View>(R.id.translator) as LinearLayout
        translator.setOnClickListener {
            onTranslatorClick(this, it)
        }
        // rateUS and setting are declared further down. They are assigned here, before any click
        // can reach them.
        rateUS =
            findViewById<View>(R.id.rate_us) as LinearLayout
        rateUS.setOnClickListener {
            onRateClick(this, it)
        }
        moreApp =
            findViewById<View>(R.id.moreapp) as LinearLayout
        moreApp.setOnClickListener {
            onDeveloperClick(this, it)
        }
        // The About Us row goes through openAboutUs and its ad handling.
        aboutUsLayout =
            findViewById<View>(R.id.aboutus) as LinearLayout
        aboutUsLayout.setOnClickListener {
            openAboutUs(it)
        }
        // The Settings drawer row opens ImePreferences, not KeyboardSetting.
        setting =
            findViewById<View>(R.id.setting) as LinearLayout
        setting.setOnClickListener {
            openImePreferences(it)
        }
        translateImage =
            findViewById<View>(R.id.transalate_img) as ImageView
        clearImage =
            findViewById<View>(R.id.clear_img) as ImageView
        button21 =
            findViewById<View>(R.id.button_21) as ImageView
        // The translate icon sends the field's text through sendText.
        translateImage.setOnClickListener {
            sendText(it)
        }

        sharedEditText.setOnClickListener {
            handleViewClick(it)
        }
        sharedEditText.setOnTouchListener { view, event ->
            onKeyTouch(view, event)

        }

        // The lambda's value is hideKeyboardPanel's result, so it decides whether the long press
        // is consumed.
        sharedEditText.setOnLongClickListener {
            hideKeyboardPanel(this, it)
        }
        // A tap on the area around the field shows the in-app keys.
        editLayout.setOnClickListener {
            hideSoftInputAndShowLayout(this, it)
        }
        // A long press there only hides the system keyboard and leaves the press unconsumed.
        editLayout.setOnLongClickListener {
            hideSoftInputOnTouch(this, it)
        }

        clearImage!!.setOnClickListener {
            confirmDeleteText(this, it)
        }
        buttonEmoji =
            findViewById<View>(R.id.buttonEmoji) as ImageView

        buttonEmoji.setOnClickListener {
            onEmojiClick(this, it)
        }

        // Each field is bound to its layout id here. applyKeyTheme and both label methods need
        // these assignments and throw if they run first.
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
        fourButton =
            findViewById<View>(R.id.button_4) as Button
        fiveButton =
            findViewById<View>(R.id.button_5) as Button
        key6Button =
            findViewById<View>(R.id.button_6) as Button
        key7Button =
            findViewById<View>(R.id.button_7) as Button
        eightButton =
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

        // mbutton_11 to mbutton_20 form the second symbol row. keyMap gives them key_21 to key_30.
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
        key29Button =
            findViewById<View>(R.id.mbutton_19) as Button
        key30Button =
            findViewById<View>(R.id.mbutton_20) as Button
        // The same view is looked up above, since both use R.id.button_21. Only here does it get
        // a click listener, so a tap on button_21 goes to onShiftClick.
        button21 =
            findViewById<View>(R.id.button_21) as ImageView
        // button_22 to button_29 form the next row and map to key_32 through key_39.
        asteriskButton =
            findViewById<View>(R.id.button_22) as Button
        key33Button =
            findViewById<View>(R.id.button_23) as Button
        key34Button =
            findViewById<View>(R.id.button_24) as Button
        divideButton =
            findViewById<View>(R.id.button_25) as Button
        key36Button =
            findViewById<View>(R.id.button_26) as Button
        equalsButton =
            findViewById<View>(R.id.button_27) as Button
        key38Button =
            findViewById<View>(R.id.button_28) as Button
        key39Button =
            findViewById<View>(R.id.button_29) as Button
        // button_31 toggles the number layout and button_34 hides the keyboard. Neither has a
        // key-map entry.
        numberButton =
            findViewById<View>(R.id.button_31) as Button
        commaButton =
            findViewById<View>(R.id.button_32) as Button
        spaceButton =
            findViewById<View>(R.id.button_33) as Button
        hideKeyboardButton =
            findViewById<View>(R.id.button_34) as Button
        periodButton =
            findViewById<View>(R.id.button_35) as Button
        button36 =
            findViewById<View>(R.id.button_36) as ImageView

        buttonDelete =
            findViewById<View>(R.id.button_delete) as ImageView
        button21Layout =
            findViewById<View>(R.id.button_21_layout) as LinearLayout
        deleteLayout =
            findViewById<View>(R.id.button_delete_layout) as LinearLayout
        buttonEmojiLayout =
            findViewById<View>(R.id.buttonEmoji_layout) as LinearLayout
        button33Layout =
            findViewById<View>(R.id.button_33_layout) as LinearLayout
        // The space key's row layout has its own handler, onSpaceClick. The button inside it,
        // button_33, types " " through the shared onClick.
        button33Layout.setOnClickListener() {
            onSpaceClick(this, it)
        }
        button36Layout =
            findViewById<View>(R.id.button_36_layout) as LinearLayout

        openKeyboard =
            findViewById<View>(R.id.open_keyboard) as ImageView

        openKeyboard.setOnClickListener {
            onKeyboardToggleClick(this, it)
        }

        // All of these go to onClick, which looks up view.id in the map for currentLayout.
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
        fourButton!!.setOnClickListener(this)
        fiveButton!!.setOnClickListener(this)
        key6Button!!.setOnClickListener(this)
        key7Button!!.setOnClickListener(this)
        eightButton!!.setOnClickListener(this)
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
        key29Button!!.setOnClickListener(this)
        key30Button!!.setOnClickListener(this)
        button21.setOnClickListener {
            onShiftClick(this, it)
        }
        asteriskButton!!.setOnClickListener(this)
        key33Button!!.setOnClickListener(this)
        key34Button!!.setOnClickListener(this)
        divideButton!!.setOnClickListener(this)
        key36Button!!.setOnClickListener(this)
        equalsButton!!.setOnClickListener(this)
        key38Button!!.setOnClickListener(this)
        key39Button!!.setOnClickListener(this)
        numberButton!!.setOnClickListener {
            onNumberClick(this, it)
        }
        commaButton!!.setOnClickListener(this)
        // The space button goes through onClick, where its " " entry clears the suggestions before
        // the space is committed. A tap on its container goes to commitSpace instead.
        spaceButton!!.setOnClickListener(this)
        hideKeyboardButton!!.setOnClickListener {
            onHideKeyboardClick(this, it)
        }
        periodButton!!.setOnClickListener(this)
        // The enter image is also handled by onClick. Its map entry is a newline in all three
        // maps.
        button36.setOnClickListener(this)

        buttonDelete.setOnLongClickListener {
            onDeleteLongClick(this, it)

        }
        // With both listeners set, a tap runs onClick's delete branch and a long press runs
        // onDeleteLongClick.
        buttonDelete.setOnClickListener(this)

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

        // From here on, the string index no longer matches the id: mbutton_11 uses key_21, and
        // from button_22 on the strings skip key_31.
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

        AppSettings.keyMap.put(R.id.button_22, resources.getString(R.string.key_32))
        AppSettings.keyMap.put(R.id.button_23, resources.getString(R.string.key_33))
        AppSettings.keyMap.put(R.id.button_24, resources.getString(R.string.key_34))
        AppSettings.keyMap.put(R.id.button_25, resources.getString(R.string.key_35))
        AppSettings.keyMap.put(R.id.button_26, resources.getString(R.string.key_36))
        AppSettings.keyMap.put(R.id.button_27, resources.getString(R.string.key_37))
        AppSettings.keyMap.put(R.id.button_28, resources.getString(R.string.key_38))
        AppSettings.keyMap.put(R.id.button_29, resources.getString(R.string.key_39))

        // Comma, space, period and enter type the same text in all three maps.
        AppSettings.keyMap.put(R.id.button_32, resources.getString(R.string.coma))
        AppSettings.keyMap.put(R.id.button_33, " ")
        AppSettings.keyMap.put(R.id.button_35, "\u3002")
        AppSettings.keyMap.put(R.id.button_36, "\n")

        // Shifted layout
        AppSettings.shiftKeyMap.put(R.id.button_01, resources.getString(R.string.shiftkey_01))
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
        AppSettings.numberKeyMap.put(R.id.button_2, resources.getString(R.string.two))
        AppSettings.numberKeyMap.put(R.id.button_3, resources.getString(R.string.there))
        AppSettings.numberKeyMap.put(R.id.button_4, resources.getString(R.string.four))
        AppSettings.numberKeyMap.put(R.id.button_5, resources.getString(R.string.five))
        AppSettings.numberKeyMap.put(R.id.button_6, resources.getString(R.string.six))
        AppSettings.numberKeyMap.put(R.id.button_7, resources.getString(R.string.seven))
        AppSettings.numberKeyMap.put(R.id.button_8, resources.getString(R.string.eight))
        AppSettings.numberKeyMap.put(R.id.button_9, resources.getString(R.string.nine))
        AppSettings.numberKeyMap.put(R.id.button_0, resources.getString(R.string.zero))

        // Apart from the digits, the number map holds literal symbols rather than string
        // resources, so these labels and the text typed are set right here.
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
        AppSettings.numberKeyMap.put(R.id.button_29, "\u0964\u0964")

        AppSettings.numberKeyMap.put(R.id.button_32, resources.getString(R.string.coma))
        AppSettings.numberKeyMap.put(R.id.button_33, " ")
        AppSettings.numberKeyMap.put(R.id.button_35, "\u3002")
        AppSettings.numberKeyMap.put(R.id.button_36, "\n")

    }

    var currentInput: String = ""

    /**
     * Same connection object as inputConnection. onCreate calls finishComposingText on it.
     */
    var composingConnection: InputConnection? = null

    lateinit var themeLayout: LinearLayout

    lateinit var specialLayout: LinearLayout

    lateinit var drawer: DrawerLayout

    lateinit var buttonEmoji: ImageView

    lateinit var button24Images: ImageView

    var interstitialAdObj: InterstitialAd? = null

    lateinit var arrowImageUpB: ImageView

    lateinit var downloadLayout: LinearLayout

    lateinit var HorizontalLayout: LinearLayoutManager

    lateinit var aboutUs: LinearLayout

    lateinit var defaultKeyboard: LinearLayout

    lateinit var edit_layout: LinearLayout

    lateinit var home: LinearLayout

    lateinit var button_21_layout: LinearLayout

    lateinit var deleteLayout: LinearLayout

    lateinit var button_33_layout: LinearLayout

    lateinit var button_36_layout: LinearLayout

    lateinit var clear_img: ImageView

    lateinit var button21: ImageView

    lateinit var button36: ImageView

    lateinit var styledText: Spannable

    /**
     * Chooses applyKeyTheme's arguments from the theme name stored in sessionManager. An unknown
     * name falls to the last branch, which gives a transparent panel colour and key_background_new
     * for both kinds of key. It runs in onCreate after initViews and again in onRestart.
     */
    fun applyTheme() {
        when {
            sessionManager.currentTheme() == "white" -> {
                // Argument order: the resolved panel colour, the normal key drawable, the special
                // key drawable, then the candidate colour resource id.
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
            // getIdentifier returns 0 when no drawable has the theme's name, and
            // setBackgroundResource(0) then removes the panel background.
            keyboardPanel.setBackgroundResource(resources.getIdentifier(sessionManager.currentTheme(),"drawable" ,packageName))
            // The candidate strip gets key_background_new on top of whatever colour applyKeyTheme
            // gave it.
            candidateView.setBackgroundDrawable(this.resources.getDrawable(R.drawable.key_background_new))
        }

    }

    /**
     * Clears AppSettings.suggestions and refreshes the list before typing the space, so no
     * suggestion for the finished word stays visible. inputConnection must be non-null here.
     */
    fun commitSpace() {
        AppSettings.suggestions.clear()
        showSuggestions(AppSettings.suggestions)
        inputConnection!!.commitText(" ", 1)
    }

    /**
     * Back closes the navigation drawer first. Only when the drawer is shut does it reach the
     * default handling.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }
    /**
     * Colour picker created in onCreate with ViewCompat.MEASURED_STATE_MASK as its starting
     * colour. Its onOk and onCancel come back to this activity.
     */
    private var colorPicker: AmbilWarnaDialog? = null
    /**
     * The word before the cursor, as last read by updateCurrentWord. onClick uses it to filter and
     * build dictionary lookups, and a suggestion tap deletes its length plus one before
     * committing.
     */
    private var composingText = ""
    /**
     * Text of the most recent key, taken from the active map.
     */
    var currentKey = ""

    /**
     * Dictionary created and opened in onCreate. onClick calls searchWord on it and then shows
     * AppSettings.suggestions.
     */
    private var dict: DatabaseHelper? = null

    private var colorButton: ImageView? = null
    private var fontSizeButton: ImageView? = null
    private var fontStyleButton: ImageView? = null
    lateinit var mButtonShift: ImageView
    lateinit var mButtonSpace: ImageView
    lateinit var mButtonEnter: ImageView
    private var translatorButton: Button? = null

    /**
     * R.id.row1_layout. showNumberKeyLabels hides it, and both other label methods show it again.
     */
    lateinit var symbolPanel: LinearLayout
    /**
     * onCreate finds this as R.id.row3_layout. initViews, which runs later, reassigns it to the
     * drawer row R.id.moreapp, so the drawer row is what it holds.
     */
    lateinit var moreApp: LinearLayout

    /**
     * The order of set-up matters. Views and sessionManager come before initViews, which needs
     * sharedEditText, editLayout and keyboardPanel, and applyTheme runs last because it needs the
     * key buttons, candidateView and settingAppIcon.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        MobileAds.initialize(this)
        // No ad is loaded yet, so each of these calls only starts a load. Two loads start here,
        // and whichever arrives last is kept in interstitialAd.
        showAdThenAboutUs()
        showAdThenTranslator()

        sessionManager = SessionManager(applicationContext)
        setupViews()
        setTitle("Japanese")
        (findViewById<View>(R.id.adView) as AdView).loadAd(AdRequest.Builder().build())
        Log.d("Japanese : ", applicationContext.packageName)
        Log.d("Japanese : ", applicationContext.packageName)
        // onBackPressed and onHomeClick use drawerLayout once it is set here. The toggle keeps the
        // toolbar icon in step with the drawer state.
        drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.setDrawerListener(toggle)
        toggle.syncState()
        // RateDialog is started, given the app name and a message, and handed callbacks. Whether
        // it appears is decided in onKeyDown.
        RateDialog.onStart(this)
        val config = RateDialog.Config()
        config.setTitle(R.string.app_name)
        config.setMessage(R.string.my_own_message)
        RateDialog.init(config)
        RateDialog.setCallback(object : RateDialog.Callback {
            override fun onNoClicked() {
                // No and Yes both carry on with the back navigation after the dialog. Yes also
                // stores the rated flag that onKeyDown checks.
                this@MainActivity.onBackPressed()
            }

            override fun onCancelClicked() {}

            override fun onYesClicked() {
                RatePrefs.setRated(this@MainActivity, true)
                this@MainActivity.onBackPressed()
            }
        })
        sharedEditText = findViewById<View>(R.id.editText) as MyEditText
        // Restores the text kept in AppSettings.savedText. It is set again below, after the text
        // size.
        sharedEditText.setText(AppSettings.savedText)
        colorPicker = AmbilWarnaDialog(this, ViewCompat.MEASURED_STATE_MASK, this)

        editLayout = findViewById<View>(R.id.edit_layout) as LinearLayout
        // The three style toggles are only looked up here and passed to sharedEditText below.
        val boldToggle: ToggleButton = findViewById<View>(R.id.btnBold) as ToggleButton
        val italicsToggle: ToggleButton = findViewById<View>(R.id.btnItalics) as ToggleButton
        val underlineToggle: ToggleButton = findViewById<View>(R.id.btnUnderline) as ToggleButton

        colorButton = findViewById<View>(R.id.btnChangeTextColor) as ImageView
        fontSizeButton = findViewById<View>(R.id.btnChangeTextFontSize) as ImageView
        fontStyleButton = findViewById<View>(R.id.btnChangeTextFontStyles) as ImageView

        fontSizeButton!!.setOnClickListener { view -> onFontSizeClick(this, view) }
        fontStyleButton!!.setOnClickListener { view -> onFontStyleClick(this, view) }
        // 18 is in sp, the unit that setTextSize(float) uses.
        sharedEditText.setTextSize(18.0f)
        colorButton!!.setOnClickListener { view -> onColorClick(this, view) }
        sharedEditText.setText(AppSettings.savedText)

        sharedEditText.setBoldToggleButton(boldToggle)
        sharedEditText.setItalicsToggleButton(italicsToggle)
        sharedEditText.setEnabled(true)
        sharedEditText.setFocusableInTouchMode(true)
        sharedEditText.setFocusable(true)
        // Only a ClassFormatError from wiring the underline toggle is swallowed. Other failures
        // propagate out of onCreate.
        try {
            sharedEditText.setUnderlineToggleButton(underlineToggle)
        } catch (e: ClassFormatError) {
        }

        // Candidate strip whose background applyKeyTheme and applyTheme set.
        candidateView = findViewById<View>(R.id.candidate_view) as LinearLayout
        moreApp = findViewById<View>(R.id.row3_layout) as LinearLayout
        symbolPanel = findViewById<View>(R.id.row1_layout) as LinearLayout
        // The key panel container. Every visibility handler, as well as applyTheme, uses this
        // reference.
        keyboardPanel = findViewById<View>(R.id.guj) as LinearLayout
        Log.d("Japanese : pakegename", applicationContext.packageName)
        Log.d("Japanese : path", applicationContext.packageCodePath)

        // A failure while creating the database is printed and set-up continues. A SQLException
        // while opening is logged and rethrown, which ends onCreate. If the DatabaseHelper
        // constructor itself threw, dict stays null, and the open call fails with a
        // NullPointerException that the SQLException clause does not catch.
        try {
            dict = DatabaseHelper(this)
            dict!!.createDatabase()
        } catch (e2: Exception) {
            e2.printStackTrace()
        }

        try {
            dict!!.openDatabase()
        } catch (e3: SQLException) {
            Log.d("Japanese: ", e3.message.toString())
            throw e3
        }

        // The connection is made from the edit field itself with a blank EditorInfo, so commits
        // from the keys edit sharedEditText directly. finishComposingText clears any composing
        // region before the connection is used.
        composingConnection = sharedEditText.onCreateInputConnection(EditorInfo())
        inputConnection = composingConnection
        if (composingConnection != null) {
            composingConnection!!.finishComposingText()
        }
        initViews()
        applyTheme()

    }

    // Looks up the suggestion bar and its settings icon
    private fun setupViews() {
        // Must run before applyTheme, which sets settingAppIcon's foreground, and before any
        // showSuggestions call, which sets the RecyclerView's adapter.
        suggestionRecyclerView = findViewById<View>(R.id.suggestion_list) as RecyclerView
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        suggestionRecyclerView.layoutManager = layoutManager
        settingAppIcon = findViewById<View>(R.id.setting_app) as ImageView
        // The settings icon goes through openKeyboardSettings, which sets the opened-from-main
        // flag.
        settingAppIcon.setOnClickListener { openKeyboardSettings(it) }
    }

    // Keeps an interstitial ad once one loads
    private fun loadInterstitialAd() {
        // Only onAdLoaded is overridden, so a failed load leaves interstitialAd as it was.
        InterstitialAd.load(this, resources.getString(R.string.interstitialid), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }
            })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * The settings item opens KeyboardSetting without setting SettingsFlags.opnedFromMain and then
     * falls through to super. Share sends the trimmed text as plain text through a chooser, or
     * shows a toast when the text is empty, and returns true either way.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {

        val id = menuItem.itemId
        if (id == R.id.action_setting) {
            val intent = Intent(this@MainActivity, KeyboardSetting::class.java)
            startActivity(intent)
        } else if (id == R.id.action_share) {
            val text = sharedEditText.text.toString().trim { it <= ' ' }
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here")
            shareIntent.putExtra(Intent.EXTRA_TEXT, text)
            if (sharedEditText.text.toString().trim { it <= ' ' }.length != 0) {
                startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.share_using)))
            } else {
                Toast.makeText(applicationContext, "Please Write Something", Toast.LENGTH_SHORT).show()
            }
            return true

        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Coming back to this screen reapplies the stored theme and hides keyboardPanel before the
     * normal restart.
     */
    override fun onRestart() {
        Log.d("StatusActivity", "        onRestart")
        applyTheme()
        keyboardPanel.visibility = View.GONE
        super.onRestart()
    }

    /**
     * Back while keyboardPanel is visible only hides the panel and consumes the key. Any other
     * key, or back with the panel hidden, first asks RateDialog to show itself when RatePrefs says
     * the app is not rated, then falls to the default handling.
     */
    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK || keyboardPanel.visibility != View.VISIBLE) {
            if (!RatePrefs.isRated(this)) {
                RateDialog.showIfNeeded(this, R.style.MyAlertDialogStyle2)
            }
            return super.onKeyDown(keyCode, keyEvent)
        }
        Log.d("Tester", "bsckpress in mainactivity")

        keyboardPanel.visibility = View.GONE
        return true
    }

    /**
     * Shared handler for all character keys, space, enter and delete. After the sound, the
     * vibration and the blank-field suggestion reset, delete removes text and refreshes the
     * suggestions. Any other key takes its text from the map for currentLayout, may run a
     * dictionary lookup, and commits that text.
     */
    override fun onClick(view: View) {
        // Sound and vibration preferences are applied on every click, even when the connection is
        // null and the method returns before handling the key.
        if (SoundVibrationPrefs.isSoundOn(this)) {
            AppSettings.playKeySound(applicationContext)
        }
        if (SoundVibrationPrefs.isVibrateOn(this)) {
            AppSettings.vibrateKey(applicationContext)
        }
        val text = sharedEditText!!.text.toString()
        if (text.trim { it <= ' ' }.length == 0) {
            AppSettings.suggestions.clear()
        }
        if(inputConnection==null){
            return
        }
        if (view.id == R.id.button_delete) {
            // An empty or null getSelectedText(0) means there is no selection, so one character
            // before the cursor is deleted. With a selection, committing "" replaces the selected
            // text.
            if (TextUtils.isEmpty(inputConnection!!.getSelectedText(0)) ) {
                inputConnection!!.deleteSurroundingText(1, 0)
                // Runs after the deletion, so composingText is the word as it now stands.
                updateCurrentWord()
                val found: Boolean
                try {
                    // The three checks come down to a non-empty word that is not a single space. A
                    // word containing ' is not looked up, and the old suggestions stay.
                    if (composingText != " " && composingText.length > 0 && composingText != "") {
                        if (!composingText.contains("'")) {
                            found = dict!!.searchWord(composingText)
                            Log.d(logTag, "found delete"+ found.toString())
                            Log.d(logTag, "lastWord delete"+ composingText)
                            showSuggestions(AppSettings.suggestions)
                        }
                    } else {
                        AppSettings.suggestions.clear()
                        showSuggestions(AppSettings.suggestions)
                    }
                } catch (e: Exception) {
                }

                // The list is refreshed once more in every case, including after a swallowed
                // exception.
                showSuggestions(AppSettings.suggestions)
            } else {
                inputConnection!!.commitText("", 1)
            }
        } else {

            // The same button types different text in each layout: in "Japanese_No", button_11
            // types "@".
            if (currentLayout == "Japanese") {
                currentKey = AppSettings.keyMap.get(view.id)
            } else if (currentLayout == "Japanese_Shift") {
                currentKey = AppSettings.shiftKeyMap.get(view.id)
            } else if (currentLayout == "Japanese_No") {
                currentKey = AppSettings.numberKeyMap.get(view.id)
            }
            val combined = composingText + currentKey
            try {
                // Dictionary lookups only for words without punctuation or spaces
                val hasQuote = combined.contains("'")
                // Only the quote check includes the new key; the other checks look at
                // composingText alone. With composingText "ab" and a key that types ":", hasColon
                // is false and "ab:" is looked up.
                val hasColon = composingText.contains(":")
                val hasDoubleQuote = composingText.contains("\"")
                val hasLessThan = composingText.contains("<")
                val hasGreaterThan = composingText.contains(">")
                val hasSpace = composingText.contains(" ")
                if (!hasQuote && !hasColon && !hasDoubleQuote && !hasLessThan && !hasGreaterThan && !hasSpace) {

                    // A space key clears the suggestions instead of looking anything up.
                    if (!currentKey.equals(" ")) {
                        // Runs before the commit, so composingText does not yet include the new
                        // key and the lookup adds it. With "foo ba" before the cursor and key "r",
                        // composingText is "ba" and "bar" is searched.
                        updateCurrentWord()
                        val found = dict!!.searchWord(composingText+currentKey)
                        Log.d(logTag, "found "+ found.toString())
                        Log.d(logTag, "lastWord "+ composingText)
                        showSuggestions(AppSettings.suggestions)
                    } else {
                        AppSettings.suggestions.clear()
                        showSuggestions(AppSettings.suggestions)
                    }
                }
            } catch (e: Exception) {
            }
            // The key is committed whether or not the lookup threw, since exceptions above are
            // dropped without a trace.
            inputConnection!!.commitText(currentKey, 1)

        }
    }

    // The word before the cursor, back to the last space or newline
    private fun updateCurrentWord() {
        // With "hello wor" before the cursor, lastIndexOf(' ') is 5 and the newline search gives
        // -1, so the word is "wor". With neither present, both are -1 and the whole prefix is the
        // word. A negative selectionStart gives an empty prefix and an empty word.
        val before = sharedEditText.text.toString().substring(0, maxOf(sharedEditText.selectionStart, 0))
        composingText = before.substring(maxOf(before.lastIndexOf(' '), before.lastIndexOf('\n')) + 1)
    }

    lateinit var settingApp: ImageView
    lateinit var open_keyboard: ImageView

    lateinit var rateUS: LinearLayout
    lateinit var setting: LinearLayout
    lateinit var popup: KeyboardListeners
    lateinit var keyboardIcon: ImageView

    lateinit var imageViewW: ImageView

    lateinit var suggestionListAdapter: KeyboardAdapter

    /**
     * Builds a new adapter over the given list on every call and installs it. Callers pass
     * AppSettings.suggestions, so the adapter shares that list.
     */
    fun showSuggestions(array: ArrayList<String>) {
        suggestionListAdapter =
            KeyboardAdapter(
                this,
                array,
                // Replaces the word being typed with the tapped suggestion
                object : KeyboardAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        try {
                            // Deletes composingText.length + 1 characters because composingText
                            // was read before the last key was committed. After typing "r" with
                            // composingText "ba", the three characters "bar" are removed and the
                            // tapped word, for example "bart", is committed.
                            inputConnection!!.deleteSurroundingText(composingText.length + 1, 0)
                            inputConnection!!.commitText(array[position], 1)
                            // Clears the list in place, which empties AppSettings.suggestions when
                            // that is the list passed in, then refreshes the adapter.
                            array.clear()
                            suggestionListAdapter.refresh()
                        } catch (e: Exception) {
                        }
                    }
                }
            )
        suggestionRecyclerView.adapter = suggestionListAdapter
    }

    /**
     * Cancelling the colour picker changes nothing.
     */
    override fun onCancel(dialog: AmbilWarnaDialog) {

    }

    /**
     * Colours the range captured in onColorClick and tints the colour button with the chosen
     * colour as a preview.
     */
    override fun onOk(dialog: AmbilWarnaDialog, color: Int) {
        sharedEditText.applyColor(color, selectionStart, selectionEnd)
        colorButton!!.setBackgroundColor(color)
    }

    /**
     * Translation job. Its init block runs on construction, on the calling thread, and handles
     * navigation. onPreExecute then shows a progress dialog, doInBackground makes the request off
     * the main thread, and onPostExecute stores the text and raises the translate count.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class SendTextTask : AsyncTask<String, Void, String>() {

        init {
            // Every count divisible by 5 takes the ad path: counts 0, 5 and 10 do, while counts 1
            // to 4 open Translator directly. The count only grows in onPostExecute.
            if (AppSettings.getTranslateCount() % 5 == 0) {
                // The callback is attached first. Then the ad is shown or, with none loaded,
                // Translator is opened straight away.
                showAdThenTranslator()

                showAdOrTranslator()

            } else {
                startActivity(Intent(this@MainActivity, Translator::class.java))

            }
        }

        override fun onPreExecute() {
            // The context is set before the progress dialog is shown, in that order.
            AppSettings
                .setContext(applicationContext)
            AppSettings.showProgressDialog()

        }

        // Translates params[0] into English through the endpoint that the setting translate.url
        // names, by default the Google Translate one
        override fun doInBackground(vararg params: String?): String {

            // result stays empty when the request or the parsing fails, and that empty string is
            // what onPostExecute stores.
            var result = ""
            var translation: String? = null
            var shortMeaning: String? = null
            var longMeaning: String? = null

            try {
                var responseText: String?
                val httpclient = DefaultHttpClient()
                val parameters = httpclient.params
                parameters.setParameter("http.connection.timeout", 10000)
                parameters.setParameter("http.socket.timeout", 10000)
                parameters.setParameter("http.protocol.content-charset", "utf-8")
                HttpProtocolParams.setUserAgent(
                    parameters,
                    "AndroidTranslate/2.5.3 2.5.3 (gzip)"
                )
                try {
                    // A translate.url system property, when set, replaces the default base. The
                    // other parameters are appended with &, so the base must already contain a
                    // query string. The request asks for English from whatever source language
                    // AppSettings reports.
                    val baseUrl = System.getProperty("translate.url", "https://translate.google.com/translate_a/t?client=at&sc=1&v=2.0")
                    val tl = "tl=en"
                    val sl = "sl=" + AppSettings.getSourceLanguage()
                    val ie = "ie=UTF-8"
                    val oe = "oe=UTF-8"
                    // params[0] is the trimmed Constant.text from sendText. It is encoded again
                    // here, separately from currentText.
                    val text = "text=" + URLEncoder.encode(params[0], "UTF-8")

                    val finalURL = "$baseUrl&$sl&$tl&$ie&$oe&$text"

                    val post = HttpPost(finalURL)

                    val response = httpclient.execute(post)

                    // Only the first line of the body is read, so the reply must be a single line
                    // of JSON. 8 is the reader's buffer size in characters.
                    val content = BufferedReader(
                        InputStreamReader(response.entity.content, "utf-8"),
                        8
                    )
                    responseText = content.readLine()
                } catch (e: IOException) {
                    e.printStackTrace()
                    // On an I/O failure responseText is null. Parsing then fails, and the outer
                    // catch leaves result empty.
                    responseText = null
                }

                var responseObject: JSONObject? = null

                try {
                    // A JSONException leaves responseObject null, and the !! below then throws
                    // into the outer catch.
                    responseObject = JSONObject(responseText)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // One pass per top-level key, but only passes 0 and 1 do any work. A reply with
                // the keys sentences, dict and src makes three passes, the third doing nothing,
                // while a reply with one key never reaches the long-meaning pass.
                val keyCount = responseObject!!.length()

                for (i in 0 until keyCount) {
                    if (i == 0)
                        try {
                            // Pass 0 joins the trans field of every sentence entry, in order.
                            val sentencesArray = responseObject.getJSONArray("sentences")
                            val builder = StringBuilder()
                            for (j in 0 until sentencesArray.length()) {
                                val sentencesObject = sentencesArray.getJSONObject(j)
                                builder.append(sentencesObject.getString("trans"))
                            }
                            translation = builder.toString()

                            if (responseObject.has("dict")) {
                                val dictArray = responseObject.getJSONArray("dict")
                                val dictObject = dictArray.getJSONObject(0)
                                val termsArray = dictObject.getJSONArray("terms")
                                // With a dict, only its first term is used here. A translation
                                // "Hello" with term "hi" gives "Hello\n\nhi".
                                shortMeaning = termsArray.getString(0)
                                val sb = StringBuilder()
                                sb.append(translation)
                                sb.append("\n\n")
                                sb.append(shortMeaning)
                                result = sb.toString()
                            } else {
                                result = translation
                            }
                            // The translation is also printed to standard output.
                            println(translation)

                        } catch (e1: Exception) {
                            // Retry without the last sentence entry
                            try {

                                // The retry joins all entries except the last, so a final entry
                                // without trans no longer throws.
                                val sentencesArray =
                                    responseObject.getJSONArray("sentences")
                                val builder = StringBuilder()

                                for (j in 0 until sentencesArray.length() - 1) {
                                    val sentencesObject = sentencesArray.getJSONObject(j)
                                    builder.append(sentencesObject.getString("trans"))
                                }
                                translation = builder.toString()

                                if (responseObject.has("dict")) {
                                    val dictArray = responseObject.getJSONArray("dict")
                                    val dictObject = dictArray.getJSONObject(0)
                                    val termsArray = dictObject.getJSONArray("terms")
                                    shortMeaning = termsArray.getString(0)

                                    result = "$translation\n\n$shortMeaning"

                                } else {
                                    result = translation
                                }

                            } catch (e: Exception) {

                                e.printStackTrace()
                                try {

                                    Handler(applicationContext.mainLooper).post(NoOpRunnable())
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                                // Both attempts failed: shortMeaning becomes empty and result
                                // stays as it was.
                                shortMeaning = ""

                            }
                        }
                    else if (i == 1)
                        try {
                            // Pass 1 reads the second dict entry. With fewer than two entries,
                            // getJSONObject(1) throws and result keeps the value from pass 0.
                            val dictArray = responseObject.getJSONArray("dict")

                            val dictObject = dictArray.getJSONObject(1)

                            val termsArray = dictObject.getJSONArray("terms")

                            val termsBuilder = StringBuilder()

                            // The inner i shadows the pass counter, which the class-level
                            // NAME_SHADOWING suppression allows.
                            for (i in 0 until termsArray.length()) {

                                termsBuilder.append(termsArray.getString(i)).append('\n')
                            }
                            longMeaning = termsBuilder.toString()

                            val resultBuilder = StringBuilder()
                            // Builds "translation\n\nshort\nterm1\nterm2\n". For example, the
                            // translation "Hello", short "hi" and terms ["hey", "yo"] give
                            // "Hello\n\nhi\nhey\nyo\n".
                            resultBuilder.append(translation)

                            resultBuilder.append("\n\n")

                            resultBuilder.append(shortMeaning)

                            resultBuilder.append("\n")
                            resultBuilder.append(longMeaning)
                            result = resultBuilder.toString()

                        } catch (e: Exception) {
                            e.printStackTrace()

                        }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return result
        }

        /**
         * Runs on the main thread. It closes the progress dialog, stores the result even when it
         * is empty, and increments the translate count that the init block tests.
         */
        override fun onPostExecute(result: String) {
            Log.d(logTag, "Result  $result")
            AppSettings.dismissProgressDialog()
            AppSettings.setTranslatedText(result)
            AppSettings.setTranslateCount(AppSettings.getTranslateCount() + 1)
        }

        inner class NoOpRunnable : Runnable {
            override fun run() {

            }
        }
    }
}
