/*
 * Fills one SpannableStringBuilder across calls. start marks where the last appended piece begins,
 * and create returns that same builder, so a later append still changes the returned text.
 */
package com.pelvelor.sex.zepicsel.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

/** Builds styled text piece by piece: each setter styles the piece appended last. */
class SpanUtils {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): SpanUtils {
        start = builder.length
        builder.append(text)
        return this
    }

    fun setForegroundColor(color: Int): SpanUtils = span(ForegroundColorSpan(color))

    fun setClickSpan(span: ClickableSpan): SpanUtils = span(span)

    fun create(): SpannableStringBuilder = builder

    private fun span(what: Any): SpanUtils {
        // For example, append("ab") then append("cd") sets start to 2, so the span covers 2 to 4.
        // Exclusive ends keep text added later outside the span.
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }
}
