/*
 * Robolectric tests open screens through their real intents. follow taps a view, takes the intent
 * it started and builds that activity with it, while screen and started pop the next recorded
 * intent. The tests cover the drawer, store links, About Us, setup, settings, theme picking with
 * the colours and drawables each theme gives the keyboard, and the rate dialog across launches.
 */
package com.teltator.japanesekeyboard

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.teltator.japanesekeyboard.Activitys.AboutUS
import com.teltator.japanesekeyboard.Activitys.AddKeyboard
import com.teltator.japanesekeyboard.Activitys.KeyboardSetting
import com.teltator.japanesekeyboard.Activitys.MainActivity
import com.teltator.japanesekeyboard.Activitys.ThemesActivity
import com.teltator.japanesekeyboard.Activitys.Translator
import com.teltator.japanesekeyboard.Activitys.Webview
import com.teltator.japanesekeyboard.Keyboard.SoftKeyboard
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInputMethodManager
import prefs.RatePrefs
import r4.AppSettings
import r4.SessionManager
import util.SoundVibrationPrefs

/** Records the input method picker, which Robolectric's shadow drops. */
@Implements(InputMethodManager::class)
class PickerShadow : ShadowInputMethodManager() {
    @Implementation
    fun showInputMethodPicker() {
        shown = true
    }

