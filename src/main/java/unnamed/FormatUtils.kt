package unnamed

import android.content.Context
import android.text.format.DateUtils
import java.util.Locale

/** Texts for times and counts shown in lists. */
object FormatUtils {
    /** Relative to now ("5 minutes ago"), in the device's language. */
    @JvmStatic
    fun formatTime(context: Context, timeMillis: Long): String =
        DateUtils.getRelativeTimeSpanString(
            timeMillis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE
        ).toString()

    /** Counts from 10,000 on are shown in units of ten thousand with one decimal: 12,345 is "1.2w". */
    @JvmStatic
    fun formatCount(count: Long): String {
        if (count < 10_000) return count.toString()
        val text = String.format(Locale.US, "%.1f", count / 10_000.0).removeSuffix(".0")
        return text + "w"
    }

    @JvmStatic
    fun formatCount(count: Int): String = formatCount(count.toLong())
}
