package com.teltator.japanesekeyboard.Activitys

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/** A web page screen; with the extra "Privacy" it shows the privacy policy from assets. */
class Webview : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        if (intent.hasExtra("Privacy")) {
            title = "Privacy Policy"
            webView.loadUrl("file:///android_asset/privacy.html")
        }
    }
}
