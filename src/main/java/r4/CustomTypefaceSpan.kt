package r4

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/** A TypefaceSpan with a Typeface object (e.g. a font from assets). */
class CustomTypefaceSpan(family: String, private val typeface: Typeface) : TypefaceSpan(family) {
    override fun updateDrawState(ds: TextPaint) = applyTo(ds)

    override fun updateMeasureState(paint: TextPaint) = applyTo(paint)

    private fun applyTo(paint: Paint) {
        // Keep bold or italic from other spans when the new font lacks that style.
        val missing = (paint.typeface?.style ?: Typeface.NORMAL) and typeface.style.inv()
        if (missing and Typeface.BOLD != 0) paint.isFakeBoldText = true
        if (missing and Typeface.ITALIC != 0) paint.textSkewX = -0.25f
        paint.typeface = typeface
    }
}
