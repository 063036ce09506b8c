/*
 * Inflates the keyboard panel for the input method and walks its view tree once. Delete, enter and
 * hide keys are wired by id, and every other Button types its label into the bound editor.
 */
package com.teltator.japanesekeyboard.Keyboard

import android.inputmethodservice.InputMethodService
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.teltator.japanesekeyboard.R

/** The system keyboard: the keyboard panel of the app, each key committing its label. */
class SoftKeyboard : InputMethodService() {

    override fun onCreateInputView(): View {
        val panel = layoutInflater.inflate(R.layout.keyboard_panel, null)
        bindKeys(panel)
        return panel
    }

    private fun bindKeys(view: View) {
        // The id cases come first so special keys never get the label handler; groups are searched
        // only when no case above matched.
        when {
            view.id == R.id.button_delete -> view.setOnClickListener { currentInputConnection?.deleteSurroundingText(1, 0) }
            view.id == R.id.button_36 -> view.setOnClickListener { currentInputConnection?.commitText("\n", 1) }
            view.id == R.id.button_34 -> view.setOnClickListener { requestHideSelf(0) }
            view.id == R.id.button_31 -> Unit // the number layout lives in MainActivity only
            // Reads the label at click time; with no editor bound the connection is null and
            // nothing happens.
            view is Button -> view.setOnClickListener { currentInputConnection?.commitText(view.text, 1) }
            view is ViewGroup -> for (i in 0 until view.childCount) bindKeys(view.getChildAt(i))
        }
    }
}
