package unnamed

import android.text.SpannableStringBuilder

/** Appends [text] with each of [spans] set over it. */
fun SpannableStringBuilder.appendSpans(text: CharSequence, spans: List<Any>, flags: Int): SpannableStringBuilder {
    val start = length
    append(text)
    spans.forEach { setSpan(it, start, length, flags) }
    return this
}
