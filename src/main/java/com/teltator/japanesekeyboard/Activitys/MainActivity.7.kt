package com.teltator.japanesekeyboard.Activitys

import android.content.Intent
import android.database.SQLException
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import android.widget.ToggleButton

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdView
import com.teltator.japanesekeyboard.R
import com.teltator.japanesekeyboard.Utils.MyEditText

import database.DatabaseHelper

import keyboard.InputHandlers
import keyboard.KeyboardPopup

import model.KeyItem

import prefs.AppSettings
import prefs.ModePrefs
import prefs.RatePrefs
import prefs.SessionManager

import rating.RateDialog

import t1.f_2
import t1.n_2

import yuku.ambilwarna.AmbilWarnaDialog

class MainActivity : AppCompatActivity(), View.OnClickListener, AmbilWarnaDialog.OnAmbilWarnaListener {
    private var colorPicker: AmbilWarnaDialog? = null
    private var composingConnection: InputConnection? = null
    /**
     * This is the word used for dictionary lookups. Lookups skip it when it is empty, a single
     * space, or holds punctuation.
     */
    private var composingText = ""
    var currentKey = ""

    private var currentLayout = "Japanese"
    private var dict: DatabaseHelper? = null
    var inputConnection: InputConnection? = null
    lateinit var keyboardState: SessionManager
    private var logTag = "Japanese: "

    private var colorButton: ImageView? = null
    private var fontSizeButton: ImageView? = null
    private var fontStyleButton: ImageView? = null
    lateinit var mButtonDelete: ImageView
    lateinit var mButtonShift: ImageView
    lateinit var mButtonSpace: ImageView
    lateinit var mButtonEnter: ImageView
    private var aboutUsButton: Button? = null
    private var translatorButton: Button? = null
    private var suggestionList: RecyclerView? = null
    lateinit var layoutManager: LinearLayoutManager

    lateinit var candidateView: LinearLayout
    lateinit var editLayout: LinearLayout
    lateinit var gujaratiLayout: LinearLayout
    lateinit var symbolPanel: LinearLayout
    lateinit var moreApp: LinearLayout

