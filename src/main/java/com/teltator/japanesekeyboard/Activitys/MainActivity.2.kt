package com.teltator.japanesekeyboard.Activitys

import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.teltator.japanesekeyboard.R
import r4.AppSettings
import r4.SessionManager
import u4.InputHandlers
import u4.KeyboardListeners
import v4.KeyItem
import yuku.ambilwarna.AmbilWarnaDialog

//Contains Japanese Key buttons

class MainActivity : AppCompatActivity(),
    View.OnClickListener,
    AmbilWarnaDialog.OnAmbilWarnaListener {


    companion object {

        /**
         * Returns false, so a caller that reads the result as "handled" lets the event carry on.
         */
        private fun hideGujaratiLayout(activity: MainActivity, view: View): Boolean {
            activity.gujaratiLayout.visibility = View.GONE
            return false
        }

        private fun hideSoftInputAndShowLayout(activity: MainActivity, view: View?) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The view must be non-null, since !! throws before the keyboard is hidden.
            imm.hideSoftInputFromWindow(view!!.windowToken, 0)
            // keyboardVisible is kept false after each helper hides the soft input.
            activity.keyboardVisible = false
            activity.gujaratiLayout.visibility = View.VISIBLE
        }

        private fun hideSoftInputOnTouch(activity: MainActivity, v: View): Boolean {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
            activity.keyboardVisible = false
            // Returns false after hiding the soft input. Unlike the helper above, it does not show
            // gujaratiLayout.
            return false
        }

        private fun confirmDeleteText(activity: MainActivity, view: View){
            // The dialog appears only when there is text to delete. Otherwise only the toast
            // shows.
            if (sharedEditText!!.text.length > 0) {
                val builder = AlertDialog.Builder(activity)
                // Not cancelable, so back and outside touches do not close the dialog. Only Yes or
                // No does.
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
            // This runs right after show() returns, so the input buffer is cleared before the user
            // answers the dialog. It is also cleared when the text is empty and only the toast
            // appears.
            AppSettings.settings.getInputBuffer().clear()
        }

        private fun clearTextOnConfirm(di: DialogInterface,  id: Int){
            // sharedEditText must be non-null when Yes is pressed.
            sharedEditText!!.setText("")
        }

        private fun dismissDialog(dialog: DialogInterface, id: Int) {
            dialog.dismiss()
        }

        /**
         * Readable from anywhere, but settable only from MainActivity and its companion.
         */
        var windowRect: Rect? = null
            private set
    }

    private var logTag: String = "Japanese: "
    /**
     * Starts true, and only the hide helpers above set it to false.
     */
    private var keyboardVisible = true


    lateinit var gujaratiLayout: LinearLayout
    lateinit var mainLayout: LinearLayout
    lateinit var session: SessionManager
    lateinit var layoutManager: LinearLayoutManager

    private var selectionStart: Int = 0
    private var selectionEnd: Int = 0

    /**
     * All of these are dereferenced with !! when labels are restored, so each must be assigned
     * before updateKeyLabels2 runs.
     */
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
    private var greaterThanButton: Button? = null
    private var japaneseShiftButton: Button? = null
    private var deleteButton: Button? = null
    private var asteriskButton: Button? = null
    private var key33Button: Button? = null
    private var endButton: Button? = null
    private var divideButton: Button? = null
    private var key36Button: Button? = null
    private var equalsButton: Button? = null
    private var key38Button: Button? = null
    private var aboutButton: Button? = null
    private var aboutusbutton: Button? = null
    private var spaceButton: Button? = null
    private var periodButton: Button? = null
    private var addKeyBoardButton: Button? = null






    inner class PopupListener : KeyboardListeners.PopupCallback {
        override fun onPageSelected(pageNo: Int) {
        }

        override fun checkPopupShowing() {
            popup.isShowing()
        }
    }



    // Restores the default label of every key
    private fun updateKeyLabels2() {
        val english = AppSettings.settings.getEnglishValues()
        val sm = getSessionManager()
        // button21 gets the white arrow when the session's current value is one of the English
        // values, and the plain arrow otherwise. A null session manager throws here.
        if (english.contains(sm!!.getCurrentValue()))
            button21.setImageResource(R.drawable.ic_arrow_up_bold_outline_white)
        else
            button21.setImageResource(R.drawable.ic_arrow_up_bold_outline)
        row1Layout.visibility = View.VISIBLE
        // aboutButton is hidden but still gets its label below.
        aboutButton!!.visibility = View.GONE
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
        // No key_10 lookup happens here. After key_0 the labels continue at key_11.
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
        japaneseShiftButton!!.text = resources.getString(R.string.key_29)
        deleteButton!!.text = resources.getString(R.string.key_30)
        // No key_31 lookup happens here. The labels go from key_30 straight to key_32.
        asteriskButton!!.text = resources.getString(R.string.key_32)
        key33Button!!.text = resources.getString(R.string.key_33)
        endButton!!.text = resources.getString(R.string.key_34)
        divideButton!!.text = resources.getString(R.string.key_35)
        key36Button!!.text = resources.getString(R.string.key_36)
        equalsButton!!.text = resources.getString(R.string.key_37)
        key38Button!!.text = resources.getString(R.string.key_38)
        aboutButton!!.text = resources.getString(R.string.key_39)
        aboutusbutton!!.text = resources.getString(R.string.coma)
        // Space and period take literal labels, not string resources.
        spaceButton!!.text = " "
        periodButton!!.text = "."
        addKeyBoardButton!!.text = resources.getString(R.string.number)
    }


    /**
     * The commit, delete and page callbacks are attached only after popup.initialize() and
     * popup.prepare() have run.
     */
    private fun setupKeyboard() {
            setSuggestionView(KeyboardListeners(gujaratiLayout, this))
            popup.initialize()
            popup.prepare()
            popup.setCommitCallback(CandidateClickListener())
            popup.setDeleteListener(BackspaceClickListener())
            popup.setPopupCallback(PopupListener())
        }

    inner class CandidateClickListener :
        InputHandlers.CommitCallback {
        override fun onCandidateCommit(data: KeyItem?) {
            // A null candidate commits nothing.
            data?.let {
                try {
                    // A newCursorPosition of 1 puts the cursor just after the committed text. A
                    // null connection throws inside the try, so it is only printed and nothing is
                    // committed.
                    getInputConnection()!!.commitText(data.getText(), 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    inner class BackspaceClickListener :
        KeyboardListeners.DeleteListener {
        /**
         * The event has zero times, device, scan code and meta state. The flags mark it as coming
         * from a soft keyboard and keep touch mode. Nothing catches the error if
         * getInputConnection() returns null here.
         */
        override fun onDeleteClick(v: View) {
            //on delete button click its performed here
            getInputConnection()!!.sendKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE))
        }
    }
}
