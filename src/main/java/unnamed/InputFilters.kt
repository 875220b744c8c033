package unnamed

import android.text.InputFilter
import android.widget.TextView

/** Input filters of the app's text fields. */
object InputFilters {
    /** A password takes printable ASCII only: no spaces, no other scripts, no emoji. */
    @JvmStatic
    fun passwordFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (c in '!'..'~') kept.append(c)
        }
        if (kept.length == end - start) null else kept
    }

    @JvmStatic fun getPasswordFilter(): InputFilter = passwordFilter()

    /** A single-line field: line breaks are dropped. */
    @JvmStatic
    fun defaultFilter(textView: TextView): InputFilter = InputFilter { source, start, end, _, _, _ ->
        val text = source.subSequence(start, end)
        if (text.none { it == '\n' || it == '\r' }) null
        else text.toString().replace("\r", "").replace("\n", "")
    }

    @JvmStatic
    fun maxLengthFilter(textView: TextView, maxLength: Int): InputFilter = InputFilter.LengthFilter(maxLength)
}

object InputFilterUtils {
    @JvmStatic fun passwordFilter(): InputFilter = InputFilters.passwordFilter()

    @JvmStatic fun lengthFilter(textView: TextView, maxLength: Int): InputFilter = InputFilter.LengthFilter(maxLength)
}
