package unnamed

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder

/** Puts spans on parts of a text. */
object SpanUtils {

    /** Appends [text] to [builder] with each of [spans] over it. */
    fun appendWithSpans(builder: SpannableStringBuilder, text: CharSequence, spans: List<Any>, flags: Int): SpannableStringBuilder {
        val start = builder.length
        builder.append(text)
        spans.forEach { builder.setSpan(it, start, builder.length, flags) }
        return builder
    }

    /**
     * Puts the span [spanFactory] makes over the first [target] in [text]; a text without it is
     * returned as it is.
     */
    fun replaceWithSpan(text: CharSequence?, target: String?, spanFactory: () -> Any): CharSequence? {
        if (text == null || target.isNullOrEmpty()) return text
        val start = text.indexOf(target)
        if (start < 0) return text
        val spannable = text as? Spannable ?: SpannableString(text)
        spannable.setSpan(spanFactory(), start, start + target.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /** Puts [span] over the first [target] in [text]. */
    fun setSpan(text: Spannable, target: String, span: Any): Spannable {
        val start = text.indexOf(target)
        if (start >= 0) text.setSpan(span, start, start + target.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }
}
