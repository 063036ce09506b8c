/*
 * Shows an about screen with a banner ad, a tappable privacy text that opens Webview, and a native
 * ad placed into a template view. onCreate builds the native ad loader before calling loadAd,
 * because loadAd dereferences it with !!. When an ad arrives, the loader's callback styles the
 * template view, attaches the ad, sets adLoaded and calls showNativeAd. showNativeAd then makes
 * the view visible. Pressing back runs the normal back handling and then starts MainActivity.
 */
package com.teltator.japanesekeyboard.Activitys

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.teltator.japanesekeyboard.R

class AboutUS : AppCompatActivity() {
    lateinit var privacyText: TextView
    lateinit var nativeAdLayout: LinearLayout


    /**
     * Assigned in onCreate; loadAd uses !!, so it must not run before that assignment.
     */
    private var nativeAdLoader: AdLoader? = null
    /**
     * Set only inside the native ad callback; showNativeAd uses it to choose between showing the
     * view and requesting another ad.
     */
    private var adLoaded: Boolean = false
    /**
     * Looked up only when the first native ad arrives, so it stays null until then; showNativeAd
     * touches it only after adLoaded is true, which is set after the lookup.
     */
    var nativeTemplateView: TemplateView? = null

    private fun loadAd() {
        val adRequest: AdRequest = AdRequest.Builder().build()
        nativeAdLoader!!.loadAd(adRequest)
    }
    private val background: ColorDrawable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aboutus)

        title = "About Us"


        MobileAds.initialize(this)


        val adView: AdView = findViewById(R.id.adViewabout)
        val adRequest: AdRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        privacyText = findViewById(R.id.privacytxt)
        privacyText.setOnClickListener { openPrivacyPolicy(it) }

        nativeAdLayout = findViewById(R.id.hdwallpaperadd)


        MobileAds.initialize(this, InitListener())
        // The lambda runs for each delivered native ad; adLoaded is set before showNativeAd, so
        // that call takes the visible branch.
        nativeAdLoader = AdLoader.Builder(this, resources.getString(R.string.nativeid))
            .forNativeAd { nativeAd ->

                val styles: NativeTemplateStyle = NativeTemplateStyle.Builder().withMainBackgroundColor(background).build()


                nativeTemplateView = findViewById(R.id.nativeTemplateView)
                nativeTemplateView!!.setStyles(styles)
                nativeTemplateView!!.setNativeAd(nativeAd)

                adLoaded = true
                showNativeAd()
            }
            .build()
        loadAd()

        // Ad loading completes asynchronously, so adLoaded is normally still false here and this
        // takes the else branch, sending another loadAd request.
        showNativeAd()

    }

    private fun openPrivacyPolicy(view: View){
        val sendIntent = Intent(applicationContext, Webview::class.java)
        // Passes a "Privacy" string extra along to Webview.
        sendIntent.putExtra("Privacy","Privacy")
        startActivity(sendIntent)
    }
    private fun showNativeAd() {
        if (adLoaded) {
            nativeTemplateView!!.visibility = View.VISIBLE
        } else {
            loadAd()
        }
    }
    class InitListener : OnInitializationCompleteListener {
        override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        }
    }
    /**
     * super runs the default back behaviour first, then MainActivity is started again.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, MainActivity::class.java))
    }
}