    companion object {
        /**
         * Static and not reset between tests, so the settings test clears it before tapping.
         */
        var shown = false
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PickerShadow::class])
class NavigationTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null) = Robolectric.buildActivity(cls, intent).setup().get()
    private fun main() = open(MainActivity::class.java)
    /**
     * Each call pops the next recorded intent, so a second read gives the following intent or
     * null.
     */
    private fun started() = shadowOf(app).nextStartedActivity
    private fun screen() = started()?.component?.className

    private fun tap(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        looper.idle()
    }

    /** Taps [id] on [a] and opens the screen that it starts. */
    private fun follow(a: Activity, id: Int): Activity {
        tap(a, id)
        val intent = started()
        // The started intent is reused so the new screen sees its extras.
        return open(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
    }

    // Robolectric draws no frames: run the drawer's slide by hand.
    private fun settle(drawer: DrawerLayout) = repeat(40) {
        looper.idleFor(Duration.ofMillis(20))
        drawer.computeScroll()
    }

    @Test
    fun drawerOpensAndItsItemsDoTheirJobs() {
        val main = main()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        val start = GravityCompat.START
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        settle(drawer)
        assertTrue(drawer.isDrawerOpen(start))
        // The home item closes the drawer.
        tap(main, R.id.home)
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(start))

        listOf(R.id.defaultgujarati to AddKeyboard::class, R.id.translator to Translator::class,
            R.id.aboutus to AboutUS::class, R.id.setting to KeyboardSetting::class).forEach { (id, cls) ->
            tap(main, id)
            assertEquals(cls.java.name, screen())
        }
        tap(main, R.id.moreapp)
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", started().dataString)
        // The store link was the only intent the tap started.
        assertNull(started())

        // The drawer opens without animation; back then closes the drawer instead of finishing the
        // activity.
        drawer.openDrawer(start, false)
        main.onBackPressed()
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(start))
        assertFalse(main.isFinishing)
    }

    @Test
    fun rateUsOpensTheStoreOrElseTheWebPage() {
        val main = main()
        tap(main, R.id.rate_us)
        // The first attempt is the store app's market link for this package.
        assertEquals("market://details?id=com.teltator.japanesekeyboard", started().dataString)

        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.teltator.japanesekeyboard"))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo())
        // With checkActivities on, an intent that nothing resolves fails. Only the web intent has
        // a resolver, so the market link fails and the web address is opened instead.
        shadowOf(app).checkActivities(true)
        tap(main, R.id.rate_us)
        assertEquals(web.dataString, started().dataString)
    }

    @Test
    fun aboutUsShowsNoAdOpensPrivacyAndGoesBack() {
        val about = follow(main(), R.id.aboutus)
        assertEquals("About Us", about.title)
        // No ad views are added, and the native ad template stays hidden.
        assertEquals(0, about.findViewById<ViewGroup>(R.id.adViewabout).childCount)
        assertEquals(View.GONE, about.findViewById<View>(R.id.nativeTemplateView).visibility)
        tap(about, R.id.privacytxt)
        val privacy = started()
        assertEquals(Webview::class.java.name, privacy.component!!.className)
        // Webview checks only that this extra is present before loading the bundled privacy page.
        assertEquals("Privacy", privacy.getStringExtra("Privacy"))
        about.onBackPressed()
        // Back from About Us starts MainActivity.
        assertEquals(MainActivity::class.java.name, screen())
    }

    @Test
    fun setUpListsTheStepsAndRows() {
        val add = follow(main(), R.id.defaultgujarati)
        fun items(id: Int) = add.findViewById<ListView>(id).adapter.let { a -> (0 until a.count).map(a::getItem) }
        val steps = listOf(R.string.step1, R.string.step2, R.string.step3, R.string.step4, R.string.step5, R.string.step6, R.string.step7)
        // Seven step strings, in order, fill the first list, and two row strings fill the second.
        assertEquals(steps.map(add::getString), items(R.id.listview))
        assertEquals(listOf(add.getString(R.string.row1), add.getString(R.string.row2)), items(R.id.listview2))
    }

    @Test
    fun settingsEnableInstallAndRecordTheDefaultKeyboard() {
        // AppSettings is an object, so its private field is static and is read with a null
        // receiver.
        val recorded = AppSettings::class.java.getDeclaredField("defaultKeyboard").apply { isAccessible = true }
        val ime = ComponentName(app, SoftKeyboard::class.java).flattenToString()
        // Opening settings records whether the system default input method is this keyboard's
        // service: another id gives false, and the service's own flattened component gives true.
        listOf("com.example.other/.OtherIme" to false, ime to true).forEach { (id, isDefault) ->
            Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, id)
            open(KeyboardSetting::class.java)
            assertEquals(isDefault, recorded.getBoolean(null))
        }
        val settings = open(KeyboardSetting::class.java)
        PickerShadow.shown = false
        tap(settings, R.id.btnEnableKeyboard)
        // The enable button opens the input method picker.
        assertTrue(PickerShadow.shown)
        tap(settings, R.id.install_keyboard)
        // Install opens the system input method settings.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, started().action)
    }

    @Test
    fun soundAndVibrationShowAndStoreTheirValues() {
        SoundVibrationPrefs.save(app, true, false)
        val settings = open(KeyboardSetting::class.java)
        fun stored() = listOf(SoundVibrationPrefs.isSoundOn(app), SoundVibrationPrefs.isVibrateOn(app))
        // Saved values appear as the two checks; each tap flips one and stores both.
        assertEquals(listOf(true, false), listOf(R.id.checkBoxSound, R.id.checkBoxVibrate).map { settings.findViewById<CheckBox>(it).isChecked })
        tap(settings, R.id.checkBoxSound)
        assertEquals(listOf(false, false), stored())
        tap(settings, R.id.checkBoxVibrate)
        assertEquals(listOf(false, true), stored())
    }

    /** Picks [theme] from the settings' theme list and comes back to the keyboard. */
    private fun pickTheme(theme: String): MainActivity {
        // MainActivity is created before the theme changes, then cycled back to resume, so the
        // checks see it after the change.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val settings = open(KeyboardSetting::class.java)
        tap(settings, R.id.imageViewTheme)
        // The theme icon also starts the theme screen; screen() pops that intent before the text
        // opens it.
        assertEquals(ThemesActivity::class.java.name, screen())
        val themes = follow(settings, R.id.textViewTheme)
        val list = themes.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // Positions follow the same colour-then-image list that ThemesActivity shows.
        list.performItemClick(null, (AppSettings.colorThemes() + AppSettings.imageThemes()).indexOf(theme), 0)
        assertEquals(theme, SessionManager(app).currentTheme())
        assertTrue(themes.isFinishing)
        return controller.pause().stop().restart().start().resume().get()
    }

    /**
     * Collects every Button under v, depth first.
     */
    private fun buttons(v: View): List<Button> =
        if (v is Button) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) } else emptyList()

    /** Picks [theme], then checks key and special-key backgrounds, all labels, return, shift, emoji and delete icons. */
    private fun assertTheme(theme: String, key: Int, special: Int, label: Int, icons: List<Int>): MainActivity {
        val main = pickTheme(theme)
        // ImageView keys are checked by their drawable and other keys by their background; the
        // resource id each was created from is compared.
        fun made(id: Int) = main.findViewById<View>(id).let { shadowOf(if (it is ImageView) it.drawable else it.background).createdFromResId }
        // A set, so a single entry means every key label has the same colour.
        val labels = buttons(main.findViewById(R.id.guj)).map { it.currentTextColor }.toSet()
        val icon = listOf(R.id.button_36, R.id.button_21, R.id.buttonEmoji, R.id.button_delete).map(::made)
        // A single list comparison, so a failure shows every expected and actual value at once.
        assertEquals(listOf(key, special, setOf(label)) + icons, listOf(made(R.id.button_01), made(R.id.button_31), labels) + icon)
        return main
    }

    /**
     * Icon order matches the ids checked: return, shift, emoji, delete.
     */
    private val darkIcons = listOf(R.drawable.ic_keyboard_return, R.drawable.ic_arrow_up_bold_outline, R.drawable.ic_emoticon_outline, R.drawable.ic_backspace)
    private val whiteIcons = listOf(R.drawable.ic_keyboard_return_white, R.drawable.ic_arrow_up_bold_outline_white,
        R.drawable.ic_emoticon_outline_white, R.drawable.ic_backspace_white)

    @Test
    fun aLightThemeGivesBlackLabelsAndDarkIcons() {
        // caribbean_green is in lightThemes, so labels are black and icons dark.
        assertTheme("caribbean_green", R.drawable.key_theme_caribbean_green, R.drawable.key_theme_caribbean_green_special, Color.BLACK, darkIcons)
    }

    @Test
    fun aDarkThemeGivesWhiteLabelsAndWhiteIcons() {
        // black is not a light theme, so labels and icons are white.
        assertTheme("black", R.drawable.theme_black, R.drawable.key_normal_black_color_special, Color.WHITE, whiteIcons)
    }

    @Test
    fun malachiteFontGivesMalachiteLabels() {
        val malachite = app.getColor(R.color.Malachite)
        // Labels take the Malachite colour, yet icons are white because the theme is not a light
        // one.
        assertTheme("malachite_font", R.drawable.key_theme_malachite_font, R.drawable.key_theme_malachite_font_special, malachite, whiteIcons)
    }

    @Test
    fun anImageThemeShowsItsPictureBehindTheKeys() {
        // Image themes share one key background for normal and special keys and put the picture
        // behind the panel.
        val main = assertTheme("theme_image_sakura", R.drawable.key_background_new, R.drawable.key_background_new, Color.WHITE, whiteIcons)
        assertEquals(R.drawable.theme_image_sakura, shadowOf(main.findViewById<View>(R.id.guj).background).createdFromResId)
    }

    @Test
    fun theGearInTheSuggestionBarOpensTheSettings() {
        val main = main()
        tap(main, R.id.setting_app)
        assertEquals(KeyboardSetting::class.java.name, screen())
    }

    /**
     * Sends a key down for A to MainActivity, then runs what it posted.
     */
    private fun press(main: MainActivity) {
        main.onKeyDown(KeyEvent.KEYCODE_A, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A))
        looper.idle()
    }

    private fun answer(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        looper.idle()
    }

    /** A key press asks nothing on the second launch and asks to rate on the third. */
    private fun rateDialog(): AlertDialog {
        // Robolectric gives each test fresh preferences, so this main() is the first launch and
        // the next two are the second and third.
        main()
        press(main())
        assertNull(ShadowDialog.getLatestDialog())
        press(main())
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun yesRecordsTheRatingAndIsNotAskedAgain() {
        val dialog = rateDialog()
        answer(dialog, DialogInterface.BUTTON_POSITIVE)
        assertTrue(RatePrefs.isRated(app))
        press(main())
        // No new dialog appears after Yes: the latest one is still the answered dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun noAndCancelRecordNothing() {
        val cancel = rateDialog()
        answer(cancel, DialogInterface.BUTTON_NEUTRAL)
        assertFalse(RatePrefs.isRated(app))
        // After Cancel, a later launch asks again with a new dialog.
        press(main())
        val no = ShadowDialog.getLatestDialog() as AlertDialog
        assertNotSame(cancel, no)
        answer(no, DialogInterface.BUTTON_NEGATIVE)
        // No also leaves the rated flag unset.
        assertFalse(RatePrefs.isRated(app))
    }
}
