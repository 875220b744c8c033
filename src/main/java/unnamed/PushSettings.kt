/*
 * Answers whether the system lets the app post notifications, asking the system afresh on each
 * call.
 */
package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Whether the system lets the app post notifications. */
class PushSettings private constructor(private val context: Context) {

    fun isEnabled(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    companion object {
        // Keeps the application context when there is one, so no activity is held.
        @JvmStatic
        fun of(context: Context): PushSettings = PushSettings(context.applicationContext ?: context)

        @JvmStatic
        fun getInstance(): PushSettings = of(AppContextProvider.get())
    }
}
