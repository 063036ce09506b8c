/*
 * Opens each of the app's seven screens under Robolectric in one test and checks one title or view
 * per screen, to show each one inflated its own layout and content. open builds an activity
 * through its full lifecycle and returns the instance. content returns the root view an activity
 * set as its content, which is needed where a screen's layout is a bare ListView or WebView. The
 * translator check depends on the static Constant.text being set before that activity is opened.
 */
package com.teltator.japanesekeyboard

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import com.teltator.japanesekeyboard.Activitys.AboutUS
import com.teltator.japanesekeyboard.Activitys.AddKeyboard
import com.teltator.japanesekeyboard.Activitys.KeyboardSetting
import com.teltator.japanesekeyboard.Activitys.MainActivity
import com.teltator.japanesekeyboard.Activitys.ThemesActivity
import com.teltator.japanesekeyboard.Activitys.Translator
import com.teltator.japanesekeyboard.Activitys.Webview
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import r4.AppSettings
import r4.Constant

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * android.R.id.content is the frame that holds whatever setContentView supplied, so its child
     * 0 is the screen's own root view.
     */
    private fun content(activity: Activity) = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    @Test
    fun everyScreenOpensWithItsOwnViews() {
        val main = open(MainActivity::class.java)
        assertEquals("Japanese", main.supportActionBar!!.title)
        assertEquals("あ", main.findViewById<Button>(R.id.button_01).text)

        val about = open(AboutUS::class.java)
        assertEquals("About Us", about.title)
        assertEquals(about.getString(R.string.privacy_policy), about.findViewById<TextView>(R.id.privacytxt).text)

        val steps = open(AddKeyboard::class.java).findViewById<ListView>(R.id.listview).adapter
        assertEquals(7, steps.count)
        assertEquals(main.getString(R.string.step1), steps.getItem(0))

        val settings = open(KeyboardSetting::class.java)
        assertEquals("Settings", settings.title)
        assertEquals(main.getString(R.string.key_sound), settings.findViewById<CheckBox>(R.id.checkBoxSound).text)

        val themes = content(open(ThemesActivity::class.java)) as ListView
        // The theme list shows one row per colour theme plus one per image theme, so its adapter
        // count is the sum of both lists.
        assertEquals(AppSettings.colorThemes().size + AppSettings.imageThemes().size, themes.adapter.count)

        // Set before opening, because the expected text is what the Translator screen's source
        // field shows once it has started.
        Constant.text = "ねこ"
        val translator = open(Translator::class.java)
        assertEquals("ねこ", translator.findViewById<TextView>(R.id.translator_source).text.toString())

        // The Privacy extra selects the bundled privacy page, and the WebView shadow records the
        // URL last passed to it.
        val web = open(Webview::class.java, Intent().putExtra("Privacy", "Privacy"))
        assertEquals("file:///android_asset/privacy.html", shadowOf(content(web) as WebView).lastLoadedUrl)
    }
}
