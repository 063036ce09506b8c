/*
 * Drives the main screen's formatting toggles, colour and size pickers, font list, clear button
 * and menu against the shared editor, then checks the spans or intents each action leaves. Before
 * each test a fresh MainActivity is built and the editor gets five characters with the first two
 * selected. Span checks therefore look at range 0 to 2 and, where it matters, confirm that 3 to 5
 * stays plain. tap and answer each perform a click and then drain the main looper, so posted work
 * and dialogs settle before the next assertion.
 */
package com.teltator.japanesekeyboard

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import com.teltator.japanesekeyboard.Activitys.KeyboardSetting
import com.teltator.japanesekeyboard.Activitys.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import r4.CustomTypefaceSpan

@RunWith(RobolectricTestRunner::class)
class StylingTest {
    private lateinit var main: MainActivity
    /**
     * This is a getter rather than a stored value, so each access reads whatever editor the static
     * field on MainActivity holds at that moment.
     */
    private val editor get() = MainActivity.sharedEditText

    @Before
    fun open() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        editor.setText("ねこといぬ")
        editor.setSelection(0, 2)
    }

    private fun tap(id: Int) {
        main.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Clicks a button on whichever dialog opened last. Framework and AppCompat AlertDialogs share
     * no common type that offers getButton, so each is matched separately. Any other kind of
     * dialog is passed over without a click.
     */
    private fun answer(which: Int) {
        when (val dialog = ShadowDialog.getLatestDialog()) {
            is AlertDialog -> dialog.getButton(which).performClick()
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(which).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns the spans of type T that intersect the range, which by default is the selected first
     * two characters.
     */
    private inline fun <reified T> spans(start: Int = 0, end: Int = 2) =
        editor.text.getSpans(start, end, T::class.java).toList()

    @Test
    fun boldItalicAndUnderlineTogglesStyleTheSelection() {
        tap(R.id.btnBold)
        tap(R.id.btnItalics)
        tap(R.id.btnUnderline)
        // The result is two separate StyleSpans, one BOLD and one ITALIC, rather than a single
        // BOLD_ITALIC span; that is why the styles are compared as a set.
        assertEquals(setOf(Typeface.BOLD, Typeface.ITALIC), spans<StyleSpan>().map { it.style }.toSet())
        assertEquals(1, spans<UnderlineSpan>().size)
        assertTrue(spans<StyleSpan>(3, 5).isEmpty())
        // Tapping a toggle a second time removes its span and unchecks the button, while the
        // italic span stays in place.
        tap(R.id.btnBold)
        tap(R.id.btnUnderline)
        assertEquals(listOf(Typeface.ITALIC), spans<StyleSpan>().map { it.style })
        assertTrue(spans<UnderlineSpan>().isEmpty())
        assertFalse(main.findViewById<ToggleButton>(R.id.btnBold).isChecked)
    }

    @Test
    fun colourPickerOkColoursTheSelectionAndCancelChangesNothing() {
        tap(R.id.btnChangeTextColor)
        // Cancel must leave no colour span behind. OK pressed without picking a colour then
        // applies the picker's starting colour, black.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(spans<ForegroundColorSpan>().isEmpty())
        tap(R.id.btnChangeTextColor)
        answer(DialogInterface.BUTTON_POSITIVE)
        // Querying 0 to 5 still finds only one span, and its end at 2 shows it covers just the
        // selection. The button's background is also repainted to the chosen colour.
        assertEquals(listOf(Color.BLACK), spans<ForegroundColorSpan>(0, 5).map { it.foregroundColor })
        assertEquals(2, editor.text.getSpanEnd(spans<ForegroundColorSpan>()[0]))
        assertEquals(Color.BLACK, (main.findViewById<View>(R.id.btnChangeTextColor).background as ColorDrawable).color)
    }

    @Test
    fun sizeSliderSizesTheSelection() {
        tap(R.id.btnChangeTextFontSize)
        // The size control is a popup whose SeekBar applies its progress at once with no confirm
        // step, so progress 30 gives a size span of 30 on the selection only.
        assertTrue(main.popupWindow.isShowing)
        main.popupWindow.contentView.findViewById<SeekBar>(R.id.seekBar).progress = 30
        assertEquals(listOf(30), spans<AbsoluteSizeSpan>().map { it.size })
        assertTrue(spans<AbsoluteSizeSpan>(3, 5).isEmpty())
    }

    @Test
    fun eachFontRowIsDrawnInItsFontAndSetsTheSelectionInIt() {
        val rows = listOf(R.id.amatictxt, R.id.CatCafetxt, R.id.KaoriGeltxt, R.id.Onicktxt, R.id.OtakuRanttxt,
            R.id.pray_for_japantxt, R.id.uchiyamatxt, R.id.YokoSmiletxt, R.id.txt)
        // Each pass reselects the text, reopens the font popup, checks that the row is previewed
        // in a non-default typeface, and taps it. The spans accumulate, so after row i there are i
        // + 1 CustomTypefaceSpans on the selection, nine after the last row.
        rows.forEachIndexed { i, id ->
            editor.setSelection(0, 2)
            tap(R.id.btnChangeTextFontStyles)
            val row = main.popupWindow.contentView.findViewById<TextView>(id)
            assertNotEquals(Typeface.DEFAULT, row.typeface)
            row.performClick()
            assertEquals(i + 1, spans<CustomTypefaceSpan>().size)
            // The popup is dismissed so the next pass opens it again from the button.
            main.popupWindow.dismiss()
        }
    }

    @Test
    fun clearAsksBeforeEmptyingAndOnlyWarnsWhenEmpty() {
        tap(R.id.clear_img)
        // Clear asks for confirmation first. No keeps the text, Yes empties it, and a further tap
        // on the now empty editor only shows a toast.
        val ask = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("Are you sure you want to Delete?", ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("ねこといぬ", editor.text.toString())
        tap(R.id.clear_img)
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals("", editor.text.toString())
        tap(R.id.clear_img)
        assertEquals("Please write something!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareSendsTheTrimmedTextOrWarnsWhenEmpty() {
        // Leading and trailing spaces and the newline are trimmed before sharing. The send intent
        // is wrapped in a chooser, so it is read back from the chooser's EXTRA_INTENT.
        editor.setText("  ねこ \n")
        shadowOf(main).clickMenuItem(R.id.action_share)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("ねこ", share.getStringExtra(Intent.EXTRA_TEXT))
        // Text that is only blank starts no activity and shows a toast instead.
        editor.setText(" ")
        shadowOf(main).clickMenuItem(R.id.action_share)
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals("Please Write Something", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsMenuOpensKeyboardSettings() {
        shadowOf(main).clickMenuItem(R.id.action_setting)
        // The started intent's component class identifies the screen that was opened.
        assertEquals(KeyboardSetting::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
