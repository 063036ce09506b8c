/*
 * Extends the AppCompat editor with toggle-driven bold, italic and underline on the current
 * selection, plus a colour span over a given range. Each toggle's listener adds or strips its span
 * type directly in the editor's Editable.
 */
package com.teltator.japanesekeyboard.Utils

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.widget.ToggleButton
import androidx.appcompat.widget.AppCompatEditText

/** An EditText whose toggles style the selected text: checked adds the style, unchecked removes it. */
class MyEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    /**
     * Matches only plain BOLD StyleSpans, so a BOLD_ITALIC span is left alone.
     */
    fun setBoldToggleButton(button: ToggleButton) =
        bindStyle(button, { it is StyleSpan && it.style == Typeface.BOLD }) { StyleSpan(Typeface.BOLD) }

    fun setItalicsToggleButton(button: ToggleButton) =
        bindStyle(button, { it is StyleSpan && it.style == Typeface.ITALIC }) { StyleSpan(Typeface.ITALIC) }

    fun setUnderlineToggleButton(button: ToggleButton) =
        bindStyle(button, { it is UnderlineSpan }) { UnderlineSpan() }

    // Never null, as callers use it (AppCompatEditText declares it @Nullable; only null while constructing).
    override fun getText(): Editable = super.getText() ?: SpannableStringBuilder()

    /**
     * Accepts the ends in either order, e.g. (8, 2) colours 2..8; an empty range adds nothing.
     */
    fun applyColor(color: Int, start: Int, end: Int) {
        val from = minOf(start, end)
        val to = maxOf(start, end)
        if (from < to) text.setSpan(ForegroundColorSpan(color), from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
    }

    private fun bindStyle(button: ToggleButton, isStyle: (Any) -> Boolean, newSpan: () -> Any) {
        button.setOnCheckedChangeListener { _, checked ->
            val start = minOf(selectionStart, selectionEnd)
            val end = maxOf(selectionStart, selectionEnd)
            // A negative start means there is no selection, and an empty selection has nothing to
            // style, so the toggle only changes its own state.
            if (start < 0 || start == end) return@setOnCheckedChangeListener
            if (checked) {
                // EXCLUSIVE_INCLUSIVE lets text typed right after the range take the style.
                text.setSpan(newSpan(), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            } else {
                // Remove the style from the selection, keeping it on the parts outside.
                text.getSpans(start, end, Any::class.java).filter(isStyle).forEach { span ->
                    val spanStart = text.getSpanStart(span)
                    val spanEnd = text.getSpanEnd(span)
                    text.removeSpan(span)
                    // Example: bold over 0..10 with selection 3..6 becomes bold over 0..3 and
                    // 6..10; the left piece is exclusive at its end, so text typed at 3 stays
                    // plain.
                    if (spanStart < start) text.setSpan(newSpan(), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    if (spanEnd > end) text.setSpan(newSpan(), end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            }
        }
    }
}