    companion object {
        /**
         * This is shared by every instance and assigned in onCreate. Reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var sharedEditText: MyEditText
    }

    lateinit var drawerLayout: DrawerLayout

    inner class BackspaceClickListener : KeyboardPopup.OnBackspaceClickListener {
        override fun onDeleteClick(view: View) {
            // Sends only a key-down for code 67 (KEYCODE_DEL) with flags 6 (FLAG_SOFT_KEYBOARD 2
            // plus FLAG_KEEP_TOUCH_MODE 4), so the edit text treats it as a soft-keyboard delete.
            inputConnection!!.sendKeyEvent(KeyEvent(0, 0, 0, 67, 0, 0, 0, 0, 6))
        }
    }

    inner class CandidateClickListener : InputHandlers.CommitCallback {
        override fun onCandidateCommit(keyItem: KeyItem?) {
            if (keyItem != null) {
                try {
                    // A cursor position of 1 puts the cursor just after the committed candidate.
                    inputConnection!!.commitText(keyItem.value, 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    inner class PopupListener : KeyboardPopup.OnKeyboardStateListener {
        override fun onPageSelected(num: Int) {}

        override fun checkPopupShowing() {
            popup.isShowing
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        n_2.a(this)
        showAdThenAboutUs()
        showAdThenTranslator()

        keyboardState = SessionManager(applicationContext)
        setupViews()
        setTitle("Japanese")
        (findViewById<View>(R.id.adView) as AdView).b(f_2.a_2().c())
        Log.d("Japanese : ", applicationContext.packageName)
        Log.d("Japanese : ", applicationContext.packageName)
        drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.setDrawerListener(toggle)
        toggle.i()
        RateDialog.onStart(this)
        val config = RateDialog.Config()
        config.setTitle(R.string.app_name)
        config.setMessage(R.string.my_own_message)
        RateDialog.init(config)
        RateDialog.setCallback(object : RateDialog.Callback {
            override fun onNoClicked() {
                this@MainActivity.onBackPressed()
            }

            override fun onCancelClicked() {}

            // Recording the rating stops onKeyDown from offering the dialog again. "No" leaves
            // without recording it.
            override fun onYesClicked() {
                RatePrefs.setRated(this@MainActivity, true)
                this@MainActivity.onBackPressed()
            }
        })
        sharedEditText = findViewById<View>(R.id.editText) as MyEditText
        sharedEditText.setText(AppSettings.savedText)
        // MEASURED_STATE_MASK is 0xFF000000, so the picker opens on opaque black.
        colorPicker = AmbilWarnaDialog(this, ViewCompat.MEASURED_STATE_MASK, this)

        editLayout = findViewById<View>(R.id.edit_layout) as LinearLayout
        val boldToggle: ToggleButton = findViewById<View>(R.id.btnBold) as ToggleButton
        val italicsToggle: ToggleButton = findViewById<View>(R.id.btnItalics) as ToggleButton
        val underlineToggle: ToggleButton = findViewById<View>(R.id.btnUnderline) as ToggleButton

        colorButton = findViewById<View>(R.id.btnChangeTextColor) as ImageView
        fontSizeButton = findViewById<View>(R.id.btnChangeTextFontSize) as ImageView
        fontStyleButton = findViewById<View>(R.id.btnChangeTextFontStyles) as ImageView

        val selfReference = this
        fontSizeButton!!.setOnClickListener(View.OnClickListener { view -> onLeftActionClick(selfReference, view) })
        fontStyleButton!!.setOnClickListener(View.OnClickListener { view -> onRightActionClick(selfReference, view) })
        // setTextSize(float) is in sp, so the text starts at 18 sp.
        sharedEditText.setTextSize(18.0f)
        colorButton!!.setOnClickListener(View.OnClickListener { view -> onColorClick(selfReference, view) })
        sharedEditText.setText(AppSettings.savedText)

        sharedEditText.setBoldToggleButton(boldToggle)
        sharedEditText.setItalicsToggleButton(italicsToggle)
        sharedEditText.setEnabled(true)
        sharedEditText.setFocusableInTouchMode(true)
        sharedEditText.setFocusable(true)
        // A ClassFormatError while binding the underline toggle is ignored so the remaining setup
        // still runs.
        try {
            sharedEditText.setUnderlineToggleButton(underlineToggle)
        } catch (e: ClassFormatError) {
        }

        candidateView = findViewById<View>(R.id.candidate_view) as LinearLayout
        moreApp = findViewById<View>(R.id.row3_layout) as LinearLayout
        symbolPanel = findViewById<View>(R.id.row1_layout) as LinearLayout
        gujaratiLayout = findViewById<View>(R.id.guj) as LinearLayout
        Log.d("Japanese : pakegename", applicationContext.packageName)
        Log.d("Japanese : path", applicationContext.packageCodePath)


        try {
            dict = DatabaseHelper(this)
            dict!!.createDatabase()
        } catch (e2: Exception) {
            e2.printStackTrace()
        }

        // A failure in createDatabase above is only logged. A failed openDatabase is rethrown and
        // stops onCreate, because every lookup later depends on an open dictionary.
        try {
            dict!!.openDatabase()
        } catch (e3: SQLException) {
            Log.d("Japanese: ", e3.message.toString())
            throw e3
        }

        // The on-screen keys write through this connection into the edit text. finishComposingText
        // clears any composing span so the first commit is not merged into it.
        composingConnection = sharedEditText.onCreateInputConnection(EditorInfo())
        inputConnection = composingConnection
        if (composingConnection != null) {
            composingConnection!!.finishComposingText()
        }
        initViews()
        applyTheme()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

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
            // Sharing starts only when the trimmed text is non-empty, so an empty message never
            // opens the chooser.
            if (sharedEditText.text.toString().trim { it <= ' ' }.length != 0) {
                startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.share_using)))
            } else {
                Toast.makeText(applicationContext, "Please Write Something", Toast.LENGTH_SHORT).show()
            }
            return true


        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onRestart() {
        Log.d("StatusActivity", "        onRestart")
        applyTheme()
        // Returning from another screen, such as settings, reapplies the theme and starts with the
        // panel hidden.
        gujaratiLayout.visibility = View.GONE
        super.onRestart()
    }

    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent): Boolean {
        // Back while the panel is visible only hides the panel and consumes the event. Every other
        // key may show the rate dialog until the user has rated.
        if (keyCode != KeyEvent.KEYCODE_BACK || gujaratiLayout.visibility != View.VISIBLE) {
            if (!RatePrefs.isRated(this)) {
                RateDialog.showIfNeeded(this, R.style.MyAlertDialogStyle2)
            }
            return super.onKeyDown(keyCode, keyEvent)
        }
        Log.d("Tester", "bsckpress in mainactivity")


        gujaratiLayout.visibility = View.GONE
        return true
    }

    override fun onClick(view: View) {
        // Mode preferences are applied on every click, even when the connection is null and the
        // method returns before handling the key.
        val modePrefs = ModePrefs
        val primaryMode = modePrefs.isPrimaryMode(this)
        val secondaryMode = modePrefs.isSecondaryMode(this)
        if (primaryMode) {
            AppSettings.applyPrimaryMode(applicationContext)
        }
        if (secondaryMode) {
            AppSettings.applySecondaryMode(applicationContext)
        }
        val text = sharedEditText!!.text.toString()
        // A blank editor, meaning whitespace or control characters only, drops stale suggestions
        // before the key is processed.
        if (text.trim { it <= ' ' }.length == 0) {
            AppSettings.suggestions.clear()
        }
        if(inputConnection==null){
            return
        }
        if (view.id == R.id.button_delete) {
            // With no selection, one character before the cursor is removed. With a selection,
            // committing an empty string replaces the selected text.
            if (TextUtils.isEmpty(inputConnection!!.getSelectedText(0)) ) {
                inputConnection!!.deleteSurroundingText(1, 0)
                updateCurrentWord()
                val found: Boolean
                try {
                    // Lookups need a non-empty word that is not a single space and has no
                    // apostrophe. Otherwise the suggestion list is emptied, except for words with
                    // an apostrophe, which leave it as it was.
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


                updateSuggestions()
            } else {
                inputConnection!!.commitText("", 1)
            }
        } else {

            // The key map is chosen by currentLayout. For any other layout name, currentKey keeps
            // the value from the previous press and that value is committed again.
            if (currentLayout == "Japanese") {
                currentKey = AppSettings.keyValues.get(view.id)
            } else if (currentLayout == "Japanese_Shift") {
                currentKey = AppSettings.keyValues_shift.get(view.id)
            } else if (currentLayout == "Japanese_No") {
                currentKey = AppSettings.keyValues_No.get(view.id)
            }
            val combined = composingText + currentKey
            try {
                // Dictionary lookups only for words without punctuation or spaces
                val hasQuote = combined.contains("'")
                val hasColon = composingText.contains(":")
                val hasDoubleQuote = composingText.contains("\"")
                val hasLessThan = composingText.contains("<")
                val hasGreaterThan = composingText.contains(">")
                val hasSpace = composingText.contains(" ")
                if (!hasQuote && !hasColon && !hasDoubleQuote && !hasLessThan && !hasGreaterThan && !hasSpace) {

                    // A space ends the word, so suggestions are cleared instead of searched.
                    if (!currentKey.equals(" ")) {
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
            // Runs whether or not the lookup above threw, because those exceptions are swallowed.
            // Typing never depends on the dictionary.
            inputConnection!!.commitText(currentKey, 1)

        }
    }

}
