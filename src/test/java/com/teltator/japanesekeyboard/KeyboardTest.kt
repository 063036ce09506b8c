/*
 * Robolectric tests drive a fresh MainActivity for each test by tapping key views, then read the
 * shared editor, button labels, panel visibility and the suggestion strip. A custom shadow counts
 * key-click sounds so the sound setting can be checked. The last test runs the system keyboard
 * service against a plain EditText.
 */
package com.teltator.japanesekeyboard

import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.os.Vibrator
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.teltator.japanesekeyboard.Activitys.MainActivity
import com.teltator.japanesekeyboard.Keyboard.SoftKeyboard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioManager
import org.robolectric.shadows.ShadowVibrator
import util.SoundVibrationPrefs

/** Records key-click sounds, which Robolectric's own AudioManager shadow drops. */
@Implements(AudioManager::class)
class ClickSoundShadow : ShadowAudioManager() {
    @Implementation
    fun playSoundEffect(effectType: Int) {
        // Static so the test can read it; it survives from one test to the next, so the feedback
        // test resets it.
        clicks++
    }

    companion object {
        var clicks = 0
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ClickSoundShadow::class])
class KeyboardTest {
    private lateinit var main: MainActivity

    @Before
    fun open() {
        // setup takes the activity through create, start and resume and makes it visible.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun tap(vararg ids: Int) = ids.forEach {
        main.findViewById<View>(it).performClick()
        // Runs any work the click posted to the main looper before the next tap or assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text() = MainActivity.sharedEditText.text.toString()
    private fun label(id: Int) = main.findViewById<Button>(id).text.toString()
    private fun panel() = main.findViewById<View>(R.id.guj).visibility

    private fun suggestions(): RecyclerView {
        val bar = main.findViewById<RecyclerView>(R.id.suggestion_list)
        // Measured and laid out by hand at 1000 by 100 px so the strip creates view holders for
        // findViewHolderForAdapterPosition.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 1000, 100)
        return bar
    }

    @Test
    fun kanaKeysTypeAtTheCursor() {
        tap(R.id.button_01, R.id.button_02)
        assertEquals("あい", text())
        // Puts the cursor between あ and い, so う is inserted there rather than appended.
        MainActivity.sharedEditText.setSelection(1)
        tap(R.id.button_03)
        assertEquals("あうい", text())
    }

    @Test
    fun shiftSwitchesLabelsTypingAndArrowBothWays() {
        tap(R.id.button_21)
        assertEquals("ア", label(R.id.button_01))
        assertEquals(R.drawable.ic_arrow_up_bold, shadowOf(main.findViewById<ImageView>(R.id.button_21).drawable).createdFromResId)
        tap(R.id.button_01)
        assertEquals("ア", text())
        // Shift stays on after typing ア; the second shift tap turns it off, and button_01 then
        // types あ again.
        tap(R.id.button_21, R.id.button_01)
        assertEquals("あ", label(R.id.button_01))
        assertEquals(R.drawable.ic_arrow_up_bold_outline, shadowOf(main.findViewById<ImageView>(R.id.button_21).drawable).createdFromResId)
        assertEquals("アあ", text())
    }

    @Test
    fun numberLayerHidesRowOneTypesDigitsAndSymbolsAndReturns() {
        tap(R.id.button_31)
        assertEquals(View.GONE, main.findViewById<View>(R.id.row1_layout).visibility)
        assertEquals("1", label(R.id.button_1))
        tap(R.id.button_1, R.id.button_11)
        // In the number layer button_1 types 1 and button_11 types @; leaving the layer brings
        // back さ on button_1.
        assertEquals("1@", text())
        tap(R.id.button_31, R.id.button_1)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.row1_layout).visibility)
        assertEquals("1@さ", text())
    }

    @Test
    fun spaceEnterCommaAndPeriodKeys() {
        tap(R.id.button_01)
        assertTrue(suggestions().adapter!!.itemCount > 0)
        tap(R.id.button_33)
        // Space clears the suggestions; the final text shows that button_33 typed a space, 36 a
        // newline, 32 、 and 35 。.
        assertEquals(0, suggestions().adapter!!.itemCount)
        tap(R.id.button_36, R.id.button_32, R.id.button_35)
        assertEquals("あ \n、。", text())
    }

    @Test
    fun deleteRemovesTheCharacterBeforeTheCursorOrTheSelection() {
        tap(R.id.button_01, R.id.button_02, R.id.button_03, R.id.button_delete)
        assertEquals("あい", text())
        MainActivity.sharedEditText.setSelection(0, 1)
        // With あ selected, delete removes the selection instead of the character before the
        // cursor.
        tap(R.id.button_delete)
        assertEquals("い", text())
        MainActivity.sharedEditText.setSelection(1)
        // A long press on delete empties whatever text is left.
        main.findViewById<View>(R.id.button_delete).performLongClick()
        assertEquals("", text())
    }

    @Test
    fun suggestionsListDictionaryWordsAndATapReplacesTheWord() {
        tap(R.id.button_01, R.id.button_02)
        val bar = suggestions()
        val words = (0 until bar.adapter!!.itemCount).map { (bar.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString() }
        assertTrue(words.contains("あいさつ"))
        // Every suggestion starts with the typed あい, and tapping あいさつ replaces the typed word
        // instead of appending to it.
        assertTrue(words.all { it.startsWith("あい") })
        bar.findViewHolderForAdapterPosition(words.indexOf("あいさつ"))!!.itemView.performClick()
        assertEquals("あいさつ", text())
        assertEquals(0, suggestions().adapter!!.itemCount)
        // After a space, typing with button_18 finds no dictionary match, so the strip stays
        // empty.
        tap(R.id.button_33, R.id.button_18, R.id.button_18, R.id.button_18)
        assertEquals(0, suggestions().adapter!!.itemCount)
    }

    @Test
    fun keyFeedbackFollowsTheSoundAndVibrationSettings() {
        ClickSoundShadow.clicks = 0
        tap(R.id.button_01)
        // Both settings default to off, so the first key gives no click and no vibration.
        assertEquals(0, ClickSoundShadow.clicks)
        assertFalse(vibrator().isVibrating)
        SoundVibrationPrefs.save(main, true, true)
        tap(R.id.button_01)
        assertEquals(1, ClickSoundShadow.clicks)
        assertTrue(vibrator().isVibrating)
    }

    private fun vibrator(): ShadowVibrator = shadowOf(main.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)

    @Test
    fun emojiPopupTypesEmojiAndDeletes() {
        // Focuses the window first so the editor can take focus before the emoji key opens the
        // popup.
        main.window.decorView.viewRootImpl.windowFocusChanged(true)
        MainActivity.sharedEditText.requestFocus()
        tap(R.id.buttonEmoji)
        val window = main.popup as PopupWindow
        assertTrue(window.isShowing)
        val cells = mutableListOf<TextView>()
        fun collect(v: View) {
            if (v is TextView) cells.add(v) else if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        // Gathers the cells in grid order: the first is an emoji and the last is the delete key.
        collect(window.contentView)
        cells.first().performClick()
        cells.first().performClick()
        assertEquals(cells.first().text.toString().repeat(2), text())
        cells.last().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The first emoji spans two UTF-16 units; one delete leaves exactly one emoji, so both
        // units were removed together.
        assertEquals(cells.first().text.toString(), text())
    }

    @Test
    fun panelFollowsTheEditorHideKeyToggleAndBack() {
        main.findViewById<View>(R.id.button_34).performClick()
        assertEquals(View.GONE, panel())
        MainActivity.sharedEditText.performClick()
        assertEquals(View.VISIBLE, panel())
        MainActivity.sharedEditText.performLongClick()
        assertEquals(View.GONE, panel())
        // The first open_keyboard tap leaves the hidden panel hidden, and the second shows it.
        tap(R.id.open_keyboard)
        assertEquals(View.GONE, panel())
        tap(R.id.open_keyboard)
        assertEquals(View.VISIBLE, panel())
        // Back is consumed and hides the panel.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(View.GONE, panel())
    }

    @Test
    fun systemKeyboardPanelCommitsKeyLabels() {
        val service = Robolectric.setupService(SoftKeyboard::class.java)
        val field = EditText(main)
        val connection = field.onCreateInputConnection(EditorInfo())
        val started = android.inputmethodservice.InputMethodService::class.java.getDeclaredField("mStartedInputConnection")
        started.isAccessible = true
        // With no real binding, the private started connection is set by reflection so
        // currentInputConnection returns the EditText's connection.
        started.set(service, connection)
        val panel = service.onCreateInputView()
        panel.findViewById<View>(R.id.button_01).performClick()
        panel.findViewById<View>(R.id.button_1).performClick()
        panel.findViewById<View>(R.id.button_36).performClick()
        // The service's panel has no number layer, so button_1 types さ here.
        assertEquals("あさ\n", field.text.toString())
        panel.findViewById<View>(R.id.button_delete).performClick()
        // Delete removes the single character before the cursor, which is the newline.
        assertEquals("あさ", field.text.toString())
    }
}
