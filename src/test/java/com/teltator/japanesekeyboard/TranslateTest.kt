/*
 * Checks the path from the main screen's translate button to the Translator screen, whose result
 * comes from the translation server. The translate helper types text, taps the button, and
 * confirms that the editor was cleared and exactly one activity was started. It then builds that
 * Translator from the captured intent and polls until the result field fills. Each test starts
 * from a fresh MainActivity with the stored translate count set to zero.
 */
package com.teltator.japanesekeyboard

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.teltator.japanesekeyboard.Activitys.MainActivity
import com.teltator.japanesekeyboard.Activitys.Translator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import r4.AppSettings

/** Runs against the translation stand-in that .ci/run starts (stubs/translate-server). */
@RunWith(RobolectricTestRunner::class)
class TranslateTest {
    private lateinit var main: MainActivity

    @Before
    fun open() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The last test relies on this counter starting at zero to follow how it rises with each
        // translation.
        AppSettings.setTranslateCount(0)
    }

    /** Types [text], taps translate, opens the Translator that was started and waits for the answer. */
    private fun translate(text: String): Translator {
        MainActivity.sharedEditText.setText(text)
        main.findViewById<View>(R.id.transalate_img).performClick()
        assertEquals("", MainActivity.sharedEditText.text.toString())
        val translator = Robolectric.buildActivity(Translator::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertNull(shadowOf(main).nextStartedActivity)
        val result = translator.findViewById<TextView>(R.id.translator_result)
        // Polls up to 200 times at 50 ms each, about 10 s in all, idling the main looper each
        // round so any callback queued on it runs. It stops early once the result has text.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (result.text.isNotEmpty()) break
            Thread.sleep(50)
        }
        return translator
    }

    private fun shown(translator: Translator, id: Int) = translator.findViewById<TextView>(id).text.toString()

    @Test
    fun aGlossaryWordIsShownWithItsEnglishOnTranslator() {
        // The input is stripped before it is shown. A single glossary word gives its translation,
        // a blank line, then the dictionary terms one per line, and the last dialog is no longer
        // showing.
        val translator = translate("  ありがとう ")
        assertEquals("ありがとう", shown(translator, R.id.translator_source))
        assertEquals("thank you\n\nthank you\nthanks\n", shown(translator, R.id.translator_result))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // A Translator opened with no intent shows the same result, so the last translation is
        // kept beyond the activity that first showed it.
        val fromDrawer = Robolectric.buildActivity(Translator::class.java).setup().get()
        assertEquals(shown(translator, R.id.translator_result), shown(fromDrawer, R.id.translator_result))
    }

    @Test
    fun aSentenceComesBackWordByWord() {
        // A sentence with no spaces is split into known words and comes back as one line with no
        // dictionary part.
        assertEquals("cat and dog", shown(translate("ねこといぬ"), R.id.translator_result))
    }

    @Test
    fun aBlankEditorSendsNothing() {
        MainActivity.sharedEditText.setText(" \n ")
        main.findViewById<View>(R.id.transalate_img).performClick()
        assertEquals("Please Enter the text", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun theInterstitialPathAndTheDirectPathBothOpenTranslator() {
        // Counts 0 and 5 lead to Translator by the two different ways, and both must open it. Each
        // translation adds one to the count, so it goes from 0 to 1 after the first and from 5 to
        // 6 after the reset.
        assertEquals("cat", shown(translate("ねこ"), R.id.translator_result).lines()[0])
        assertEquals(1, AppSettings.getTranslateCount())
        assertEquals("dog", shown(translate("いぬ"), R.id.translator_result).lines()[0])
        AppSettings.setTranslateCount(5)
        assertTrue(shown(translate("ねこ"), R.id.translator_result).startsWith("cat"))
        assertEquals(6, AppSettings.getTranslateCount())
    }
}
