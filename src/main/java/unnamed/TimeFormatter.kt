package unnamed

import android.content.Context
import android.text.format.DateUtils

/** Times and counts as lists show them; see [FormatUtils]. */
object TimeFormatter {
    @JvmStatic fun formatTime(context: Context, timeMillis: Long): String = FormatUtils.formatTime(context, timeMillis)
    @JvmStatic fun format(context: Context, timeMillis: Long): String = FormatUtils.formatTime(context, timeMillis)
    @JvmStatic fun formatCount(count: Long): String = FormatUtils.formatCount(count)

    /** A chat's time tip: the time of day for today's messages, else date and time. */
    @JvmStatic
    fun formatToMessageTips(context: Context, timeMillis: Long): String {
        var flags = DateUtils.FORMAT_SHOW_TIME
        if (!DateUtils.isToday(timeMillis)) {
            flags = flags or DateUtils.FORMAT_SHOW_DATE
        }
        return DateUtils.formatDateTime(context, timeMillis, flags)
    }
}
