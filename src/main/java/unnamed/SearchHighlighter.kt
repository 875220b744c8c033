/*
 * Colours every case-insensitive match of a keyword in a text with ForegroundColorSpan.
 */
package unnamed

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/** Colours each occurrence of the searched keyword in a result's text (case ignored). */
object SearchHighlighter {
    @JvmStatic
    fun highlight(text: String?, key: String?, color: Int): CharSequence {
        val content = text.orEmpty()
        // A null text becomes "", and with no keyword the plain text comes back unspanned.
        if (key.isNullOrEmpty() || content.isEmpty()) return content
        val spannable = SpannableString(content)
        var index = content.indexOf(key, ignoreCase = true)
        while (index >= 0) {
            spannable.setSpan(ForegroundColorSpan(color), index, index + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The search resumes after the end of the match, so matches never overlap: "aa" in
            // "aaa" colours only characters 0 to 2.
            index = content.indexOf(key, index + key.length, ignoreCase = true)
        }
        return spannable
    }
}
