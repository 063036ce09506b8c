package com.teltator.japanesekeyboard.Activitys

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.teltator.japanesekeyboard.R
import r4.CustomTypefaceSpan
import t1.k_2

@Suppress("NAME_SHADOWING", "UNUSED_EXPRESSION")
class MainActivity : AppCompatActivity(), View.OnClickListener, yuku.ambilwarna.a_2.h_2 {

    /**
     * Stays null until setAnchorRect is called. Both font popups dereference it.
     */
    private var anchorRect: Rect? = null
    private var selectionStart: Int = 0
    private var selectionEnd: Int = 0
    private var isFirstState: Boolean = true
    private var isSuggestionShown: Boolean = true
    private var keyboardVisible: Boolean = true
    /**
     * The shown code sets this to "Japanese", "Japanese_Shift" or "Japanese_No".
     */
    private var currentLayout: String = "Japanese"
    var inputConnection: InputConnection? = null
    lateinit var popupLayout: LinearLayout

    // Commits the text of a clicked popup item to the input connection
    inner class ItemCommitListener : u4.b_2.b_3 {
        /**
         * A null item commits nothing. A null inputConnection throws at !! and is only logged.
         * newCursorPosition 1 leaves the cursor after the committed text.
         */
        override fun a(item: v4.a_2?) {
            if (item != null) {
                try {
                    val connection = inputConnection!!
                    connection.commitText(item.d(), 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    inner class PopupStateListener : u4.h_2.g_2 {
        override fun a(position: Int) {
        }

        override fun b() {
            emojiPopup.isShowing
        }
    }

    // Stores the rectangle that popups are positioned against
    fun setAnchorRect(rect: Rect?) {
        anchorRect = rect
    }

    private fun onResetClick(main: MainActivity, v: View?) {
        main.setupKeyboard()
    }

    var interstitialAd: d2.a_2? = null
    /**
     * The callback is registered before the ad is used, so navigation to AboutUS happens from the
     * dismiss or failure callback. With no ad, only loadInterstitialAd runs.
     */
    private fun showAdThenAboutUs() {
        interstitialAd?.apply {
            b(object : k_2() {
                override fun b() {
                    // Called when fullscreen content is dismissed.
                    Log.d(logTag, "Ad was dismissed.")
                    // Start the AboutUS activity
                    val intent = Intent(this@MainActivity, AboutUS::class.java)
                    startActivity(intent)
                }

                override fun c(adError: t1.a_2) {
                    // Called when fullscreen content failed to show.
                    Log.d(logTag, "Ad failed to show.")

                    // Even if the ad fails to show, proceed to the AboutUS activity
                    val intent = Intent(this@MainActivity, AboutUS::class.java)
                    startActivity(intent)
                }

                override fun e() {
                    // Called when fullscreen content is shown.
                    Log.d(logTag, "Ad showed fullscreen content.")
                    // Set to null so that the ad won't be reused.
                    interstitialAd = null
                }
            })

        }
        loadInterstitialAd()
    }


    private fun onFontsClick(main: MainActivity, v: View?) {
        main.commitSpace()
    }

    private fun showAdThenTranslator() {
        interstitialAd?.apply {
            b(object : k_2() {
                override fun b() {
                    // Called when fullscreen content is dismissed.
                    Log.d(logTag, "Ad was dismissed.")
                    // Start the Translator activity
                    val intent = Intent(this@MainActivity, Translator::class.java)
                    startActivity(intent)
                    // Only the dismiss path finishes this activity. After a failure, MainActivity
                    // stays in the back stack.
                    finish()  // Finish MainActivity
                }

                override fun c(adError: t1.a_2) {
                    // Called when fullscreen content failed to show.
                    Log.d(logTag, "Ad failed to show.")

                    // Even if the ad fails to show, proceed to the Translator activity
                    val intent = Intent(this@MainActivity, Translator::class.java)
                    startActivity(intent)
                }

                override fun e() {
                    // Called when fullscreen content is shown.
                    Log.d(logTag, "Ad showed fullscreen content.")
                    // Set to null so that the ad won't be reused.
                    interstitialAd = null
                }
            })

        }
        loadInterstitialAd()
    }
    private fun onKeyboardToggleClick(main: MainActivity, v: View) {
        main.popupLayout.visibility = View.GONE

        // keyboardVisible true means the popup is about to be shown and the flag becomes false.
        // The else-if matches whenever the if does not.
        if (!main.keyboardVisible) {
            // Hide the popup layout
            main.popupLayout.visibility = View.GONE

            Log.d("Mika","if"+keyboardVisible)
            main.keyboardVisible = true
        } else if (main.keyboardVisible) {
            // Show the popup layout
            main.popupLayout.visibility = View.VISIBLE
            Log.d("Mika","else"+keyboardVisible)
            main.keyboardVisible = false
        }
        // Toggle the soft keyboard
        val mgr = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        // Hide the soft keyboard while the popup layout is shown
        if(popupLayout.visibility == View.VISIBLE){
            // toggleSoftInput flips whatever state the keyboard had, so the keyboard is hidden
            // explicitly whenever the popup ends up visible.
            val mgr = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            mgr.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * With no ad, AboutUS starts directly. Otherwise this method starts nothing itself and relies
     * on the callback set in showAdThenAboutUs.
     */
    private fun showAdOrAboutUs() {
        // Show the ad if it's ready.
        if (interstitialAd != null) {
            interstitialAd?.d(this)
        } else {
            // If ad is not ready, move to the next activity.
            startActivity(Intent(this, AboutUS::class.java))
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }

    }

    /**
     * isFirstState true switches to "Japanese" via updateKeyLabels2. False switches to
     * "Japanese_Shift" via updateKeyLabels. The flag is inverted each time.
     */
    private fun onShiftClick(main: MainActivity, v: View?) {
        if (main.isFirstState) {
            main.currentLayout = "Japanese"

            main.isFirstState = false
            main.updateKeyLabels2()


        }
        else if (!main.isFirstState) {
            main.currentLayout = "Japanese_Shift"

            main.isFirstState = true


            main.updateKeyLabels()


        }
        // Both shift paths reset this, so the next number click always switches to "Japanese_No".
        main.isSuggestionShown = true
    }

    /**
     * As with showAdOrAboutUs, Translator is started here only when there is no ad.
     */
    private fun showAdOrTranslator() {
        // Show the ad if it's ready.
        if (interstitialAd != null) {
            interstitialAd?.d(this)
        } else {
            // If ad is not ready, move to the next activity.
            startActivity(Intent(this, Translator::class.java))
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }

    }

    private fun onNumberClick(main: MainActivity, v: View?) {
        if (!main.isSuggestionShown) {
            // Leaving the number layout also sets isFirstState false, so the next shift click goes
            // to "Japanese_Shift".
            main.currentLayout = "Japanese"

            main.isFirstState = false
            main.isSuggestionShown = true

            main.updateKeyLabels2()

        } else if (main.isSuggestionShown) {
            main.currentLayout = "Japanese_No"
            main.updateKeyLabels3()

            main.isSuggestionShown = false
        }
    }
    private fun onHideKeyboardClick(main: MainActivity, v: View?) {
        main.popupLayout.visibility = View.GONE
        val mgr = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the current state, so this call shows the keyboard if it was
        // already hidden.
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
 }
    private fun onDeleteLongClick(main: MainActivity, v: View): Boolean {
        // Each long-press event deletes one character before the cursor. Returning true consumes
        // the event, so the normal click does not also fire.
        inputConnection!!.deleteSurroundingText(1, 0)

        Log.d("Translator : long press", "true")

        return true
    }

    private fun onMenuClick(main: MainActivity, v: View?) {
        main.drawer.h()
    }

    private fun onAddKeyboardClick(main: MainActivity, v: View?) {
        main.startActivity(Intent(main, AddKeyboard::class.java))
    }

    private fun onTranslatorClick(main: MainActivity, v: View?) {
        main.startActivity(Intent(main, Translator::class.java))
    }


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

    private fun onDeveloperClick(main: MainActivity, view: View?) {
        val intent = Intent(
            "android.intent.action.VIEW",
            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        main.startActivity(intent)
    }

    @SuppressLint("WrongViewCast")
    private fun handleLeftAction(anchorView: View) {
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

            // Coordinates are window coordinates from the top-left because of TOP|LEFT. The popup
            // is placed 200 px above the anchor, so an anchor top of 900 puts it at y = 700. If
            // setAnchorRect was never called, anchorRect!! throws here; the catch below logs it
            // and the popup is not shown.
            popupWindow.showAtLocation(anchorView, Gravity.TOP or Gravity.LEFT, anchorRect!!.left, popupY)


            // Remember the current selection
            selectionStart = sharedEditText.selectionStart
            // The selection is captured once, when the popup opens. Every later slider move
            // resizes this same range even if the selection changes. With an empty selection
            // (start == end), the span covers no characters.
            selectionEnd = sharedEditText.selectionEnd
            val brushidoFont = dialogLayout.findViewById<SeekBar>(R.id.seekBar)
            // The progress is set before the listener is attached, so this initial 18 does not
            // trigger onProgressChanged.
            brushidoFont.progress = 18
            brushidoFont.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Each slider step adds another AbsoluteSizeSpan in dip (true), and earlier
                    // spans on the range stay. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge
                    // from taking the size. setText moves the cursor, so the selection is set
                    // again afterwards.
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

    private fun handleRightAction(anchorView: View) {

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

            // The font list sits 550 px above the anchor, so an anchor top of 900 gives y = 350.
            val popupY = anchorRect!!.top - 550
            // Show the PopupWindow above the anchor rectangle
            popupWindow.showAtLocation(anchorView, Gravity.TOP or Gravity.LEFT, anchorRect!!.left, popupY)

            // Remember the current selection
            selectionStart = sharedEditText.selectionStart
            selectionEnd = sharedEditText.selectionEnd

            // Keep the current selection
            sharedEditText.setSelection(selectionStart, selectionEnd)

            // The view with id amatictxt is styled with the Brushido font, and clicking it applies
            // Brushido (see its listener below).
            val amaticFont = dialogLayout.findViewById<TextView>(R.id.amatictxt)
            // If any asset fails to load, the catch below ends setup there. Rows after the failure
            // keep the default typeface and get no click listener.
            val brushidoFontType: Typeface = Typeface.createFromAsset(assets, "fonts/Brushido.ttf")
            amaticFont.typeface = brushidoFontType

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
            val customFont = dialogLayout.findViewById<TextView>(R.id.txt)
            val customFontType: Typeface =
                Typeface.createFromAsset(assets, "fonts/\u0152\u00b6\u0192m\u201a\u00c9\u201a\u00b6\u201a\u00dd\u2013\u00be\u2019\u00a9.otf")
            customFont.typeface = customFontType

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

            amaticFont.setOnClickListener {
                applyBrushidoFont(this@MainActivity, it)


            }
            // Restore the selection

            sharedEditText.setSelection(selectionStart, selectionEnd)

        } catch(e: Exception){
            e.printStackTrace()
        }


    }

    private fun applyCustomFont(main: MainActivity, v: View) {
        val mkFont = sharedEditText.text


        // Store the current text
        main.setCandidateText(mkFont)

        // Retrieve the selected font
        val customFontTypeFace = "fonts/\u0152\u00b6\u0192m\u201a\u00c9\u201a\u00b6\u201a\u00dd\u2013\u00be\u2019\u00a9.otf"

        // createFromAsset throws if the asset can't be read, and nothing in this method catches
        // it.
        val mkTypeface = Typeface.createFromAsset(assets, customFontTypeFace)

        // Apply font to the selected text
        val spannable = CustomTypefaceSpan("", mkTypeface)
        // INCLUSIVE_INCLUSIVE makes text typed at either edge of the range take this font too. The
        // range is the one saved when the font popup opened.
        main.spannableText.setSpan(
            spannable,
            main.selectionStart,
            main.selectionEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        sharedEditText.setText(main.spannableText)
        sharedEditText.setSelection(main.selectionStart, main.selectionEnd)

    }

    private fun applyYokoSmileFont(main: MainActivity, v: View) {
        val yokoSmileFont = sharedEditText.text

        // Store the current text
        main.setCandidateText(yokoSmileFont)

        // Retrieve the selected font
        val yokoSmileFontTypeFace = "fonts/Yoko Smile Regular.otf"

        val customFontTypeface = Typeface.createFromAsset(assets, yokoSmileFontTypeFace)

        // Apply font to the selected text
        val spannable = CustomTypefaceSpan("", customFontTypeface)
        // Same span flags and saved range as applyCustomFont, applied to spannableText before it
        // replaces the editor text.
        main.spannableText.setSpan(
            spannable,
            main.selectionStart,
            main.selectionEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        sharedEditText.setText(main.spannableText)
        sharedEditText.setSelection(main.selectionStart, main.selectionEnd)

    }

}
