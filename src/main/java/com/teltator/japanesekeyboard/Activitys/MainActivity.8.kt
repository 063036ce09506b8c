package com.teltator.japanesekeyboard.Activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.AsyncTask
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teltator.japanesekeyboard.Utils.MyEditText
import d2.AppPreferences
import o4.KeyboardAdapter
import r4.AppSettings
import r4.SessionManager
import u4.InputHandlers
import u4.KeyboardListeners
import v4.KeyItem
import yuku.ambilwarna.AmbilWarnaDialog
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URLEncoder
import org.apache.http.client.methods.HttpPost
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.params.HttpProtocolParams
import org.json.JSONException
import org.json.JSONObject

class MainActivity : AppCompatActivity(), View.OnClickListener, AmbilWarnaDialog.OnAmbilWarnaListener {

    private var currentLayout = "Japanese"

    lateinit var row1_layout: LinearLayout
    lateinit var button21Layout: LinearLayout
    private var arrowImageA: ImageView? = null
    lateinit var settingApp: ImageView
    lateinit var open_keyboard: ImageView

    lateinit var arrowUpLayout: LinearLayout
    lateinit var rateUS: LinearLayout
    lateinit var buttonEmojiLayout: LinearLayout
    lateinit var candidateLayout2: LinearLayout
    lateinit var aboutUsLayout: LinearLayout
    lateinit var setting: LinearLayout
    lateinit var editLayout: LinearLayout
    lateinit var popup: KeyboardListeners
    lateinit var popupWindow: PopupWindow
    lateinit var clearImage: ImageView
    lateinit var keyboardIcon: ImageView

    private lateinit var interstitialAd: AppPreferences
    lateinit var imageViewW: ImageView


    private lateinit var deleteButton: Button
    private lateinit var key33Button: Button
    private lateinit var key36Button: Button
    private lateinit var asteriskButton: Button

    private var selectionStart = 0
    private var selectionEnd = 0

    lateinit var sessionManager: SessionManager

    private lateinit var suggestionRecyclerView: RecyclerView

