package unnamed

import android.content.Context
import java.util.Calendar

object DateFormatter {
    /** The month (1-12) and the day of month of [timeMillis], as texts, e.g. ("3", "07"). */
    fun monthAndDay(context: Context, timeMillis: Long): Pair<String, String> {
        val calendar = Calendar.getInstance().apply { this.timeInMillis = timeMillis }
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return month.toString() to String.format("%02d", day)
    }
}
