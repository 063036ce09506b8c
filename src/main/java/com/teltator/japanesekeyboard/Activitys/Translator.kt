/*
 * Shows Constant.text as the source once, at creation. While resumed it registers with
 * AppSettings, so translations that arrive later, on any thread, reach showTranslation.
 */
package com.teltator.japanesekeyboard.Activitys

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.teltator.japanesekeyboard.R
import r4.AppSettings
import r4.Constant

/** Shows the sent text and its translation, filled in when the translation arrives. */
class Translator : AppCompatActivity() {
    private lateinit var translatedView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translator)
        title = "Translator"
        findViewById<TextView>(R.id.translator_source).text = Constant.text
        translatedView = findViewById(R.id.translator_result)
    }

    override fun onResume() {
        super.onResume()
        // Registering also redraws the last stored translation and reopens the progress dialog if
        // a request is still running.
        AppSettings.setTranslatorScreen(this)
    }

    override fun onPause() {
        // Cleared before super.onPause so AppSettings never holds a paused screen.
        AppSettings.setTranslatorScreen(null)
        super.onPause()
    }

    fun showTranslation(text: String) {
        translatedView.text = text
    }
}