    // Commit callback for candidate selection
    inner class CandidateClickListener : InputHandlers.CommitCallback {
        override fun onCandidateCommit(keyItem: KeyItem?) {
            try {
                if (keyItem != null) {
                    // A cursor position of 1 puts the cursor right after the committed text. A
                    // null connection throws and is swallowed by the catch.
                    inputConnection!!.commitText(keyItem.text, 1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    inner class BackspaceClickListener : KeyboardListeners.OnDeleteClickListener {
        override fun onDeleteClick(v: View) {
            val ic = inputConnection
            // Sends a backspace key-down flagged as coming from a soft keyboard, and keeps touch
            // mode so the view does not leave it.
            val ke = KeyEvent(
                0L, 0L, KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
            )
            // Unlike the commit path, nothing catches this, so a null connection throws out of the
            // click.
            ic!!.sendKeyEvent(ke)
        }
    }

    inner class PopupListener : KeyboardListeners.OnPopupStateListener {

        override fun onPageSelected(position: Int) {

        }

        override fun checkPopupShowing() {
            popup.isShowing()
        }
    }

    lateinit var layoutManager: LinearLayoutManager
    lateinit var SuggestionListAdapter: KeyboardAdapter

    fun showSuggestions(array: ArrayList<String>) {
        // Each call builds a new adapter, which replaces the one before it.
        SuggestionListAdapter =
            KeyboardAdapter(
                this,
                array,
                // Replaces the word being typed with the tapped suggestion
                object : KeyboardAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        try {
                            val connection = activeConnection
                            // Removes the word being composed plus one more character before the
                            // cursor, so "cat" deletes four characters before the suggestion is
                            // committed.
                            connection!!.deleteSurroundingText(composingText.length + 1, 0)
                            activeConnection!!.commitText(array[position], 1)
                            // Empties the list handed to the adapter and refreshes it, so the
                            // suggestion strip clears once a word is picked.
                            array.clear()
                            SuggestionListAdapter.refresh()
                        } catch (e: Exception) {
                        }
                    }
                }
            )
        suggestionRecyclerView.adapter = SuggestionListAdapter
    }

    override fun onCancel(dialog: AmbilWarnaDialog) {

    }

    override fun onOk(dialog: AmbilWarnaDialog, color: Int) {
        // Colors the stored selection range. While both ends are still 0, the range is empty.
        editText.applyColor(color, selectionStart, selectionEnd)
        arrowImageA!!.setBackgroundColor(color)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var editText: MyEditText

        @SuppressLint("StaticFieldLeak")
        fun getViewRect(view: View?): Rect? {
            val location = IntArray(2)
            if (view == null) return null
            try {
                view.getLocationOnScreen(location)
            } catch (e: NullPointerException) {
                return null
            }
            // Each call replaces the shared anchorRect with a new Rect.
            anchorRect = Rect()
            anchorRect!!.left = location[0]
            anchorRect!!.top = location[1]
            anchorRect!!.right = anchorRect!!.left + view.width
            anchorRect!!.bottom = anchorRect!!.top + view.height
            return anchorRect

        }

        private var anchorRect: Rect? = null
    }

    @SuppressLint("StaticFieldLeak")
    private inner class SendTextTask : AsyncTask<String, Void, String>() {

        init {
            // Checked when the task is constructed, before onPostExecute raises the count, so
            // counts 0, 5, 10 and so on reset the keyboard and every other count opens Translator.
            if (AppSettings.getTranslateCount() % 5 == 0) {
                refreshKeyboard()

                resetInputState()

            } else {
                startActivity(Intent(this@MainActivity, Translator::class.java))


            }
        }

        /**
         * The context has to be set before the progress dialog is shown.
         */
        override fun onPreExecute() {
            AppSettings
                .setContext(applicationContext)
            AppSettings.showProgressDialog()

        }

        // Translates params[0] into English through the Google Translate endpoint
        override fun doInBackground(vararg params: String?): String {


            var result = ""
            var Reason: String? = null
            var shortMeaning: String? = null
            var LongMeaning: String? = null

            try {
                var sresponseText: String?
                val httpclient = DefaultHttpClient()
                val parameters = httpclient.params
                // Both timeouts are in milliseconds, so a connect or read can block for up to 10
                // seconds.
                parameters.setParameter("http.connection.timeout", 10000)
                parameters.setParameter("http.socket.timeout", 10000)
                parameters.setParameter("http.protocol.content-charset", "utf-8")
                HttpProtocolParams.setUserAgent(
                    parameters,
                    "AndroidTranslate/2.5.3 2.5.3 (gzip)"
                )
                try {
                    val URL = "https://translate.google.com/translate_a/t?client=at&sc=1&v=2.0"
                    val tl = "tl=en"
                    val sl = "sl=" + AppSettings.getSourceLanguage()
                    val ie = "ie=UTF-8"
                    val oe = "oe=UTF-8"
                    val text = "text=" + URLEncoder.encode(params[0], "UTF-8")

                    val finalURL = "$URL&$sl&$tl&$ie&$oe&$text"

                    val post = HttpPost(finalURL)

                    val response = httpclient.execute(post)

                    // Only the first line is read, so the whole JSON reply has to arrive on a
                    // single line. The buffer holds 8 characters.
                    val content = BufferedReader(
                        InputStreamReader(response.entity.content, "utf-8"),
                        8
                    )
                    sresponseText = content.readLine()
                } catch (e: IOException) {
                    e.printStackTrace()
                    sresponseText = null
                }

                var responseObject: JSONObject? = null

                try {
                    responseObject = JSONObject(sresponseText)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // If parsing failed, responseObject is null and this throws; the outer catch then
                // leaves result as "", which onPostExecute stores.
                val objlength = responseObject!!.length()

                // Only indexes 0 and 1 do work, so the key count acts as a gate: the second pass
                // runs only when the response object has at least two keys.
                for (i in 0 until objlength) {
                    if (i == 0)
                        try {
                            val sentencesArray = responseObject.getJSONArray("sentences")
                            val builder = StringBuilder()
                            for (j in 0 until sentencesArray.length()) {
                                val sentencesObject = sentencesArray.getJSONObject(j)
                                builder.append(sentencesObject.getString("trans"))
                            }
                            Reason = builder.toString()

                            if (responseObject.has("dict")) {
                                val dictArray = responseObject.getJSONArray("dict")
                                val dictObject = dictArray.getJSONObject(0)
                                val termsArray = dictObject.getJSONArray("terms")
                                // With a dict, only its first term is used here. Reason "Hello"
                                // with term "hi" gives "Hello\n\nhi".
                                shortMeaning = termsArray.getString(0)
                                val sb = StringBuilder()
                                sb.append(Reason)
                                sb.append("\n\n")
                                sb.append(shortMeaning)
                                result = sb.toString()
                            } else {
                                result = Reason
                            }
                            println(Reason)


                        } catch (e1: Exception) {
                            // Retry without the last sentence entry
                            try {

                                val sentencesArray_ =
                                    responseObject.getJSONArray("sentences")
                                val builder_ = StringBuilder()

                                // Stops one short of the end; with three entries only indexes 0
                                // and 1 are joined.
                                for (j in 0 until sentencesArray_.length() - 1) {
                                    val sentencesObject_ = sentencesArray_.getJSONObject(j)
                                    builder_.append(sentencesObject_.getString("trans"))
                                }
                                Reason = builder_.toString()

                                if (responseObject.has("dict")) {
                                    val dictArray_ = responseObject.getJSONArray("dict")
                                    val dictObject_ = dictArray_.getJSONObject(0)
                                    val termsArray_ = dictObject_.getJSONArray("terms")
                                    shortMeaning = termsArray_.getString(0)

                                    result = "$Reason\n\n$shortMeaning"

                                } else {
                                    result = Reason
                                }


                            } catch (e: Exception) {


                                e.printStackTrace()
                                try {


                                    Handler(applicationContext.mainLooper).post(NoOpRunnable())
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                                // An empty meaning here means a later index-1 pass appends nothing
                                // between the separators for it.
                                shortMeaning = ""


                            }
                        }
                    else if (i == 1)
                        try {
                            val dictArray = responseObject.getJSONArray("dict")

                            // Reads the second dict entry. With a single entry this throws, and
                            // result keeps the text from the first pass.
                            val dictObject = dictArray.getJSONObject(1)

                            val wrtextsArray = dictObject.getJSONArray("terms")

                            val sb0 = StringBuilder()


                            for (i in 0 until wrtextsArray.length()) {

                                sb0.append(wrtextsArray.getString(i)).append('\n')
                            }
                            LongMeaning = sb0.toString()


                            val sb1 = StringBuilder()
                            // Builds "Reason\n\nshort\nterm1\nterm2\n". For example, Reason
                            // "Hello", short "hi" and terms ["hey", "yo"] give
                            // "Hello\n\nhi\nhey\nyo\n".
                            sb1.append(Reason)


                            sb1.append("\n\n")

                            sb1.append(shortMeaning)

                            sb1.append("\n")
                            sb1.append(LongMeaning)
                            result = sb1.toString()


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
         * Runs on the UI thread. Raising the count here is what the modulo-5 check reads the next
         * time a task is built.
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
